// Stand-in for Play Games' turn-based multiplayer client: its screens are Intents the game starts
// for result; its calls act as the signed-in player on TurnBasedServer, which answers at once.
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.multiplayer.ParticipantResult;

import java.util.ArrayList;
import java.util.List;

public class TurnBasedMultiplayer {
	public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS_TURN_BASED";
	public static final String ACTION_INBOX = "com.google.android.gms.games.SHOW_MULTIPLAYER_INBOX";

	public interface InitiateMatchResult extends Result {
		TurnBasedMatch getMatch();
	}

	public interface UpdateMatchResult extends Result {
		TurnBasedMatch getMatch();
	}

	public interface LoadMatchResult extends Result {
		TurnBasedMatch getMatch();
	}

	public interface LoadMatchesResult extends Result {
		LoadMatchesResponse getMatches();
	}

	public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
		GamesServer.requireConnected(client);
		return new Intent(ACTION_SELECT_OPPONENTS).putExtra("min_players", minPlayers).putExtra("max_players", maxPlayers);
	}

	public Intent getInboxIntent(GoogleApiClient client) {
		GamesServer.requireConnected(client);
		return new Intent(ACTION_INBOX);
	}

	public PendingResult<InitiateMatchResult> createMatch(GoogleApiClient client, TurnBasedMatchConfig config) {
		GamesServer.requireConnected(client);
		// TurnBasedServer has already made the match when this returns, so the PendingResult wraps
		// a finished answer; Play Games creates the match asynchronously.
		return new PendingResult<InitiateMatchResult>(TurnBasedServer.create(config));
	}

	public PendingResult<UpdateMatchResult> takeTurn(GoogleApiClient client, String matchId, byte[] data,
			String pendingParticipantId) {
		GamesServer.requireConnected(client);
		return new PendingResult<UpdateMatchResult>(TurnBasedServer.takeTurn(matchId, data, pendingParticipantId));
	}

	public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId) {
		return finishMatch(client, matchId, null, new ArrayList<ParticipantResult>());
	}

	public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId, byte[] data,
			List<ParticipantResult> results) {
		GamesServer.requireConnected(client);
		return new PendingResult<UpdateMatchResult>(TurnBasedServer.finish(matchId, data, results));
	}

	public PendingResult<InitiateMatchResult> rematch(GoogleApiClient client, String matchId) {
		GamesServer.requireConnected(client);
		return new PendingResult<InitiateMatchResult>(TurnBasedServer.rematch(matchId));
	}

	public PendingResult<InitiateMatchResult> acceptInvitation(GoogleApiClient client, String invitationId) {
		GamesServer.requireConnected(client);
		return new PendingResult<InitiateMatchResult>(TurnBasedServer.accept(invitationId));
	}

	public PendingResult<LoadMatchResult> loadMatch(GoogleApiClient client, String matchId) {
		GamesServer.requireConnected(client);
		return new PendingResult<LoadMatchResult>(TurnBasedServer.load(matchId));
	}

	public PendingResult<LoadMatchesResult> loadMatchesByStatus(GoogleApiClient client, int[] turnStatuses) {
		GamesServer.requireConnected(client);
		return new PendingResult<LoadMatchesResult>(TurnBasedServer.load(turnStatuses));
	}

	public void registerMatchUpdateListener(GoogleApiClient client, OnTurnBasedMatchUpdateReceivedListener listener) {
		GamesServer.requireConnected(client);
		TurnBasedServer.matchListener = listener;
	}
}
