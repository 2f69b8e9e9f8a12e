// Stand-in for Play Games' player: the id a match's participant plays under.
package com.google.android.gms.games;

public class Player {
	private final String playerId;

	public Player(String playerId) {
		this.playerId = playerId;
	}

	public String getPlayerId() {
		return playerId;
	}
}
