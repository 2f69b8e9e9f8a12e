// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.multiplayer.turnbased;
public interface OnTurnBasedMatchUpdateReceivedListener { void onTurnBasedMatchReceived(TurnBasedMatch m); void onTurnBasedMatchRemoved(String id); }
