// Stand-in for Play Games' saved-games API (Play games services are not served here): it asks
// the stand-in's SnapshotsServer, which answers at call time, so await() works on any thread.
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public class Snapshots {
	public interface OpenSnapshotResult extends Result {
		Snapshot getSnapshot();

		Snapshot getConflictingSnapshot();

		String getConflictId();
	}

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName, boolean createIfNotFound) {
		return new PendingResult<OpenSnapshotResult>(SnapshotsServer.open(fileName, createIfNotFound));
	}

	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId,
			Snapshot snapshot) {
		return new PendingResult<OpenSnapshotResult>(SnapshotsServer.resolve(conflictId, snapshot));
	}

	public void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange metadataChange) {
		// Returns nothing and leaves the snapshot usable, whereas Play Games returns a pending
		// commit result and closes the snapshot.
		SnapshotsServer.commit(snapshot, metadataChange);
	}

	/** Closes an opened snapshot and keeps none of its changes: the saved data stays as it was. */
	public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
	}

	/** The stand-in's saved-games screen. */
	public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton,
			boolean allowDelete, int maxSnapshots) {
		// Ignores the add, delete and maximum-count arguments.
		return new Intent("com.google.android.gms.games.SELECT_SNAPSHOT").putExtra("title", title);
	}
}
