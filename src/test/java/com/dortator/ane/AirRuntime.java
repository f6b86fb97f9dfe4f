package com.dortator.ane;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dortator.ane.googleplay.RemoteSavesService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Does the AIR runtime's part for the example and the tests: it gives the contexts their Activity,
 * loads an extension, creates its contexts and calls their functions. It also does the part of
 * Android that Robolectric leaves out: it gives the device shared storage, registers the binders of
 * bound services, launches the activities that the code starts, hands their results back (those
 * for the AIR activity through AndroidActivityWrapper's listeners), and idles the main looper so
 * that callbacks run.
 */
public class AirRuntime {
	public final Application application = RuntimeEnvironment.getApplication();
	public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/** Activities launched and not yet finished, newest last; the maps below hold who started each and its request code. */
	public final List<Activity> launched = new ArrayList<Activity>();
	private final Map<Activity, Activity> requesters = new HashMap<Activity, Activity>();
	private final Map<Activity, Integer> requestCodes = new HashMap<Activity, Integer>();
	/** Every activity launched, in order. */
	public final List<Activity> history = new ArrayList<Activity>();
	/** Intents started that name no activity of this program (a viewer, a Play Games screen). */
	public final List<Intent> startedElsewhere = new ArrayList<Intent>();
	private final Map<FREContext, Integer> eventsRead = new HashMap<FREContext, Integer>();
	private final Map<FREContext, Map<String, FREFunction>> functions = new HashMap<FREContext, Map<String, FREFunction>>();

	public AirRuntime() {
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(activity);
		ShadowEnvironment.addExternalDir("sdcard");
		Intent saves = new Intent(application.getPackageName() + ".SAVED_GAMES").setPackage(application.getPackageName());
		registerService(saves, RemoteSavesService.class.getName(),
				Robolectric.buildService(RemoteSavesService.class, saves).create().get().onBind(saves));
	}

	/** Android's part of binding: bindService with this intent connects to this binder. */
	public void registerService(Intent intent, String className, IBinder binder) {
		ComponentName component = new ComponentName(intent.getPackage(), className);
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
	}

	public FREContext createContext(String extensionClass, String contextType) throws Exception {
		FREExtension extension = (FREExtension) Class.forName(extensionClass).getDeclaredConstructor().newInstance();
		extension.initialize();
		return extension.createContext(contextType);
	}

	/** Calls a context's function as ActionScript does, then lets Android run what it started. */
	public FREObject call(FREContext context, String function, FREObject... args) {
		// As AIR does, the functions are asked for once per context.
		if (!functions.containsKey(context)) {
			functions.put(context, context.getFunctions());
		}
		FREObject result = functions.get(context).get(function).call(context, args);
		settle();
		return result;
	}

	/** The status events that the context dispatched since the last read, each {code, level}. */
	public List<String[]> newEvents(FREContext context) {
		List<String[]> all = context.getStatusEvents();
		int read = eventsRead.containsKey(context) ? eventsRead.get(context) : 0;
		eventsRead.put(context, all.size());
		return all.subList(Math.min(read, all.size()), all.size());
	}

	/**
	 * Waits up to two seconds, letting the context's background threads run, for an event of this
	 * level among those not yet read; answers its code, and counts it and those before it as read.
	 */
	public String awaitEvent(FREContext context, String level) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			List<String[]> all = context.getStatusEvents();
			for (int e = eventsRead.containsKey(context) ? eventsRead.get(context) : 0; e < all.size(); e++) {
				if (all.get(e)[1].equals(level)) {
					eventsRead.put(context, e + 1);
					return all.get(e)[0];
				}
			}
			Thread.sleep(10);
			settle();
		}
		return null;
	}

	/** Runs the main looper, launches started activities and hands on results until nothing changes. */
	public void settle() {
		boolean changed = true;
		while (changed) {
			shadowOf(Looper.getMainLooper()).idle();
			changed = launchStarted() | handOnResults();
		}
	}

	private Activity foreground() {
		return launched.isEmpty() ? activity : launched.get(launched.size() - 1);
	}

	private boolean launchStarted() {
		List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
		ShadowActivity.IntentForResult next;
		while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
			started.add(0, next);
		}
		for (ShadowActivity.IntentForResult s : started) {
			Activity requester = foreground();
			Class<? extends Activity> target = activityClass(s.intent);
			if (target == null) {
				startedElsewhere.add(s.intent);
				continue;
			}
			Activity launchedActivity = Robolectric.buildActivity(target, s.intent).setup().get();
			launched.add(launchedActivity);
			history.add(launchedActivity);
			requesters.put(launchedActivity, requester);
			requestCodes.put(launchedActivity, s.requestCode);
		}
		return !started.isEmpty();
	}

	private static Class<? extends Activity> activityClass(Intent intent) {
		if (intent.getComponent() == null) {
			return null;
		}
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private boolean handOnResults() {
		boolean changed = false;
		for (Activity a : new ArrayList<Activity>(launched)) {
			if (!a.isFinishing()) {
				continue;
			}
			changed = true;
			launched.remove(a);
			Activity requester = requesters.remove(a);
			int requestCode = requestCodes.remove(a);
			if (requestCode < 0) {
				continue;
			}
			int resultCode = shadowOf(a).getResultCode();
			Intent data = shadowOf(a).getResultIntent();
			if (requester == activity) {
				AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult(requestCode, resultCode, data);
			} else {
				shadowOf(requester).receiveResult(a.getIntent(), resultCode, data);
			}
		}
		return changed;
	}

	public static FREObject string(String value) throws Exception {
		return FREObject.newObject(value);
	}

	public static FREArray array(String... values) throws Exception {
		FREArray array = FREArray.newArray(values.length);
		for (int i = 0; i < values.length; i++) {
			array.setObjectAt(i, FREObject.newObject(values[i]));
		}
		return array;
	}

	public static FREByteArray bytes(byte[] value) throws Exception {
		FREByteArray array = FREByteArray.newByteArray();
		array.setProperty("length", FREObject.newObject(value.length));
		array.acquire();
		array.getBytes().put(value);
		array.release();
		return array;
	}

	public static byte[] bytesOf(FREObject value) throws Exception {
		FREByteArray array = (FREByteArray) value;
		array.acquire();
		byte[] out = new byte[(int) array.getLength()];
		array.getBytes().get(out);
		array.release();
		return out;
	}
}
