// Server side of the Play Games stand-in's turn-based matches (Play Games is a service not rebuilt
// here): matches kept in memory. TurnBasedMultiplayer's calls act as the signed-in player; the
// other players' acts, an invitation and a move, are made here and reach the registered listeners
// on the main looper.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TurnBasedServer {
	public static final int STATUS_OK = 0;
	public static final int STATUS_MATCH_ERROR_INVALID_MATCH_STATE = 6502;
	public static final int STATUS_MATCH_ERROR_ALREADY_REMATCHED = 6505;
	public static final int STATUS_MATCH_NOT_FOUND = 6506;
	private static final String ME = GamesServer.PLAYER_ID;

	/** How many calls the server refused since the reset. */
	public static int refused = 0;
	public static OnTurnBasedMatchUpdateReceivedListener matchListener;
	public static OnInvitationReceivedListener invitationListener;

	private static final Map<String, Game> games = new LinkedHashMap<String, Game>();
	private static int lastId = 0;

	/** A match; its participants' ids are p_1, p_2, ... in the order of its players. */
	private static class Game {
		final String id = "match_" + (++lastId);
		final List<String> playerIds;
		final Bundle autoMatchCriteria;
		final Map<String, ParticipantResult> results = new HashMap<String, ParticipantResult>();
		int status = TurnBasedMatch.MATCH_STATUS_ACTIVE;
		byte[] data;
		String pendingParticipantId;
		String lastUpdaterId;
		boolean invited;
		boolean rematched;

		Game(List<String> playerIds, Bundle autoMatchCriteria, String firstPlayerId) {
			this.playerIds = new ArrayList<String>(playerIds);
			this.autoMatchCriteria = autoMatchCriteria;
			pendingParticipantId = participantId(firstPlayerId);
			games.put(id, this);
		}

		String participantId(String playerId) {
			return "p_" + (playerIds.indexOf(playerId) + 1);
		}
	}

	/** The result of a call on one match. */
	static class Answer implements TurnBasedMultiplayer.InitiateMatchResult, TurnBasedMultiplayer.UpdateMatchResult,
			TurnBasedMultiplayer.LoadMatchResult {
		private final Status status;
		private final TurnBasedMatch match;

		Answer(int statusCode, Game game) {
			status = new Status(statusCode);
			refused += statusCode == STATUS_OK ? 0 : 1;
			match = game == null ? null : view(game);
		}

		public Status getStatus() {
			return status;
		}

		public TurnBasedMatch getMatch() {
			return match;
		}
	}

	public static void reset() {
		games.clear();
		lastId = 0;
		refused = 0;
		matchListener = null;
		invitationListener = null;
	}

	/** Another player invites the signed-in one to a new match, whose first turn is the invited one's. */
	public static Invitation invite(String fromPlayerId) {
		Game game = new Game(Arrays.asList(fromPlayerId, ME), null, ME);
		game.invited = true;
		final Invitation invitation = invitation(game);
		post(() -> {
			if (invitationListener != null) {
				invitationListener.onInvitationReceived(invitation);
			}
		});
		return invitation;
	}

	/** The other player of a match moves: the data is stored and the turn passes to the signed-in player. */
	public static void move(String matchId, byte[] data) {
		Game game = games.get(matchId);
		for (String playerId : game.playerIds) {
			if (!playerId.equals(ME)) {
				game.lastUpdaterId = game.participantId(playerId);
			}
		}
		game.data = data;
		game.pendingParticipantId = game.participantId(ME);
		final TurnBasedMatch match = view(game);
		post(() -> {
			if (matchListener != null) {
				matchListener.onTurnBasedMatchReceived(match);
			}
		});
	}

	/** The match as the signed-in player sees it now, or null if there is none of that id. */
	public static TurnBasedMatchEntity match(String matchId) {
		Game game = games.get(matchId);
		return game == null ? null : view(game);
	}

	static Answer create(TurnBasedMatchConfig config) {
		List<String> playerIds = new ArrayList<String>();
		playerIds.add(ME);
		playerIds.addAll(config.getInvitedPlayerIds());
		return new Answer(STATUS_OK, new Game(playerIds, config.getAutoMatchCriteria(), ME));
	}

	/**
	 * Unlike Play Games, this checks neither whose turn it is nor whether the match is still
	 * active: any known match takes the data and the new pending participant.
	 */
	static Answer takeTurn(String matchId, byte[] data, String pendingParticipantId) {
		Game game = games.get(matchId);
		if (game == null) {
			return new Answer(STATUS_MATCH_NOT_FOUND, null);
		}
		game.data = data;
		game.pendingParticipantId = pendingParticipantId;
		game.lastUpdaterId = game.participantId(ME);
		return new Answer(STATUS_OK, game);
	}

	/** Completes the match, with the data and results when given. */
	static Answer finish(String matchId, byte[] data, List<ParticipantResult> results) {
		Game game = games.get(matchId);
		if (game == null) {
			return new Answer(STATUS_MATCH_NOT_FOUND, null);
		}
		takeTurn(matchId, data == null ? game.data : data, null);
		game.status = TurnBasedMatch.MATCH_STATUS_COMPLETE;
		for (ParticipantResult result : results) {
			game.results.put(result.getParticipantId(), result);
		}
		return new Answer(STATUS_OK, game);
	}

	static Answer rematch(String matchId) {
		Game game = games.get(matchId);
		if (game == null || game.rematched || game.status != TurnBasedMatch.MATCH_STATUS_COMPLETE) {
			return new Answer(game == null ? STATUS_MATCH_NOT_FOUND
					: game.rematched ? STATUS_MATCH_ERROR_ALREADY_REMATCHED : STATUS_MATCH_ERROR_INVALID_MATCH_STATE, null);
		}
		game.rematched = true;
		return new Answer(STATUS_OK, new Game(game.playerIds, game.autoMatchCriteria, ME));
	}

	static Answer accept(String invitationId) {
		Game game = games.get(invitationId);
		if (game == null || !game.invited) {
			return new Answer(STATUS_MATCH_NOT_FOUND, null);
		}
		game.invited = false;
		return new Answer(STATUS_OK, game);
	}

	static Answer load(String matchId) {
		Game game = games.get(matchId);
		return new Answer(game == null ? STATUS_MATCH_NOT_FOUND : STATUS_OK, game);
	}

	/** The invitations and the matches where it is the signed-in player's turn, as far as the statuses ask for them. */
	static TurnBasedMultiplayer.LoadMatchesResult load(int[] turnStatuses) {
		List<Invitation> invitations = new ArrayList<Invitation>();
		List<TurnBasedMatch> myTurn = new ArrayList<TurnBasedMatch>();
		for (Game game : games.values()) {
			TurnBasedMatch match = view(game);
			// Only the invited and my-turn statuses gather anything here; asking for their-turn or
			// complete matches, which Play Games also returns, yields nothing.
			for (int turnStatus : turnStatuses) {
				if (turnStatus == match.getTurnStatus() && turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_INVITED) {
					invitations.add(invitation(game));
				} else if (turnStatus == match.getTurnStatus() && turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN) {
					myTurn.add(match);
				}
			}
		}
		final LoadMatchesResponse response = new LoadMatchesResponse(new InvitationBuffer(invitations),
				new TurnBasedMatchBuffer(myTurn));
		return new TurnBasedMultiplayer.LoadMatchesResult() {
			public Status getStatus() {
				return new Status(STATUS_OK);
			}

			public LoadMatchesResponse getMatches() {
				return response;
			}
		};
	}

	private static TurnBasedMatchEntity view(Game game) {
		ArrayList<Participant> participants = new ArrayList<Participant>();
		for (String playerId : game.playerIds) {
			String id = game.participantId(playerId);
			// Each other participant's display name is their player id, where Play Games shows the
			// player's own name.
			participants.add(new Participant(id, new Player(playerId), playerId.equals(ME) ? GamesServer.PLAYER_NAME
					: playerId, game.results.get(id)));
		}
		boolean complete = game.status == TurnBasedMatch.MATCH_STATUS_COMPLETE;
		int turnStatus = complete ? TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE
				: game.invited ? TurnBasedMatch.MATCH_TURN_STATUS_INVITED
				: game.participantId(ME).equals(game.pendingParticipantId) ? TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN
				: TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN;
		return new TurnBasedMatchEntity(game.id, game.status, turnStatus, game.data, game.pendingParticipantId,
				game.lastUpdaterId, participants, game.autoMatchCriteria, complete && !game.rematched);
	}

	private static Invitation invitation(Game game) {
		return new Invitation(game.id, view(game).getParticipants().get(0));
	}

	private static void post(Runnable event) {
		new Handler(Looper.getMainLooper()).post(event);
	}
}
