// SKELETON (compile-only, to be replaced)
package com.lannolin.androidframework;
public interface LeaderboardInterface { public void scoreUpdated(String leaderboardID, long scoreValue); }
