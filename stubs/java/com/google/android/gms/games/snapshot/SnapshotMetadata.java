/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: a saved game's description. */
package com.google.android.gms.games.snapshot;

import android.net.Uri;

public final class SnapshotMetadata {
	final String snapshotId;
	final String uniqueName;
	final String description;
	final boolean hasCoverImage;
	final long lastModifiedTimestamp;

	SnapshotMetadata(String snapshotId, String uniqueName, String description, boolean hasCoverImage, long lastModifiedTimestamp) {
		this.snapshotId = snapshotId;
		this.uniqueName = uniqueName;
		this.description = description;
		this.hasCoverImage = hasCoverImage;
		this.lastModifiedTimestamp = lastModifiedTimestamp;
	}

	public String getSnapshotId() {
		return snapshotId;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public String getTitle() {
		return uniqueName;
	}

	public String getDescription() {
		return description;
	}

	/** Where the cover image is served, or null when the save has none. */
	public Uri getCoverImageUri() {
		return hasCoverImage ? Uri.parse("content://com.google.android.gms.games/snapshots/" + snapshotId + "/cover") : null;
	}

	public long getLastModifiedTimestamp() {
		return lastModifiedTimestamp;
	}

	/** This metadata is immutable, so it is its own frozen copy. */
	public SnapshotMetadata freeze() {
		return this;
	}
}
