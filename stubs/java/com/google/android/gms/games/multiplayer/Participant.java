// Stand-in for Play Games' match participant: its id in the match, its player, name, icon and,
// once the match is finished with results, its result.
package com.google.android.gms.games.multiplayer;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.Player;

public class Participant implements Parcelable {
	private final String participantId;
	private final Player player;
	private final String displayName;
	private final ParticipantResult result;

	public Participant(String participantId, Player player, String displayName, ParticipantResult result) {
		this.participantId = participantId;
		this.player = player;
		this.displayName = displayName;
		this.result = result;
	}

	public String getParticipantId() {
		return participantId;
	}

	public Player getPlayer() {
		return player;
	}

	public String getDisplayName() {
		return displayName;
	}

	public ParticipantResult getResult() {
		return result;
	}

	public Uri getIconImageUri() {
		// This always builds a content URI from the player id, or from the participant id when
		// there is no player; Play Games can give null when a participant has no icon.
		return Uri.parse("content://com.google.android.gms.games/icons/" + (player == null ? participantId : player.getPlayerId()));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(participantId);
		out.writeString(player == null ? null : player.getPlayerId());
		out.writeString(displayName);
		out.writeInt(result == null ? 0 : 1);
		if (result != null) {
			out.writeInt(result.getResult());
			out.writeInt(result.getPlacing());
		}
	}

	public static final Creator<Participant> CREATOR = new Creator<Participant>() {
		public Participant createFromParcel(Parcel in) {
			String id = in.readString();
			String playerId = in.readString();
			String name = in.readString();
			ParticipantResult result = in.readInt() == 0 ? null : new ParticipantResult(id, in.readInt(), in.readInt());
			return new Participant(id, playerId == null ? null : new Player(playerId), name, result);
		}

		public Participant[] newArray(int size) {
			return new Participant[size];
		}
	};
}
