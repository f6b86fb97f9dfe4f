/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: one time span and collection of a leaderboard, with the local player's best in it. */
package com.google.android.gms.games.leaderboard;

public final class LeaderboardVariant {
	public static final int TIME_SPAN_DAILY = 0;
	public static final int TIME_SPAN_WEEKLY = 1;
	public static final int TIME_SPAN_ALL_TIME = 2;
	public static final int COLLECTION_PUBLIC = 0;
	public static final int COLLECTION_SOCIAL = 1;

	private final int timeSpan;
	private final int collection;
	private final LeaderboardScore playerScore;

	LeaderboardVariant(int timeSpan, int collection, LeaderboardScore playerScore) {
		this.timeSpan = timeSpan;
		this.collection = collection;
		this.playerScore = playerScore;
	}

	public int getTimeSpan() {
		return timeSpan;
	}

	public int getCollection() {
		return collection;
	}

	public boolean hasPlayerInfo() {
		return playerScore != null;
	}

	public String getDisplayPlayerRank() {
		return playerScore.getDisplayRank();
	}

	public String getDisplayPlayerScore() {
		return playerScore.getDisplayScore();
	}

	public long getPlayerRank() {
		return playerScore.getRank();
	}

	public long getRawPlayerScore() {
		return playerScore.getRawScore();
	}

	public String getPlayerScoreTag() {
		return playerScore.getScoreTag();
	}
}
