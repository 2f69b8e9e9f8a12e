// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.snapshot;
import android.content.Intent; import com.google.android.gms.common.api.*;
public class Snapshots {
	public interface OpenSnapshotResult extends Result { Snapshot getSnapshot(); Snapshot getConflictingSnapshot(); String getConflictId(); }
	public PendingResult<OpenSnapshotResult> open(GoogleApiClient c, String n, boolean create) { return null; }
	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient c, String id, Snapshot s) { return null; }
	public PendingResult<Result> commitAndClose(GoogleApiClient c, Snapshot s, SnapshotMetadataChange m) { return null; }
	public Intent getSelectSnapshotIntent(GoogleApiClient c, String t, boolean a, boolean d, int m) { return null; }
}
