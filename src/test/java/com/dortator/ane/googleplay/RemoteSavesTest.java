/*
 * Tests how the GooglePlay context lists and reads save files of another app named by its package.
 * setUp writes, under Android/data/<package>/ on external storage, two .save.json files (one in a
 * subfolder), a notes.txt and, in a sibling folder, one more save; the test app's own package then
 * serves as the other app. Listing must give only the two .save.json paths, relative to that
 * folder; a load hands the bytes over once; paths leaving the folder, missing files, a service
 * answering null and a package without the service must fail.
 */
package com.dortator.ane.googleplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.adobe.fre.FREContext;
import com.dortator.ane.AirRuntime;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteSavesTest {
	private AirRuntime runtime;
	private FREContext play;
	private String pkg;

	private void write(String path, String content) throws Exception {
		// Files sit at Android/data/<package>/<path> under external storage; a path beginning with
		// ../ lands beside the package folder.
		File file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/" + path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	@Before
	public void setUp() throws Exception {
		runtime = new AirRuntime();
		pkg = runtime.application.getPackageName();
		write("save/slot1.save.json", "{\"day\":1}");
		write("save/old/slot2.save.json", "{\"day\":2}");
		write("save/notes.txt", "not a save");
		// This lands in Android/data/<package>2/, a folder whose name starts with the package
		// name; pathsOutsideTheRootOrMissingFail still expects a load of it to fail.
		write("../" + pkg + "2/save/slot1.save.json", "another app's save");
		play = runtime.createContext(NativeExtension.class.getName(), "com.dortator.ane.googleplay.GooglePlay");
		runtime.newEvents(play);
	}

	@Test
	public void enumerateListsTheOtherAppsSaveFiles() throws Exception {
		// true answers the call at once; the list arrives later as a JSON array on
		// enumerate.remote.
		assertTrue(runtime.call(play, "enumerateSavesFromOtherApp", AirRuntime.string(pkg)).getAsBool());
		JSONArray paths = new JSONArray(runtime.awaitEvent(play, "enumerate.remote"));
		List<String> listed = new ArrayList<String>();
		for (int i = 0; i < paths.length(); i++) {
			listed.add(paths.getString(i));
		}
		Collections.sort(listed);
		assertEquals("[save/old/slot2.save.json, save/slot1.save.json]", listed.toString());
	}

	@Test
	public void loadAnswersTheFilesBytesOnce() throws Exception {
		assertTrue(runtime.call(play, "loadSaveFromOtherApp", AirRuntime.string(pkg), AirRuntime.string("save/old/slot2.save.json")).getAsBool());
		assertEquals("save/old/slot2.save.json", runtime.awaitEvent(play, "load.remote.result"));
		assertArrayEquals("{\"day\":2}".getBytes(StandardCharsets.UTF_8),
				AirRuntime.bytesOf(runtime.call(play, "getSaveData", AirRuntime.string("save/old/slot2.save.json"))));
		assertFalse(runtime.call(play, "getSaveData", AirRuntime.string("save/old/slot2.save.json")).getAsBool());
	}

	@Test
	public void pathsOutsideTheRootOrMissingFail() throws Exception {
		runtime.call(play, "loadSaveFromOtherApp", AirRuntime.string(pkg), AirRuntime.string("../" + pkg + "2/save/slot1.save.json"));
		assertEquals("../" + pkg + "2/save/slot1.save.json", runtime.awaitEvent(play, "load.remote.fail"));
		runtime.call(play, "loadSaveFromOtherApp", AirRuntime.string(pkg), AirRuntime.string("save/slot9.save.json"));
		assertEquals("save/slot9.save.json", runtime.awaitEvent(play, "load.remote.fail"));

		// An app whose service answers no bundle at all.
		Intent saves = new Intent(pkg + ".SAVED_GAMES").setPackage(pkg);
		// Registers, for the <package>.SAVED_GAMES action in this package, a service whose calls
		// both return null; a load of a file that exists then fails.
		runtime.registerService(saves, RemoteSavesService.class.getName(), new IRemoteSavesService.Stub() {
			@Override
			public Bundle enumerateSaveGames() {
				return null;
			}

			@Override
			public Bundle loadSavedGame(String fileName) {
				return null;
			}
		});
		runtime.call(play, "loadSaveFromOtherApp", AirRuntime.string(pkg), AirRuntime.string("save/slot1.save.json"));
		assertEquals("save/slot1.save.json", runtime.awaitEvent(play, "load.remote.fail"));
	}

	@Test
	public void aPackageWithoutTheServiceAnswersFalse() throws Exception {
		// These events carry the text as code and the event name as level: the first event's level
		// is message, and for the load its code is the message text.
		assertFalse(runtime.call(play, "enumerateSavesFromOtherApp", AirRuntime.string("com.example.other")).getAsBool());
		assertEquals("message", runtime.newEvents(play).get(0)[1]);
		assertFalse(runtime.call(play, "loadSaveFromOtherApp", AirRuntime.string("com.example.other"), AirRuntime.string("save/slot1.save.json")).getAsBool());
		assertEquals("loadSaveFromOtherApp: other app does not support loading saves (needs an update?)", runtime.newEvents(play).get(0)[0]);
	}
}
