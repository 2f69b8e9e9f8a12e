// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.multiplayer.turnbased;
import android.content.Intent; import java.util.List;
import com.google.android.gms.common.api.*; import com.google.android.gms.games.multiplayer.ParticipantResult;
public class TurnBasedMultiplayer {
	public interface InitiateMatchResult extends Result { TurnBasedMatch getMatch(); }
	public interface UpdateMatchResult extends Result { TurnBasedMatch getMatch(); }
	public interface LoadMatchResult extends Result { TurnBasedMatch getMatch(); }
	public interface LoadMatchesResult extends Result { LoadMatchesResponse getMatches(); }
	public Intent getSelectOpponentsIntent(GoogleApiClient c, int min, int max) { return null; }
	public Intent getInboxIntent(GoogleApiClient c) { return null; }
	public PendingResult<InitiateMatchResult> createMatch(GoogleApiClient c, TurnBasedMatchConfig cfg) { return null; }
	public PendingResult<UpdateMatchResult> takeTurn(GoogleApiClient c, String id, byte[] d, String p) { return null; }
	public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient c, String id) { return null; }
	public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient c, String id, byte[] d, List<ParticipantResult> r) { return null; }
	public PendingResult<InitiateMatchResult> rematch(GoogleApiClient c, String id) { return null; }
	public PendingResult<InitiateMatchResult> acceptInvitation(GoogleApiClient c, String id) { return null; }
	public PendingResult<LoadMatchResult> loadMatch(GoogleApiClient c, String id) { return null; }
	public PendingResult<LoadMatchesResult> loadMatchesByStatus(GoogleApiClient c, int[] s) { return null; }
	public void registerMatchUpdateListener(GoogleApiClient c, OnTurnBasedMatchUpdateReceivedListener l) {}
}
