// Stand-in for Play Games' invitation buffer: the invitations of one load, empty once closed.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public final class InvitationBuffer extends DataBuffer<Invitation> {
	public InvitationBuffer(List<Invitation> entries) {
		super(entries);
	}
}
