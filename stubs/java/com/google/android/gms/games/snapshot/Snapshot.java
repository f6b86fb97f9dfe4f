/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: an open saved game. */
package com.google.android.gms.games.snapshot;

public final class Snapshot {
	private final SnapshotMetadata metadata;
	private final SnapshotContents contents;

	Snapshot(SnapshotMetadata metadata, byte[] bytes) {
		this.metadata = metadata;
		this.contents = new SnapshotContents(bytes);
	}

	public SnapshotMetadata getMetadata() {
		return metadata;
	}

	public SnapshotContents getSnapshotContents() {
		return contents;
	}
}
