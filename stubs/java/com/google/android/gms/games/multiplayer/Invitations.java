// Stand-in for Play Games' invitations client: where the invitations of TurnBasedServer go.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedServer;

public class Invitations {
	public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
		// The client is ignored and never checked for a connection here, where Play Games
		// registers the listener through the connected client.
		TurnBasedServer.invitationListener = listener;
	}
}
