// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.snapshot;
public interface Snapshot { byte[] readFully(); boolean writeBytes(byte[] b); SnapshotMetadata getMetadata(); }
