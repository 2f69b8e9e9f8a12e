// Stand-in for Play Games' match entity: a fixed copy of a match as its player saw it.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class TurnBasedMatchEntity implements TurnBasedMatch {
	private final String matchId;
	private final int status;
	private final int turnStatus;
	private final byte[] data;
	private final String pendingParticipantId;
	private final String lastUpdaterId;
	private final ArrayList<Participant> participants;
	private final Bundle autoMatchCriteria;
	private final boolean canRematch;

	public TurnBasedMatchEntity(String matchId, int status, int turnStatus, byte[] data, String pendingParticipantId,
			String lastUpdaterId, ArrayList<Participant> participants, Bundle autoMatchCriteria, boolean canRematch) {
		this.matchId = matchId;
		this.status = status;
		this.turnStatus = turnStatus;
		this.data = data;
		this.pendingParticipantId = pendingParticipantId;
		this.lastUpdaterId = lastUpdaterId;
		this.participants = participants;
		this.autoMatchCriteria = autoMatchCriteria;
		this.canRematch = canRematch;
	}

	public String getMatchId() {
		return matchId;
	}

	public byte[] getData() {
		return data == null ? null : data.clone();
	}

	public int getStatus() {
		return status;
	}

	public int getTurnStatus() {
		return turnStatus;
	}

	public String getPendingParticipantId() {
		return pendingParticipantId;
	}

	public String getLastUpdaterId() {
		return lastUpdaterId;
	}

	public ArrayList<Participant> getParticipants() {
		return new ArrayList<Participant>(participants);
	}

	public Participant getParticipant(String participantId) {
		for (Participant participant : participants) {
			if (participant.getParticipantId().equals(participantId)) {
				return participant;
			}
		}
		// An unknown participant id gives null here, where Play Games throws
		// IllegalStateException.
		return null;
	}

	public String getParticipantId(String playerId) {
		for (Participant participant : participants) {
			if (participant.getPlayer() != null && participant.getPlayer().getPlayerId().equals(playerId)) {
				return participant.getParticipantId();
			}
		}
		return null;
	}

	public Bundle getAutoMatchCriteria() {
		return autoMatchCriteria;
	}

	public boolean canRematch() {
		return canRematch;
	}

	public TurnBasedMatch freeze() {
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(matchId);
		out.writeInt(status);
		out.writeInt(turnStatus);
		out.writeByteArray(data);
		out.writeString(pendingParticipantId);
		out.writeString(lastUpdaterId);
		out.writeTypedList(participants);
		out.writeBundle(autoMatchCriteria);
		out.writeInt(canRematch ? 1 : 0);
	}

	public static final Creator<TurnBasedMatchEntity> CREATOR = new Creator<TurnBasedMatchEntity>() {
		public TurnBasedMatchEntity createFromParcel(Parcel in) {
			return new TurnBasedMatchEntity(in.readString(), in.readInt(), in.readInt(), in.createByteArray(), in.readString(),
					in.readString(), in.createTypedArrayList(Participant.CREATOR), in.readBundle(), in.readInt() == 1);
		}

		public TurnBasedMatchEntity[] newArray(int size) {
			return new TurnBasedMatchEntity[size];
		}
	};
}
