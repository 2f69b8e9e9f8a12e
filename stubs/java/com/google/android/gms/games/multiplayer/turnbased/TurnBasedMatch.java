// Stand-in for Play Games' turn-based match: what the signed-in player sees of a match at one
// moment.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public interface TurnBasedMatch extends Parcelable {
	/**
	 * Play Games also has auto-matching, expired and canceled match statuses, which this stub does
	 * not define.
	 */
	int MATCH_STATUS_ACTIVE = 1;
	int MATCH_STATUS_COMPLETE = 2;

	int MATCH_TURN_STATUS_INVITED = 0;
	int MATCH_TURN_STATUS_MY_TURN = 1;
	int MATCH_TURN_STATUS_THEIR_TURN = 2;
	int MATCH_TURN_STATUS_COMPLETE = 3;

	String getMatchId();

	byte[] getData();

	int getStatus();

	int getTurnStatus();

	String getPendingParticipantId();

	String getLastUpdaterId();

	ArrayList<Participant> getParticipants();

	Participant getParticipant(String participantId);

	String getParticipantId(String playerId);

	Bundle getAutoMatchCriteria();

	boolean canRematch();

	TurnBasedMatch freeze();
}
