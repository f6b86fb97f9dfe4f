/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: a buffer of saved games' descriptions. */
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public final class SnapshotMetadataBuffer extends DataBuffer<SnapshotMetadata> {
	public SnapshotMetadataBuffer(List<SnapshotMetadata> entries) {
		super(entries);
	}
}
