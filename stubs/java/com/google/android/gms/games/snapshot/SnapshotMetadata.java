// Stand-in for Play Games' snapshot metadata (Play games services are not served here).
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadata {
	final String description;
	private final long lastModified;

	SnapshotMetadata(String description, long lastModified) {
		this.description = description;
		this.lastModified = lastModified;
	}

	public long getLastModifiedTimestamp() {
		return lastModified;
	}
}
