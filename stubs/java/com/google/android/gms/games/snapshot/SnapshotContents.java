/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: the bytes of an open saved game. */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public final class SnapshotContents {
	byte[] bytes;
	boolean closed;

	SnapshotContents(byte[] bytes) {
		this.bytes = bytes.clone();
	}

	public byte[] readFully() throws IOException {
		if (closed) {
			throw new IOException("Snapshot is closed");
		}
		return bytes.clone();
	}

	/** Replaces the contents; false once the snapshot is closed. */
	public boolean writeBytes(byte[] content) {
		if (closed) {
			return false;
		}
		bytes = content.clone();
		return true;
	}
}
