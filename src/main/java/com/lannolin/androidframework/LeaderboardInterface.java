/*
 * Callback that LeaderboardServices calls with the best score it keeps for a leaderboard.
 */
package com.lannolin.androidframework;

public interface LeaderboardInterface {
	
	/**
	 * Called after a score was posted, with the player's best on that leaderboard.
	 */
	public void scoreUpdated(String leaderboardID, long scoreValue);
	
}
