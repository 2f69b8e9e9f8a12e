// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.snapshot;
public class SnapshotMetadataChange {
	public static class Builder { public Builder setDescription(String d) { return this; } public SnapshotMetadataChange build() { return new SnapshotMetadataChange(); } }
}
