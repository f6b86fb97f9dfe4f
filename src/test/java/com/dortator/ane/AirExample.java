/*
 * Reads the extension class, context type and call list from system properties, prepares the
 * device, creates one context and runs the calls in order. split cuts the call list and each
 * argument list while ignoring separators inside quotes and brackets, and parse turns each
 * argument into an FREObject. After each call the example waits, settles the runtime and prints
 * only what that call produced. It clears the started intents, the launched activities and the
 * Android log each time, and newEvents returns only events not yet read.
 */
package com.dortator.ane;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.android.vending.billing.StoreStandIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboard;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: does the AIR runtime's part for one extension, run under Robolectric by
 * mvn -B test -Dtest=AirExample -Dextension=CLASS -Dcontext=TYPE -Dcalls='f(arg, ...); g()'.
 * Arguments are typed as ActionScript passes them: "text" (String), 42 (int), true (Boolean),
 * ["a", "b"] (Array of String), bytes:"text" or file:PATH (ByteArray), null. It prints each return
 * value, each status event, the activities started and the Android log. What the stand-ins and the
 * device hold is set with -Dproducts, -Dachievements, -Dleaderboards and -Dsaves (README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class AirExample {
	@Test
	public void run() throws Exception {
		AirRuntime runtime = new AirRuntime();
		setUpDevice(runtime);
		// Drops what setting up the device logged, so the first call's log output starts empty.
		ShadowLog.clear();
		FREContext context = runtime.createContext(System.getProperty("extension"), System.getProperty("context", ""));
		System.out.println("context " + System.getProperty("context", "") + ": " + (context == null ? null : context.getClass().getName()));
		for (String call : split(System.getProperty("calls", ""), ';')) {
			// Blank pieces, such as the one after a trailing semicolon, are skipped, and so is
			// every call when the extension made no context for the type, after null was printed
			// above.
			if (call.trim().isEmpty() || context == null) {
				continue;
			}
			// Each call needs its parentheses: g() gives the name g and one empty argument piece,
			// which is skipped.
			String name = call.substring(0, call.indexOf('(')).trim();
			List<FREObject> args = new ArrayList<FREObject>();
			for (String arg : split(call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')), ',')) {
				if (!arg.trim().isEmpty()) {
					args.add(parse(arg.trim()));
				}
			}
			FREObject result = runtime.call(context, name, args.toArray(new FREObject[0]));
			System.out.println(name + args + " -> " + (result instanceof FREByteArray
					? "ByteArray \"" + new String(AirRuntime.bytesOf(result), StandardCharsets.UTF_8) + "\"" : result));
			// The pause lets the context's background threads dispatch their events before settle
			// runs the main looper and hands results back.
			Thread.sleep(200);
			runtime.settle();
			for (String[] event : runtime.newEvents(context)) {
				System.out.println("  event level=" + event[1] + " code=" + event[0]);
			}
			for (Intent intent : runtime.startedElsewhere) {
				System.out.println("  started " + intent);
			}
			for (Activity activity : runtime.history) {
				System.out.println("  launched " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
			}
			runtime.startedElsewhere.clear();
			runtime.history.clear();
			for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
				if (!"LifecycleMonitor".equals(item.tag)) {
					// Log priorities 2 to 7 (VERBOSE to ASSERT) index the letters V, D, I, W, E
					// and A; 0 and 1 would give a question mark.
					System.out.println("  log " + "??VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg);
				}
			}
			ShadowLog.clear();
		}
	}

	/**
	 * Each property holds entries separated by semicolons. A save slot.sav=text is written as
	 * UTF-8 to Android/data/<package>/slot.sav under shared storage. Achievements take five '|'
	 * fields, the fourth an int and the fifth a boolean. Leaderboards take three, where a third
	 * field of smaller means smaller scores win and anything else means larger. Products take
	 * seven in addProduct's order, e.g. gold|inapp|$0.99|990000|USD|Gold|A pile of gold.
	 */
	private static void setUpDevice(AirRuntime runtime) throws Exception {
		for (String[] f : fields("saves", "=")) {
			File file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + runtime.application.getPackageName() + "/" + f[0]);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), f[1].getBytes(StandardCharsets.UTF_8));
		}
		for (String[] a : fields("achievements", "\\|")) {
			Games.Achievements.define(a[0], a[1], a[2], Integer.parseInt(a[3]), Boolean.parseBoolean(a[4]));
		}
		for (String[] l : fields("leaderboards", "\\|")) {
			Games.Leaderboards.define(l[0], l[1], "smaller".equals(l[2]) ? Leaderboard.SCORE_ORDER_SMALLER_IS_BETTER
					: Leaderboard.SCORE_ORDER_LARGER_IS_BETTER);
		}
		StoreStandIn store = new StoreStandIn(runtime.application);
		for (String[] p : fields("products", "\\|")) {
			store.addProduct(p[0], p[1], p[2], Long.parseLong(p[3]), p[4], p[5], p[6]);
		}
		// The store is registered for the billing bind intent before any context exists, so it is
		// in place whichever later call binds.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		runtime.registerService(bind, StoreStandIn.class.getName(), store);
	}

	/**
	 * The limit -1 keeps trailing empty fields, so a.sav= still has two parts and writes an empty
	 * file; an entry with too few fields throws when indexed.
	 */
	private static List<String[]> fields(String property, String separator) {
		List<String[]> out = new ArrayList<String[]>();
		for (String entry : System.getProperty(property, "").split(";")) {
			if (!entry.trim().isEmpty()) {
				out.add(entry.trim().split(separator, -1));
			}
		}
		return out;
	}

	/**
	 * The checks run in this order, and anything unmatched is read as an int, so 3.5 or bare text
	 * throws NumberFormatException. For bytes:"hi", substring(7, length - 1) drops the prefix and
	 * both quotes, leaving hi. Array items lose a quote only at either end, so [a, "b"] gives a
	 * and b.
	 */
	private static FREObject parse(String arg) throws Exception {
		if (arg.startsWith("\"")) {
			return FREObject.newObject(arg.substring(1, arg.length() - 1));
		} else if (arg.startsWith("[")) {
			List<String> items = new ArrayList<String>();
			for (String item : split(arg.substring(1, arg.length() - 1), ',')) {
				if (!item.trim().isEmpty()) {
					items.add(item.trim().replaceAll("^\"|\"$", ""));
				}
			}
			return AirRuntime.array(items.toArray(new String[0]));
		} else if (arg.startsWith("bytes:")) {
			return AirRuntime.bytes(arg.substring(7, arg.length() - 1).getBytes(StandardCharsets.UTF_8));
		} else if (arg.startsWith("file:")) {
			return AirRuntime.bytes(Files.readAllBytes(new File(arg.substring(5)).toPath()));
		} else if (arg.equals("true") || arg.equals("false")) {
			return FREObject.newObject(Boolean.parseBoolean(arg));
		} else if (arg.equals("null")) {
			return null;
		}
		return FREObject.newObject(Integer.parseInt(arg));
	}

	/** Splits at the separator where it stands outside quotes, brackets and parentheses. */
	private static List<String> split(String text, char separator) {
		List<String> parts = new ArrayList<String>();
		// depth counts open brackets and parentheses, and a separator splits only at depth 0
		// outside quotes: with ';', f("a;b"); g([1, 2]) gives f("a;b") and " g([1, 2])".
		int depth = 0, start = 0;
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '"') {
				quoted = !quoted;
			} else if (!quoted && (c == '(' || c == '[')) {
				depth++;
			} else if (!quoted && (c == ')' || c == ']')) {
				depth--;
			} else if (!quoted && depth == 0 && c == separator) {
				parts.add(text.substring(start, i));
				start = i + 1;
			}
		}
		// The text after the last separator is always added, so empty input yields one empty part,
		// which callers skip.
		parts.add(text.substring(start));
		return parts;
	}
}
