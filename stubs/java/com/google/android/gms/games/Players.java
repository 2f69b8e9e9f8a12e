// Stand-in for Play Games' players API: the stand-in's one player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {
	public String getCurrentPlayerId(GoogleApiClient client) {
		// Ignores the client and always gives the fixed id, where Play Games gives the signed-in
		// player's.
		return GamesServer.PLAYER_ID;
	}
}
