// SKELETON (compile-only, to be replaced)
package com.lannolin.androidframework;
public class LeaderboardServices {
	private static LeaderboardServices instance = null;
	public static void init(LeaderboardInterface h) { instance = new LeaderboardServices(); }
	public static LeaderboardServices getInstance() { return instance; }
	public void onSignInSucceeded() {} public void onSignInFailed() {}
	public void postHighscore(String id, int v) {} public void postDefaultHighscore(int v) {}
	public void showLeaderboard(String id) throws NotSignedInException {}
	public void showDefaultLeaderboard() throws NotSignedInException {}
	public void showAllLeaderboards() throws NotSignedInException {}
}
