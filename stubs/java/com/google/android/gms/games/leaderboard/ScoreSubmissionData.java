/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: what a score submission did in each time span. */
package com.google.android.gms.games.leaderboard;

import java.util.Map;

public final class ScoreSubmissionData {
	public static final class Result {
		public final long rawScore;
		public final String formattedScore;
		public final String scoreTag;
		public final boolean newBest;

		Result(long rawScore, boolean newBest) {
			this.rawScore = rawScore;
			this.formattedScore = String.valueOf(rawScore);
			this.scoreTag = null;
			this.newBest = newBest;
		}
	}

	private final String leaderboardId;
	private final String playerId;
	private final Map<Integer, Result> results;

	ScoreSubmissionData(String leaderboardId, String playerId, Map<Integer, Result> results) {
		this.leaderboardId = leaderboardId;
		this.playerId = playerId;
		this.results = results;
	}

	public String getLeaderboardId() {
		return leaderboardId;
	}

	public String getPlayerId() {
		return playerId;
	}

	public Result getScoreResult(int timeSpan) {
		return results.get(timeSpan);
	}
}
