// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games;
public final class GamesStatusCodes {
	public static final int STATUS_OK = 0, STATUS_SNAPSHOT_NOT_FOUND = 4000, STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 4002,
		STATUS_SNAPSHOT_CONFLICT = 4004, STATUS_SNAPSHOT_FOLDER_UNAVAILABLE = 4005;
}
