// Stand-in for Play Games' participant result: how a participant ended a finished match.
package com.google.android.gms.games.multiplayer;

public class ParticipantResult {
	/**
	 * Only win and loss are defined; Play Games also has tie, none, disconnect and disagreed
	 * results.
	 */
	public static final int MATCH_RESULT_WIN = 0;
	public static final int MATCH_RESULT_LOSS = 1;
	public static final int PLACING_UNINITIALIZED = -1;

	private final String participantId;
	private final int result;
	private final int placing;

	public ParticipantResult(String participantId, int result, int placing) {
		this.participantId = participantId;
		this.result = result;
		this.placing = placing;
	}

	public String getParticipantId() {
		return participantId;
	}

	public int getResult() {
		return result;
	}

	public int getPlacing() {
		return placing;
	}
}
