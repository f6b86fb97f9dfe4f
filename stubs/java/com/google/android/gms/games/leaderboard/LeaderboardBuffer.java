/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: a buffer of Leaderboards. */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public final class LeaderboardBuffer extends DataBuffer<Leaderboard> {
	public LeaderboardBuffer(List<Leaderboard> entries) {
		super(entries);
	}
}
