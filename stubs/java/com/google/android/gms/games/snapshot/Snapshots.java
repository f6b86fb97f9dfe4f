/*
 * Stand-in for Google Play services (no reachable registry serves it), kept in memory: the player's
 * saved games, kept by unique name with their contents, description, cover image and last-modified
 * time. A test's own conflictOnNextOpen makes the next open of a saved game answer
 * STATUS_SNAPSHOT_CONFLICT with a conflicting version, which resolveConflict settles.
 */
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike the library, where Snapshots is an interface reached through Games.Snapshots and answered
 * by the Play Games server, this final class keeps every saved game in its own maps, so saves last
 * only as long as the instance, and each PendingResult here is built with its answer already in
 * it.
 */
public final class Snapshots {
	public static final class LoadSnapshotsResult implements Result {
		private final Status status;
		private final SnapshotMetadataBuffer snapshots;

		LoadSnapshotsResult(Status status, SnapshotMetadataBuffer snapshots) {
			this.status = status;
			this.snapshots = snapshots;
		}

		@Override
		public Status getStatus() {
			return status;
		}

		public SnapshotMetadataBuffer getSnapshots() {
			return snapshots;
		}
	}

	public static final class OpenSnapshotResult implements Result {
		private final Status status;
		private final Snapshot snapshot;
		private final Snapshot conflictingSnapshot;
		private final String conflictId;

		OpenSnapshotResult(Status status, Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId) {
			this.status = status;
			this.snapshot = snapshot;
			this.conflictingSnapshot = conflictingSnapshot;
			this.conflictId = conflictId;
		}

		@Override
		public Status getStatus() {
			return status;
		}

		public Snapshot getSnapshot() {
			return snapshot;
		}

		public Snapshot getConflictingSnapshot() {
			return conflictingSnapshot;
		}

		public String getConflictId() {
			return conflictId;
		}
	}

	public static final class CommitSnapshotResult implements Result {
		private final Status status;
		private final SnapshotMetadata metadata;

		CommitSnapshotResult(Status status, SnapshotMetadata metadata) {
			this.status = status;
			this.metadata = metadata;
		}

		@Override
		public Status getStatus() {
			return status;
		}

		public SnapshotMetadata getSnapshotMetadata() {
			return metadata;
		}
	}

	public static final class DeleteSnapshotResult implements Result {
		private final Status status;

		DeleteSnapshotResult(Status status) {
			this.status = status;
		}

		@Override
		public Status getStatus() {
			return status;
		}
	}

	private static final class Stored {
		SnapshotMetadata metadata;
		byte[] bytes;

		Stored(SnapshotMetadata metadata, byte[] bytes) {
			this.metadata = metadata;
			this.bytes = bytes;
		}
	}

	private final Map<String, Stored> saves = new LinkedHashMap<String, Stored>();
	private final Map<String, String> conflicts = new LinkedHashMap<String, String>();
	private Stored nextConflict;
	private int nextId = 1;

	/** Test side: the next open of a saved game conflicts with this version of it. */
	public void conflictOnNextOpen(byte[] conflictingBytes, String description, long lastModifiedTimestamp) {
		nextConflict = new Stored(new SnapshotMetadata(null, null, description, false, lastModifiedTimestamp), conflictingBytes);
	}

	private static Status status(GoogleApiClient client, int code, String message) {
		return client.isConnected() ? new Status(code, message)
				: new Status(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, "Not signed in");
	}

	private static <R extends Result> PendingResult<R> answer(R result) {
		return new PendingResult<R>(result);
	}

	public PendingResult<LoadSnapshotsResult> load(GoogleApiClient client, boolean forceReload) {
		ArrayList<SnapshotMetadata> list = new ArrayList<SnapshotMetadata>();
		// forceReload is ignored: the list always comes from these maps, where the library goes
		// back to the server when it is true.
		for (Stored s : saves.values()) {
			list.add(s.metadata);
		}
		return answer(new LoadSnapshotsResult(status(client, GamesStatusCodes.STATUS_OK, null), new SnapshotMetadataBuffer(list)));
	}

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String uniqueName, boolean createIfNotFound) {
		Stored stored = saves.get(uniqueName);
		if (!client.isConnected() || (stored == null && !createIfNotFound)) {
			return answer(new OpenSnapshotResult(status(client, GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, "No saved game " + uniqueName), null, null, null));
		}
		if (stored == null) {
			stored = new Stored(new SnapshotMetadata("snapshot-" + nextId++, uniqueName, null, false, 0), new byte[0]);
			saves.put(uniqueName, stored);
		}
		Snapshot snapshot = new Snapshot(stored.metadata, stored.bytes);
		if (nextConflict != null) {
			SnapshotMetadata m = nextConflict.metadata;
			Snapshot conflicting = new Snapshot(new SnapshotMetadata(stored.metadata.snapshotId, uniqueName, m.description,
					m.hasCoverImage, m.lastModifiedTimestamp), nextConflict.bytes);
			nextConflict = null;
			String conflictId = "conflict-" + nextId++;
			conflicts.put(conflictId, uniqueName);
			return answer(new OpenSnapshotResult(new Status(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, "Conflicting saved game"),
					snapshot, conflicting, conflictId));
		}
		return answer(new OpenSnapshotResult(new Status(GamesStatusCodes.STATUS_OK, null), snapshot, null, null));
	}

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, SnapshotMetadata metadata) {
		return open(client, metadata.getUniqueName(), false);
	}

	/** Keeps the chosen version as the saved game and answers it opened. */
	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
		String uniqueName = conflicts.remove(conflictId);
		if (uniqueName == null || !saves.containsKey(uniqueName)) {
			return answer(new OpenSnapshotResult(status(client, GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, "No such conflict"), null, null, null));
		}
		SnapshotMetadata m = snapshot.getMetadata();
		byte[] bytes = snapshot.getSnapshotContents().bytes;
		saves.put(uniqueName, new Stored(m, bytes));
		return answer(new OpenSnapshotResult(status(client, GamesStatusCodes.STATUS_OK, null), new Snapshot(m, bytes), null, null));
	}

	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		SnapshotMetadata old = snapshot.getMetadata();
		snapshot.getSnapshotContents().closed = true;
		if (!client.isConnected() || !saves.containsKey(old.uniqueName)) {
			return answer(new CommitSnapshotResult(status(client, GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, "No saved game " + old.uniqueName), null));
		}
		// Only whether a cover image was given is kept; the bitmap itself is dropped, whereas the
		// library uploads it as the saved game's cover.
		SnapshotMetadata m = new SnapshotMetadata(old.snapshotId, old.uniqueName,
				change.description != null ? change.description : old.description,
				change.coverImage != null || old.hasCoverImage, System.currentTimeMillis());
		saves.put(old.uniqueName, new Stored(m, snapshot.getSnapshotContents().bytes));
		return answer(new CommitSnapshotResult(new Status(GamesStatusCodes.STATUS_OK, null), m));
	}

	public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
		snapshot.getSnapshotContents().closed = true;
	}

	public PendingResult<DeleteSnapshotResult> delete(GoogleApiClient client, SnapshotMetadata metadata) {
		boolean found = client.isConnected() && saves.remove(metadata.getUniqueName()) != null;
		return answer(new DeleteSnapshotResult(found ? new Status(GamesStatusCodes.STATUS_OK, null)
				: status(client, GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, "No saved game " + metadata.getUniqueName())));
	}
}
