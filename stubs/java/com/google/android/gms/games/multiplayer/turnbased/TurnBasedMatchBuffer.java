// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games.multiplayer.turnbased;
public class TurnBasedMatchBuffer { public int getCount() { return 0; } public TurnBasedMatch get(int i) { return null; } }
