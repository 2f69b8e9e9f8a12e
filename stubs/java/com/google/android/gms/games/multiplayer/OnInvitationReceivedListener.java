// Stand-in for Play Games' invitation listener, which TurnBasedServer's invitations reach.
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
	void onInvitationReceived(Invitation invitation);

	void onInvitationRemoved(String invitationId);
}
