// Stand-in for Play Games' invitation to a turn-based match: its id and who sent it.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This is a class built from an id and an inviter, while in Play Games Invitation is an interface
 * that the service supplies.
 */
public class Invitation implements Parcelable {
	private final String invitationId;
	private final Participant inviter;

	public Invitation(String invitationId, Participant inviter) {
		this.invitationId = invitationId;
		this.inviter = inviter;
	}

	public String getInvitationId() {
		return invitationId;
	}

	public Participant getInviter() {
		return inviter;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(invitationId);
		inviter.writeToParcel(out, flags);
	}

	public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
		public Invitation createFromParcel(Parcel in) {
			return new Invitation(in.readString(), Participant.CREATOR.createFromParcel(in));
		}

		public Invitation[] newArray(int size) {
			return new Invitation[size];
		}
	};
}
