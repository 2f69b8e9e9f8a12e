// SKELETON (compile-only, to be replaced)
package com.google.android.gms.games;
public interface Player { String getPlayerId(); String getDisplayName(); }
