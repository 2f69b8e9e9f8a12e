// Stand-in for Play Games' answer to a load of matches by status: the invitations and the
// matches where it is the player's turn; close() releases both.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.games.multiplayer.InvitationBuffer;

public class LoadMatchesResponse {
	/**
	 * Only invitations and my-turn matches are held; Play Games also gives their-turn and
	 * completed matches.
	 */
	private final InvitationBuffer invitations;
	private final TurnBasedMatchBuffer myTurnMatches;

	public LoadMatchesResponse(InvitationBuffer invitations, TurnBasedMatchBuffer myTurnMatches) {
		this.invitations = invitations;
		this.myTurnMatches = myTurnMatches;
	}

	public InvitationBuffer getInvitations() {
		return invitations;
	}

	public TurnBasedMatchBuffer getMyTurnMatches() {
		return myTurnMatches;
	}

	public void close() {
		invitations.close();
		myTurnMatches.close();
	}
}
