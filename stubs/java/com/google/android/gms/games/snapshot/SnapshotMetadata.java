// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.snapshot;
public interface SnapshotMetadata { long getLastModifiedTimestamp(); }
