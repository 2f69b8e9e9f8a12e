// Stand-in for Play Games' snapshot (Play games services are not served here): an opened copy of
// a saved game; what is written reaches the server only through commitAndClose.
package com.google.android.gms.games.snapshot;

public final class Snapshot {
	private final String name;
	private final SnapshotMetadata metadata;
	private byte[] contents;

	Snapshot(String name, byte[] contents, SnapshotMetadata metadata) {
		this.name = name;
		this.contents = contents.clone();
		this.metadata = metadata;
	}

	public byte[] readFully() {
		return contents.clone();
	}

	public boolean writeBytes(byte[] content) {
		contents = content.clone();
		// Always true here, whereas Play Games returns false when the write fails.
		return true;
	}

	public SnapshotMetadata getMetadata() {
		return metadata;
	}

	String getName() {
		return name;
	}

	Snapshot copy() {
		return new Snapshot(name, contents, metadata);
	}
}
