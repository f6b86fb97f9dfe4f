/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: a buffer of achievements. */
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public final class AchievementBuffer extends DataBuffer<Achievement> {
	public AchievementBuffer(List<Achievement> entries) {
		super(entries);
	}
}
