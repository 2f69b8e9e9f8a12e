// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.multiplayer.turnbased;
import android.os.Bundle; import java.util.ArrayList; import com.google.android.gms.games.multiplayer.Participant;
public interface TurnBasedMatch {
	int MATCH_STATUS_COMPLETE = 2, MATCH_TURN_STATUS_INVITED = 0, MATCH_TURN_STATUS_MY_TURN = 1;
	String getMatchId(); byte[] getData(); String getParticipantId(String playerId); ArrayList<Participant> getParticipants();
	Bundle getAutoMatchCriteria(); boolean canRematch(); int getStatus(); String getPendingParticipantId(); int getTurnStatus();
	Participant getParticipant(String id); String getLastUpdaterId(); TurnBasedMatch freeze();
}
