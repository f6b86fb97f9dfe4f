/*
 * Drives the GooglePlay context inside Robolectric through sign-in, failed sign-ins, achievements,
 * saved games and leaderboards. Before each test, setUp builds a fresh AirRuntime, creates the
 * context through NativeExtension, drops the events sent so far and calls init. Each step calls a
 * native function by name; for asynchronous results it then blocks in awaitEvent until the named
 * event arrives and takes its payload as a string, often JSON. Server-side state is set through
 * the static helpers on Games and GoogleApiClient (define, failNextConnect, conflictOnNextOpen),
 * so each one must come before the call that consumes it.
 */
package com.dortator.ane.googleplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dortator.ane.AirRuntime;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboard;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
	private AirRuntime runtime;
	private FREContext play;

	@Before
	public void setUp() throws Exception {
		runtime = new AirRuntime();
		play = runtime.createContext(NativeExtension.class.getName(), "com.dortator.ane.googleplay.GooglePlay");
		runtime.newEvents(play);
		runtime.call(play, "init");
	}

	/**
	 * Starts sign-in and waits for connect.complete, whose payload is the signed-in player's id,
	 * as signInThroughConnectActivity asserts.
	 */
	private String connect() throws Exception {
		runtime.call(play, "connect");
		return runtime.awaitEvent(play, "connect.complete");
	}

	private boolean connected() throws Exception {
		return runtime.call(play, "isConnected").getAsBool();
	}

	/**
	 * s and i wrap Java values as the ActionScript String and int arguments that runtime.call
	 * hands to the native function.
	 */
	private static FREObject s(String value) throws Exception {
		return AirRuntime.string(value);
	}

	private static FREObject i(int value) throws Exception {
		return FREObject.newObject(value);
	}

	/**
	 * Returns the first element whose field equals value; no match fails the test with the whole
	 * array in the message, and an element lacking the field throws JSONException from getString.
	 */
	private static JSONObject find(JSONArray array, String field, String value) throws Exception {
		for (int k = 0; k < array.length(); k++) {
			if (array.getJSONObject(k).getString(field).equals(value)) {
				return array.getJSONObject(k);
			}
		}
		throw new AssertionError(value + " not in " + array);
	}

	@Test
	public void signInThroughConnectActivity() throws Exception {
		assertEquals(0, runtime.call(play, "isGooglePlayServicesAvailable").getAsInt());
		runtime.call(play, "showGooglePlayServicesUtilErrorDialog", i(ConnectionResult.SERVICE_INVALID));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		assertFalse(connected());
		assertEquals("local:air.com.dortator.BannerSaga", connect());
		// The first recorded activity is ConnectActivity, and nothing is left in launched once the
		// connection succeeds, so the sign-in screen has finished by itself.
		assertTrue(runtime.history.get(0) instanceof ConnectActivity);
		assertTrue(runtime.launched.isEmpty());
		assertTrue(connected());
		// The player comes back as an FREObject of class GPPlayer; FREObject.toString prints the
		// class, then the constructor arguments in parentheses with strings quoted, then the
		// property map, here empty.
		assertEquals("com.dortator.ane.googleplay.GPPlayer(\"local:air.com.dortator.BannerSaga\", \"Local player\", true, \"\"){}",
				runtime.call(play, "getCurrentPlayer").toString());
		runtime.call(play, "signOut");
		assertFalse(connected());
		connect();
		runtime.call(play, "disconnect");
		assertFalse(connected());
	}

	@Test
	public void failedSignInsAreReported() throws Exception {
		// SERVICE_INVALID (code 9) with no PendingIntent offers no way to resolve, so the failure
		// is reported at once and no activity is started.
		GoogleApiClient.failNextConnect(new ConnectionResult(ConnectionResult.SERVICE_INVALID, null));
		runtime.call(play, "connect");
		assertEquals("No resolution for code 9", runtime.awaitEvent(play, "connect.failed"));
		assertTrue(runtime.launched.isEmpty());

		Intent signIn = new Intent(runtime.application, Activity.class);
		GoogleApiClient.failNextConnect(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
				PendingIntent.getActivity(runtime.application, 0, signIn, PendingIntent.FLAG_IMMUTABLE)));
		runtime.call(play, "connect");
		// With a resolution attached, two activities are running: the sign-in screen and the
		// resolution screen it started.
		assertEquals(2, runtime.launched.size());
		// The resolution screen covers the sign-in screen, which stops, then starts again on return.
		Instrumentation instrumentation = new Instrumentation();
		instrumentation.callActivityOnStop(runtime.launched.get(0));
		instrumentation.callActivityOnStart(runtime.launched.get(0));
		// Finishing the resolution screen without setting a result, then settling so pending
		// callbacks run, ends the attempt as Canceled and closes both activities.
		runtime.launched.get(1).finish();
		runtime.settle();
		assertEquals("Canceled", runtime.awaitEvent(play, "connect.failed"));
		assertTrue(runtime.launched.isEmpty());
		assertFalse(connected());

		GoogleApiClient.failNextConnect(new ConnectionResult(ConnectionResult.SERVICE_INVALID, null));
		runtime.call(play, "connect");
		assertEquals("No resolution for code 9", runtime.awaitEvent(play, "connect.failed"));
	}

	@Test
	public void achievementsChangeAndLoad() throws Exception {
		// Arguments as used here: id, name, description, total steps, hidden flag; ach-steps takes
		// 5 steps.
		Games.Achievements.define("ach-first", "First", "Play once", 0, false);
		Games.Achievements.define("ach-steps", "Steps", "Walk five", 5, false);
		Games.Achievements.define("ach-hidden", "Hidden", "Find it", 0, true);
		Games.Achievements.define("ach-secret", "Secret", "Never found", 0, true);
		runtime.call(play, "loadAchievements");
		// Before connecting, loadAchievements fails through its own event, while unlockAchievement
		// reports through the shared error event, prefixed with the function name.
		assertEquals("Not connected", runtime.awaitEvent(play, "achievements.fail"));
		runtime.call(play, "unlockAchievement", s("ach-first"));
		assertEquals("unlockAchievement: Not connected", runtime.awaitEvent(play, "error"));

		connect();
		runtime.call(play, "unlockAchievement", s("ach-first"));
		runtime.call(play, "incrementAchievement", s("ach-steps"), i(2));
		runtime.call(play, "revealAchievement", s("ach-hidden"));
		runtime.call(play, "loadAchievements");
		JSONArray loaded = new JSONArray(runtime.awaitEvent(play, "achievements.success"));
		// Three of four come back: ach-secret is hidden and never revealed, so it is left out,
		// while ach-hidden is listed after revealAchievement though it stays locked.
		assertEquals(3, loaded.length());
		JSONObject first = find(loaded, "achievementId", "ach-first");
		assertTrue(first.getBoolean("isUnlocked"));
		assertEquals(1, first.getInt("currentSteps"));
		JSONObject steps = find(loaded, "achievementId", "ach-steps");
		assertFalse(steps.getBoolean("isUnlocked"));
		assertEquals(2, steps.getInt("currentSteps"));
		assertEquals(5, steps.getInt("totalSteps"));
		assertFalse(find(loaded, "achievementId", "ach-hidden").getBoolean("isUnlocked"));

		// Setting the steps to the total, 5 of 5, unlocks ach-steps.
		runtime.call(play, "setAchievementSteps", s("ach-steps"), i(5));
		runtime.call(play, "loadAchievements");
		loaded = new JSONArray(runtime.awaitEvent(play, "achievements.success"));
		assertTrue(find(loaded, "achievementId", "ach-steps").getBoolean("isUnlocked"));
	}

	@Test
	public void savedGamesSaveListLoadAndDelete() throws Exception {
		connect();
		byte[] day1 = "{\"day\":1}".getBytes(StandardCharsets.UTF_8);
		// saveGame answers true at once; the outcome arrives later as saveGame.success carrying
		// the slot name.
		assertTrue(runtime.call(play, "saveGame", s("slots/one"), AirRuntime.bytes(day1), null, s("Day one")).getAsBool());
		assertEquals("slots/one", runtime.awaitEvent(play, "saveGame.success"));

		runtime.call(play, "enumerateSavedGames", FREObject.newObject(true));
		JSONObject listed = find(new JSONArray(runtime.awaitEvent(play, "enumerate.success")), "uniqueName", "slots/one");
		assertEquals("Day one", listed.getString("description"));

		runtime.call(play, "loadGame", s("slots/one"));
		assertEquals("slots/one", runtime.awaitEvent(play, "loadGame.success"));
		assertArrayEquals(day1, AirRuntime.bytesOf(runtime.call(play, "getSaveData", s("slots/one"))));
		// getSaveData hands the loaded bytes out once: a second read of the same slot answers
		// false.
		assertFalse(runtime.call(play, "getSaveData", s("slots/one")).getAsBool());

		byte[] day2 = "{\"day\":2}".getBytes(StandardCharsets.UTF_8);
		// The conflicting copy is a minute newer than now, so resolving by newest picks it and the
		// load yields day2's bytes.
		Games.Snapshots.conflictOnNextOpen(day2, "Day two", System.currentTimeMillis() + 60000);
		runtime.call(play, "loadGame", s("slots/one"));
		assertEquals("loadGame: Resolving conflict with newest (conflicting)", runtime.awaitEvent(play, "message"));
		assertEquals("slots/one", runtime.awaitEvent(play, "loadGame.success"));
		assertArrayEquals(day2, AirRuntime.bytesOf(runtime.call(play, "getSaveData", s("slots/one"))));

		assertTrue(runtime.call(play, "deleteGame", s("slots/one")).getAsBool());
		assertEquals("slots/one", runtime.awaitEvent(play, "deleteGame.success"));
		// An unknown slot answers false and sends deleteGame.fail with its name; after the real
		// delete, loading slots/one fails too.
		assertFalse(runtime.call(play, "deleteGame", s("slots/never")).getAsBool());
		assertEquals("slots/never", runtime.awaitEvent(play, "deleteGame.fail"));
		runtime.call(play, "loadGame", s("slots/one"));
		assertEquals("slots/one", runtime.awaitEvent(play, "loadGame.fail"));
	}

	@Test
	public void leaderboardsKeepTheBestScore() throws Exception {
		Games.Leaderboards.define("lb-high", "High scores", Leaderboard.SCORE_ORDER_LARGER_IS_BETTER);
		connect();
		long submitted = System.currentTimeMillis();
		runtime.call(play, "submitScore", s("lb-high"), i(500));
		JSONObject first = new JSONObject(runtime.awaitEvent(play, "leaderboards.submitsuccess"));
		assertTrue(first.getBoolean("newBest"));
		runtime.call(play, "submitScore", s("lb-high"), i(300));
		JSONObject second = new JSONObject(runtime.awaitEvent(play, "leaderboards.submitsuccess"));
		// With larger-is-better, 300 after 500 is no new best, yet the event still carries the raw
		// score just submitted.
		assertFalse(second.getBoolean("newBest"));
		assertEquals(300, second.getInt("rawScore"));

		// Arguments: board id, time span, a boolean, and at most 10 entries; only the best score,
		// 500, is listed, and the player holds rank 1.
		runtime.call(play, "loadTopScores", s("lb-high"), s("allTime"), FREObject.newObject(true), i(10));
		JSONObject top = new JSONObject(runtime.awaitEvent(play, "leaderboard.scores"));
		assertEquals("High scores", top.getString("displayName"));
		assertEquals(1, top.getJSONArray("scores").length());
		assertEquals(500, top.getJSONArray("scores").getJSONObject(0).getInt("score"));
		assertEquals(1, top.getJSONObject("playerScore").getInt("rank"));
		assertTrue(top.getJSONArray("scores").getJSONObject(0).getLong("timestamp") >= submitted);

		runtime.call(play, "loadCurrentPlayerScore", s("lb-high"), s("today"), FREObject.newObject(false));
		JSONObject mine = new JSONObject(runtime.awaitEvent(play, "leaderboard.playerscore")).getJSONObject("score");
		assertEquals(500, mine.getInt("score"));
		assertTrue(mine.getLong("timestamp") >= submitted);

		// The console resets the board: the same request now finds no score of the player.
		Games.Leaderboards.define("lb-high", "High scores", Leaderboard.SCORE_ORDER_LARGER_IS_BETTER);
		runtime.call(play, "loadTopScores", s("lb-high"), s("allTime"), FREObject.newObject(true), i(10));
		// After the reset the request still succeeds, with playerScore null or absent.
		assertTrue(new JSONObject(runtime.awaitEvent(play, "leaderboard.scores")).isNull("playerScore"));

		runtime.call(play, "loadLeaderboardMetadata");
		JSONArray boards = new JSONObject(runtime.awaitEvent(play, "leaderboard.metadata")).getJSONArray("data");
		assertEquals(Leaderboard.SCORE_ORDER_LARGER_IS_BETTER, find(boards, "id", "lb-high").getInt("scoreOrder"));

		runtime.call(play, "showLeaderboardView", s("lb-high"), s("week"), FREObject.newObject(false));
		runtime.call(play, "showAchievements");
		// Both views start activities outside the app, recorded in startedElsewhere in call order:
		// the leaderboard first with its id as an extra, then the achievements view by its action.
		assertEquals("lb-high", runtime.startedElsewhere.get(0).getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", runtime.startedElsewhere.get(1).getAction());
	}
}
