// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.multiplayer.turnbased;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
public class LoadMatchesResponse { public InvitationBuffer getInvitations() { return null; } public TurnBasedMatchBuffer getMyTurnMatches() { return null; } public void close() {} }
