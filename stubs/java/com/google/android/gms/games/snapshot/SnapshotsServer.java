// The server side of the Play Games saved-games stand-in (Play games services and Drive are not
// served here): the player's snapshots by name, and the conflicting versions that other devices'
// saves leave until the game resolves them. Tests set them up and read what the game saved.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SnapshotsServer {
	private static final Map<String, Snapshot> saved = new HashMap<String, Snapshot>();
	/** Conflicting versions by conflict id. */
	private static final Map<String, Snapshot> conflicts = new LinkedHashMap<String, Snapshot>();
	private static int conflictCount = 0;

	/** A version saved earlier, last modified at the given time. */
	public static synchronized void save(String name, String data, long modified) {
		saved.put(name, new Snapshot(name, data.getBytes(), new SnapshotMetadata("", modified)));
	}

	/** Another device's version of name, modified at the given time, in conflict with the saved one. */
	public static synchronized void conflict(String name, String data, long modified) {
		conflicts.put("conflict_" + ++conflictCount, new Snapshot(name, data.getBytes(), new SnapshotMetadata("", modified)));
	}

	/** The saved data of name, or null when there is none. */
	public static synchronized String data(String name) {
		Snapshot snapshot = saved.get(name);
		return snapshot == null ? null : new String(snapshot.readFully());
	}

	public static synchronized void reset() {
		saved.clear();
		conflicts.clear();
		conflictCount = 0;
	}

	static synchronized Snapshots.OpenSnapshotResult open(String name, boolean create) {
		Snapshot current = saved.get(name);
		if (current == null && !create) {
			return result(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null, null);
		}
		if (current == null) {
			save(name, "", System.currentTimeMillis());
			current = saved.get(name);
		}
		for (Map.Entry<String, Snapshot> conflict : conflicts.entrySet()) {
			if (conflict.getValue().getName().equals(name)) {
				return result(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, current.copy(), conflict.getValue().copy(),
						conflict.getKey());
			}
		}
		return result(GamesStatusCodes.STATUS_OK, current.copy(), null, null);
	}

	/** The chosen version becomes the saved one; then the snapshot opens again (another conflict may remain). */
	static synchronized Snapshots.OpenSnapshotResult resolve(String conflictId, Snapshot chosen) {
		Snapshot conflict = conflicts.remove(conflictId);
		if (conflict == null) {
			return result(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT_MISSING, null, null, null);
		}
		saved.put(conflict.getName(), new Snapshot(conflict.getName(), chosen.readFully(), chosen.getMetadata()));
		return open(conflict.getName(), false);
	}

	static synchronized void commit(Snapshot snapshot, SnapshotMetadataChange change) {
		saved.put(snapshot.getName(), new Snapshot(snapshot.getName(), snapshot.readFully(),
				new SnapshotMetadata(change.description, System.currentTimeMillis())));
	}

	private static Snapshots.OpenSnapshotResult result(final int code, final Snapshot snapshot,
			final Snapshot conflicting, final String conflictId) {
		return new Snapshots.OpenSnapshotResult() {
			@Override
			public Status getStatus() {
				return new Status(code);
			}

			@Override
			public Snapshot getSnapshot() {
				return snapshot;
			}

			@Override
			public Snapshot getConflictingSnapshot() {
				return conflicting;
			}

			@Override
			public String getConflictId() {
				return conflictId;
			}
		};
	}
}
