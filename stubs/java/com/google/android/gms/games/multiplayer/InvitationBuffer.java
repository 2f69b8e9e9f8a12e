// Stand-in for Play Games' invitation buffer: the invitations of one load, until released.
package com.google.android.gms.games.multiplayer;

import java.util.List;

public class InvitationBuffer {
	private final List<Invitation> invitations;

	public InvitationBuffer(List<Invitation> invitations) {
		this.invitations = invitations;
	}

	public int getCount() {
		return invitations.size();
	}

	public Invitation get(int i) {
		return invitations.get(i);
	}

	public void release() {
		invitations.clear();
	}
}
