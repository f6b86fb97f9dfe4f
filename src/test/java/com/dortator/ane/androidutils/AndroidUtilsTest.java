/*
 * Drives each context type of the androidutils NativeExtension through a fresh AirRuntime: loading
 * shared libraries, opening URLs, writing to the Android log, ScreenFlick, external folder paths,
 * permissions and reading a package's preferences. Results are checked through return values, the
 * status events each context dispatched, Robolectric's log, and the activities and intents
 * AirRuntime recorded. levels, logged and strings reduce events, log entries and FREArrays to
 * lists that compare as text.
 */
package com.dortator.ane.androidutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dortator.ane.AirRuntime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {
	private AirRuntime runtime;

	/**
	 * A new runtime per test keeps history, launched, startedElsewhere and the read-event counters
	 * from carrying over between tests.
	 */
	@Before
	public void setUp() {
		runtime = new AirRuntime();
	}

	private FREContext context(String type) throws Exception {
		return runtime.createContext(NativeExtension.class.getName(), type);
	}

	/**
	 * Keeps element 1, the level, of each {code, level} pair, so a result of [error, message]
	 * lists levels in dispatch order.
	 */
	private static List<String> levels(List<String[]> events) {
		List<String> out = new ArrayList<String>();
		for (String[] e : events) {
			out.add(e[1]);
		}
		return out;
	}

	/**
	 * Keeps only messages logged under this tag with exactly this priority, in logging order.
	 */
	private static List<String> logged(String tag, int priority) {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.type == priority) {
				out.add(item.msg);
			}
		}
		return out;
	}

	@Test
	public void unknownTypeCreatesNoContext() throws Exception {
		assertNull(context("Nothing"));
	}

	@Test
	public void loadLibraryLoadsOrLogsTheFailure() throws Exception {
		FREContext loader = context("SharedObjectLoader");
		assertNull(runtime.call(loader, "loadLibrary", AirRuntime.string("no-such-library")));
		// A library that can't be loaded gives null and logs one error beginning with its name.
		assertTrue(logged("SharedObjectLoader", Log.ERROR).get(0).startsWith("Failed to load no-such-library"));
		assertNull(runtime.call(loader, "loadLibrary", AirRuntime.string("attach")));
		// Loading attach adds no error, so the count is still the one from the first call.
		assertEquals(1, logged("SharedObjectLoader", Log.ERROR).size());
	}

	@Test
	public void openURLStartsAViewerInANewTask() throws Exception {
		FREContext market = context("MarketActivity");
		FREObject result = runtime.call(market, "openURL", AirRuntime.string("market://details?id=air.com.dortator.BannerSaga"));
		assertTrue(result.getAsBool());
		// The viewer intent names no activity class, so AirRuntime files it under startedElsewhere
		// instead of launching it.
		Intent viewer = runtime.startedElsewhere.get(0);
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("market://details?id=air.com.dortator.BannerSaga", viewer.getDataString());
		assertTrue((viewer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void openURLWithoutAReadableURLAnswersFalse() throws Exception {
		FREContext market = context("MarketActivity");
		// An int where the URL string belongs makes getAsString fail: openURL answers false,
		// dispatches an error event and then a message event, and starts nothing.
		assertFalse(runtime.call(market, "openURL", FREObject.newObject(7)).getAsBool());
		List<String[]> events = runtime.newEvents(market);
		assertEquals("[error, message]", levels(events).toString());
		assertEquals("initContext: FREObject.getAsString - failed to create", events.get(0)[0]);
		assertTrue(runtime.startedElsewhere.isEmpty());
	}

	@Test
	public void eachLogLevelReachesTheAndroidLog() throws Exception {
		FREContext log = context("AndroidLog");
		// The two arrays pair up by index, from v with VERBOSE through e with ERROR.
		String[] functions = { "v", "d", "i", "w", "e" };
		int[] priorities = { Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR };
		for (int i = 0; i < functions.length; i++) {
			runtime.call(log, functions[i], AirRuntime.string("Game"), AirRuntime.string("message " + i));
			// Each priority gets exactly one message under the tag Game, so the list must hold
			// only this call's message.
			assertEquals("[message " + i + "]", logged("Game", priorities[i]).toString());
		}
	}

	@Test
	public void screenFlickStartsScreenFlickWhichFinishesAtOnce() throws Exception {
		runtime.call(context("ScreenFlick"), "screenFlick");
		// ScreenFlick finishes during its own setup, so settle removes it from launched while
		// history keeps it.
		assertEquals(1, runtime.history.size());
		assertTrue(runtime.history.get(0) instanceof ScreenFlick);
		assertTrue(runtime.history.get(0).isFinishing());
		assertTrue(runtime.launched.isEmpty());
	}

	/**
	 * Reads an FREArray of strings into a Java array so that assertArrayEquals can compare it.
	 */
	private static String[] strings(FREObject array) throws Exception {
		FREArray a = (FREArray) array;
		String[] out = new String[(int) a.getLength()];
		for (int i = 0; i < out.length; i++) {
			out[i] = a.getObjectAt(i).getAsString();
		}
		return out;
	}

	@Test
	public void filePathsAnswerTheAppsExternalFolders() throws Exception {
		FREContext paths = context("FilePaths");
		String files = runtime.application.getExternalFilesDir(null).getAbsolutePath();
		// Each answer holds exactly one folder here: the app's files folder on the first volume,
		// and likewise for the OBB folder below.
		assertArrayEquals(new String[] { files }, strings(runtime.call(paths, "getFileDirectories")));
		// The documents folder is Documents inside the files folder, e.g. <files>/Documents.
		assertArrayEquals(new String[] { new File(files, Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() },
				strings(runtime.call(paths, "getDocumentsDirectories")));
		assertArrayEquals(new String[] { runtime.application.getObbDirs()[0].getAbsolutePath() },
				strings(runtime.call(paths, "getObbDirectories")));

		// Swaps the AIR activity for one whose second volume reports null folders; the first entry
		// must still be the same path.
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(Robolectric.buildActivity(RemovedVolumeActivity.class).setup().get());
		assertEquals(files, ((FREArray) runtime.call(paths, "getFileDirectories")).getObjectAt(0).getAsString());
		assertEquals(runtime.application.getObbDirs()[0].getAbsolutePath(),
				((FREArray) runtime.call(paths, "getObbDirectories")).getObjectAt(0).getAsString());
	}

	/** A device whose second storage volume is removed: the platform answers null for its folders. */
	public static class RemovedVolumeActivity extends Activity {
		@Override
		public Context getApplicationContext() {
			return new ContextWrapper(super.getApplicationContext()) {
				@Override
				public File[] getExternalFilesDirs(String type) {
					// Keeps the platform's folder as the first volume and reports the second
					// volume as null.
					return new File[] { super.getExternalFilesDirs(type)[0], null };
				}

				@Override
				public File[] getObbDirs() {
					return new File[] { super.getObbDirs()[0], null };
				}
			};
		}
	}

	@Test
	public void permissionsAreCheckedAndOnlyMissingOnesRequested() throws Exception {
		// Only INTERNET is granted; CAMERA stays denied.
		shadowOf(runtime.application).grantPermissions(Manifest.permission.INTERNET);
		FREContext permissions = context("AndroidPermissions");
		assertTrue(runtime.call(permissions, "checkPermission", AirRuntime.string(Manifest.permission.INTERNET)).getAsBool());
		assertFalse(runtime.call(permissions, "checkPermission", AirRuntime.string(Manifest.permission.CAMERA)).getAsBool());
		runtime.call(permissions, "requestPermissions", AirRuntime.string(Manifest.permission.INTERNET),
				AirRuntime.string(Manifest.permission.CAMERA));
		// The request holds only the permission still missing, CAMERA, and is made on the AIR
		// activity with request code 6666.
		assertArrayEquals(new String[] { Manifest.permission.CAMERA },
				shadowOf(runtime.activity).getLastRequestedPermission().requestedPermissions);
		assertEquals(6666, shadowOf(runtime.activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void settingsReadAnInstalledPackagesPreferences() throws Exception {
		// Written in this application's own package, which init is given below, so that package
		// counts as installed.
		runtime.application.getSharedPreferences("GamePrefs", 0).edit().putString("name", "Rook")
				.putBoolean("sound", true).putInt("level", 3).commit();
		FREContext settings = context("Settings");
		assertTrue(runtime.call(settings, "init", AirRuntime.string(runtime.application.getPackageName()),
				AirRuntime.string("GamePrefs")).getAsBool());
		assertEquals("Rook", runtime.call(settings, "getString", AirRuntime.string("name"), AirRuntime.string("none")).getAsString());
		// A missing key answers the default passed as the second argument: none here, and 9 for
		// getInt below, with no event.
		assertEquals("none", runtime.call(settings, "getString", AirRuntime.string("missing"), AirRuntime.string("none")).getAsString());
		assertTrue(runtime.call(settings, "getBool", AirRuntime.string("sound"), FREObject.newObject(false)).getAsBool());
		assertEquals(3, runtime.call(settings, "getInt", AirRuntime.string("level"), FREObject.newObject(1)).getAsInt());
		assertEquals(9, runtime.call(settings, "getInt", AirRuntime.string("missing"), FREObject.newObject(9)).getAsInt());
		assertTrue(runtime.newEvents(settings).isEmpty());
	}

	@Test
	public void settingsOfAPackageNotInstalledAnswerDefaults() throws Exception {
		FREContext settings = context("Settings");
		assertFalse(runtime.call(settings, "init", AirRuntime.string("com.example.absent"), AirRuntime.string("GamePrefs")).getAsBool());
		assertEquals("none", runtime.call(settings, "getString", AirRuntime.string("name"), AirRuntime.string("none")).getAsString());
		assertTrue(runtime.call(settings, "getBool", AirRuntime.string("sound"), FREObject.newObject(true)).getAsBool());
		assertEquals(4, runtime.call(settings, "getInt", AirRuntime.string("level"), FREObject.newObject(4)).getAsInt());
		List<String[]> events = runtime.newEvents(settings);
		// One error per getter, in call order; the third comes from getInt.
		assertEquals("[error, error, error]", levels(events).toString());
		assertEquals("getIntSetting: prefs not inialized", events.get(2)[0]);
	}
}
