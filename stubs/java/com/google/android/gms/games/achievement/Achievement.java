/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: one achievement and its state for the local player. */
package com.google.android.gms.games.achievement;

public final class Achievement {
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;
	public static final int STATE_HIDDEN = 2;
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;

	final String achievementId;
	final String name;
	final String description;
	final int totalSteps;
	int state;
	int currentSteps;

	Achievement(String achievementId, String name, String description, int totalSteps, int state) {
		this.achievementId = achievementId;
		this.name = name;
		this.description = description;
		this.totalSteps = totalSteps;
		this.state = state;
	}

	Achievement copy() {
		Achievement a = new Achievement(achievementId, name, description, totalSteps, state);
		a.currentSteps = currentSteps;
		return a;
	}

	public String getAchievementId() {
		return achievementId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getType() {
		return totalSteps > 0 ? TYPE_INCREMENTAL : TYPE_STANDARD;
	}

	public int getState() {
		return state;
	}

	/**
	 * For a standard achievement getCurrentSteps and getTotalSteps give 0 here, while Play Games
	 * services throw IllegalStateException for any achievement that is not incremental.
	 */
	public int getCurrentSteps() {
		return currentSteps;
	}

	public int getTotalSteps() {
		return totalSteps;
	}
}
