/*
 * Stand-in for Google Play services (no reachable registry serves it), kept in memory: the game's
 * achievements, defined by the caller (the example or a test) as a game's console would. Unlock,
 * increment, setSteps and reveal change their state; an incremental one unlocks at its total, and a
 * hidden one stays hidden until revealed or unlocked.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Achievements {
	public static final class LoadAchievementsResult implements Result {
		private final Status status;
		private final AchievementBuffer achievements;

		LoadAchievementsResult(Status status, AchievementBuffer achievements) {
			this.status = status;
			this.achievements = achievements;
		}

		@Override
		public Status getStatus() {
			return status;
		}

		public AchievementBuffer getAchievements() {
			return achievements;
		}
	}

	private final Map<String, Achievement> achievements = new LinkedHashMap<String, Achievement>();

	/** Console side: defines an achievement; totalSteps 0 makes a standard one. */
	public void define(String achievementId, String name, String description, int totalSteps, boolean hidden) {
		achievements.put(achievementId, new Achievement(achievementId, name, description, totalSteps,
				hidden ? Achievement.STATE_HIDDEN : Achievement.STATE_REVEALED));
	}

	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		List<Achievement> copies = new ArrayList<Achievement>();
		for (Achievement a : achievements.values()) {
			copies.add(a.copy());
		}
		Status status = client.isConnected() ? new Status(GamesStatusCodes.STATUS_OK, null)
				: new Status(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, "Not signed in");
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult(status, new AchievementBuffer(copies)));
	}

	private Achievement find(GoogleApiClient client, String achievementId) {
		return client.isConnected() ? achievements.get(achievementId) : null;
	}

	public void unlock(GoogleApiClient client, String achievementId) {
		Achievement a = find(client, achievementId);
		if (a != null) {
			a.state = Achievement.STATE_UNLOCKED;
			a.currentSteps = a.totalSteps;
		}
	}

	public void increment(GoogleApiClient client, String achievementId, int numSteps) {
		Achievement a = find(client, achievementId);
		if (a != null && numSteps > 0) {
			setSteps(client, achievementId, a.currentSteps + numSteps);
		}
	}

	/** Steps only grow; reaching the total unlocks. */
	public void setSteps(GoogleApiClient client, String achievementId, int numSteps) {
		Achievement a = find(client, achievementId);
		if (a != null && a.getType() == Achievement.TYPE_INCREMENTAL && numSteps > a.currentSteps) {
			a.currentSteps = Math.min(numSteps, a.totalSteps);
			if (a.currentSteps == a.totalSteps) {
				a.state = Achievement.STATE_UNLOCKED;
			}
		}
	}

	public void reveal(GoogleApiClient client, String achievementId) {
		Achievement a = find(client, achievementId);
		if (a != null && a.state == Achievement.STATE_HIDDEN) {
			a.state = Achievement.STATE_REVEALED;
		}
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
