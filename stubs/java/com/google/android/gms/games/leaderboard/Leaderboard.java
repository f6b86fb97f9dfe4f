/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: a leaderboard's description and its variants. */
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import java.util.List;

public final class Leaderboard {
	public static final int SCORE_ORDER_SMALLER_IS_BETTER = 0;
	public static final int SCORE_ORDER_LARGER_IS_BETTER = 1;

	private final String leaderboardId;
	private final String displayName;
	private final int scoreOrder;
	private final List<LeaderboardVariant> variants;

	Leaderboard(String leaderboardId, String displayName, int scoreOrder, List<LeaderboardVariant> variants) {
		this.leaderboardId = leaderboardId;
		this.displayName = displayName;
		this.scoreOrder = scoreOrder;
		this.variants = variants;
	}

	public String getLeaderboardId() {
		return leaderboardId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getScoreOrder() {
		return scoreOrder;
	}

	/**
	 * Always null in this stub, while Play Games services give a URI for the leaderboard's icon
	 * image.
	 */
	public Uri getIconImageUri() {
		return null;
	}

	public List<LeaderboardVariant> getVariants() {
		return variants;
	}
}
