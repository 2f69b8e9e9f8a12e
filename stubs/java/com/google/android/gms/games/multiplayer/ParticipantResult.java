// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.multiplayer;
public class ParticipantResult {
	public static final int MATCH_RESULT_WIN = 0, MATCH_RESULT_LOSS = 1, PLACING_UNINITIALIZED = -1;
	public ParticipantResult(String id, int result, int placing) {}
}
