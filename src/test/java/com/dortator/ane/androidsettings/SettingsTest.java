/*
 * Checks SettingsActivity together with the Settings context of NativeExtension. The intent extra
 * picks the main or the developer preference screen, and values chosen on either screen land in
 * the PREFS file that init and the getters read. A package that isn't installed makes init answer
 * false, and each getter then answers its default along with an error event. show and tap drive
 * the screens as a person would before any AirRuntime reads the values.
 */
package com.dortator.ane.androidsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dortator.ane.AirRuntime;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The preferences file that the screens write and that init is told to read; the second test
	 * passes only because the two are the same.
	 */
	private static final String PREFS = "com.dortator.BannerSagaPrefs";

	private static PreferenceFragment show(boolean dev) {
		Intent intent = new Intent().putExtra("dev", dev);
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		// A fragment transaction commit runs asynchronously, and idling the main looper carries it
		// out so that findFragmentById finds the fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	/** Taps the preference's row in the fragment's list, as a person would. */
	private static void tap(PreferenceFragment fragment, String key) {
		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are matched by identity with the fragment's own Preference object.
			if (adapter.getItem(i) == fragment.findPreference(key)) {
				list.performItemClick(null, i, adapter.getItemId(i));
				return;
			}
		}
		// Reached when the key has no row on this screen, e.g. pref_debug on the main screen.
		throw new AssertionError("No row for " + key);
	}

	@Test
	public void theScreenShowsTheMainOrTheDeveloperSettings() {
		PreferenceFragment main = show(false);
		for (String key : new String[] { "pref_graphics_quality", "pref_gui_clarity", "pref_texture_size", "pref_screen_flick",
				"pref_force_orientation" }) {
			assertNotNull(key, main.findPreference(key));
		}
		assertNull(main.findPreference("pref_developer"));
		assertEquals("Graphics quality", main.findPreference("pref_graphics_quality").getTitle());

		PreferenceFragment dev = show(true);
		for (String key : new String[] { "pref_developer", "pref_debug", "pref_android_log", "pref_force_redownload",
				"pref_mem_report", "pref_override_assets_url", "pref_assets_url", "pref_download_url",
				"pref_use_expansion_apk", "pref_expansion_apk_filename", "pref_logging_level" }) {
			assertNotNull(key, dev.findPreference(key));
		}
		assertNull(dev.findPreference("pref_graphics_quality"));
	}

	@Test
	public void valuesChosenOnTheScreenAreReadByTheExtension() throws Exception {
		PreferenceFragment main = show(false);
		ListPreference quality = (ListPreference) main.findPreference("pref_graphics_quality");
		assertEquals("[Low, Medium, High]", Arrays.toString(quality.getEntries()));
		// Index 2 selects the entry High, and getString reads back its stored value high below.
		quality.setValueIndex(2);
		// A fresh developer screen: tapping toggles pref_debug, which getBool then reads as true
		// against a default of false.
		tap(show(true), "pref_debug");

		AirRuntime runtime = new AirRuntime();
		// Written directly and before init, to show that getInt reads ints which no screen set.
		runtime.application.getSharedPreferences(PREFS, 0).edit().putInt("pref_launch_count", 5).commit();
		FREContext settings = runtime.createContext(NativeExtension.class.getName(), "Settings");
		assertTrue(runtime.call(settings, "init", AirRuntime.string(runtime.application.getPackageName()),
				AirRuntime.string(PREFS)).getAsBool());
		assertEquals("high", runtime.call(settings, "getString", AirRuntime.string("pref_graphics_quality"),
				AirRuntime.string("low")).getAsString());
		assertTrue(runtime.call(settings, "getBool", AirRuntime.string("pref_debug"), FREObject.newObject(false)).getAsBool());
		assertFalse(runtime.call(settings, "getBool", AirRuntime.string("pref_developer"), FREObject.newObject(true)).getAsBool());
		assertEquals(5, runtime.call(settings, "getInt", AirRuntime.string("pref_launch_count"), FREObject.newObject(0)).getAsInt());
		assertTrue(runtime.newEvents(settings).isEmpty());
	}

	@Test
	public void aPackageNotInstalledGivesDefaultsAndErrors() throws Exception {
		AirRuntime runtime = new AirRuntime();
		FREContext settings = runtime.createContext(NativeExtension.class.getName(), "Settings");
		// An unknown type such as Other yields null.
		assertNull(runtime.createContext(NativeExtension.class.getName(), "Other"));
		// init fails for the absent package, so each of the three getters below answers the
		// default it was given and adds one error event, in call order.
		assertFalse(runtime.call(settings, "init", AirRuntime.string("com.example.absent"), AirRuntime.string(PREFS)).getAsBool());
		assertEquals("low", runtime.call(settings, "getString", AirRuntime.string("pref_graphics_quality"),
				AirRuntime.string("low")).getAsString());
		assertTrue(runtime.call(settings, "getBool", AirRuntime.string("pref_debug"), FREObject.newObject(true)).getAsBool());
		assertEquals(7, runtime.call(settings, "getInt", AirRuntime.string("pref_launch_count"), FREObject.newObject(7)).getAsInt());
		List<String[]> events = runtime.newEvents(settings);
		assertEquals(3, events.size());
		assertEquals("getSetting: prefs not inialized", events.get(0)[0]);
		assertEquals("error", events.get(0)[1]);
		// The third event comes from getInt, the last getter called.
		assertEquals("getIntSetting: prefs not inialized", events.get(2)[0]);
	}
}
