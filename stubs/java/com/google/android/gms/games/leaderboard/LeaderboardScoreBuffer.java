/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: a buffer of LeaderboardScores. */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public final class LeaderboardScoreBuffer extends DataBuffer<LeaderboardScore> {
	public LeaderboardScoreBuffer(List<LeaderboardScore> entries) {
		super(entries);
	}
}
