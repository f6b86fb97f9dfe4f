/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: the description and cover image that a commit gives a saved game. */
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public final class SnapshotMetadataChange {
	final String description;
	final Bitmap coverImage;

	private SnapshotMetadataChange(String description, Bitmap coverImage) {
		this.description = description;
		this.coverImage = coverImage;
	}

	public static final class Builder {
		private String description;
		private Bitmap coverImage;

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public Builder setCoverImage(Bitmap coverImage) {
			this.coverImage = coverImage;
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange(description, coverImage);
		}
	}
}
