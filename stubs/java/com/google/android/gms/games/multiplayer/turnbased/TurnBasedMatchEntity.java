// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.multiplayer.turnbased;
public abstract class TurnBasedMatchEntity implements TurnBasedMatch, android.os.Parcelable {}
