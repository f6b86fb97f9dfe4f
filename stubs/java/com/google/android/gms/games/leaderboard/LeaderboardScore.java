/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: one score on a leaderboard. */
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.Player;

public final class LeaderboardScore {
	private final Player holder;
	private final long rawScore;
	private final long rank;
	private final long timestampMillis;

	LeaderboardScore(Player holder, long rawScore, long rank, long timestampMillis) {
		this.holder = holder;
		this.rawScore = rawScore;
		this.rank = rank;
		this.timestampMillis = timestampMillis;
	}

	/**
	 * Plain digits here for rank and score, while Play Games services give both formatted for
	 * display, by locale and the board's score format.
	 */
	public String getDisplayRank() {
		return String.valueOf(rank);
	}

	public String getDisplayScore() {
		return String.valueOf(rawScore);
	}

	public long getRank() {
		return rank;
	}

	public long getRawScore() {
		return rawScore;
	}

	public Player getScoreHolder() {
		return holder;
	}

	public String getScoreHolderDisplayName() {
		return holder.getDisplayName();
	}

	public Uri getScoreHolderHiResImageUri() {
		return null;
	}

	public Uri getScoreHolderIconImageUri() {
		return null;
	}

	public String getScoreTag() {
		return null;
	}

	public long getTimestampMillis() {
		return timestampMillis;
	}
}
