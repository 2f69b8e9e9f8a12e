/*
 * Bridges Google Play Games turn-based multiplayer to the game layer. It opens the opponent-picker
 * and inbox screens, creates, accepts and rematches matches, and turns each match it receives into
 * a JSON command string passed to FrameworkInit's fInterface.sendToCocos. One shared instance,
 * built by init from FrameworkInit's activity and client, acts as the invitation listener, the
 * match-update listener and the callback for starting matches. processMatch is the hub: inbox
 * results, connection hints, update events and start results all reach it, and it records both
 * players in PreferenceHelper and remembers currentMatch. Requests made while signed out set a
 * flag that onSignInSucceeded replays, and updatePendingMatches recounts invitations and my-turn
 * matches after most actions.
 */
package com.lannolin.androidframework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class TurnBasedHelper implements OnInvitationReceivedListener, OnTurnBasedMatchUpdateReceivedListener, ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>{

	/**
	 * The shared instance. Each init call replaces it. If init has not run, getInstance builds a
	 * bare one whose activity, client and handler stay null.
	 */
	private static TurnBasedHelper instance = null;

	public Activity activity;
	public GoogleApiClient client;
	private TurnBasedInterface handler;
	private TurnBasedMatch currentMatch = null;
	/**
	 * Player and participant IDs for the match last taken in by processMatch. While a match has
	 * only one participant, both "other" IDs hold "none".
	 */
	public String currentPlayerID = "";
	public String otherPlayerID = "";
	public String currentParticipantID = "";
	public String otherParticipantID = "";

	/**
	 * Deferred screen requests. showOpponentSelector or showMatches sets one when called while
	 * signed out, onSignInSucceeded consumes it, and onSignInFailed clears both.
	 */
	private boolean createMatch = false;
	private boolean currentMatches = false;
	/**
	 * updatePendingMatches sends UPDATE_PENDING_MATCHES only while this is true.
	 * sendNumberOfMatches sets it and nothing in this class resets it.
	 */
	private boolean updatePending = false;

	/**
	 * Constructor for TurnBasedHelper
	 */
	private TurnBasedHelper() {
	}

	/**
	 * Activity and client are read from FrameworkInit once, here, so init must run after
	 * FrameworkInit holds them.
	 */
	private TurnBasedHelper(TurnBasedInterface _handler) {
		this.activity = FrameworkInit.getInstance().getActivity();
		this.handler = _handler;
        this.client = FrameworkInit.getInstance().getClient();
	}

	/**
	 * Builds a bare instance on first access without init, with a warning toast only when the
	 * player is already signed in.
	 */
	public static TurnBasedHelper getInstance() {
		if (null == instance) {
			if (FrameworkInit.getInstance().isSignedIn) {
				Helper.throwToast("Turnbased Accessed without init! Is turnbased enabled?");
			}
			instance = new TurnBasedHelper();
		}
		return instance;
	}

	/**
	 * Every call discards the earlier instance, together with its currentMatch, IDs and pending
	 * flags.
	 */
	public static void init(TurnBasedInterface _handler) {
		instance = new TurnBasedHelper(_handler);
	}

	/* ******************************************************************************
	 * Methods to be used by the Turnbased interface
	 ********************************************************************************/

	//Called when signedIn Succeeded
	public void onSignInSucceeded(){
        // Registers the listeners, reloads currentMatch and refreshes pending counts before any
        // deferred screen is opened.
        onResume();
		currentPlayerID = Games.Players.getCurrentPlayerId(client);
		// Each flag is cleared only after its screen has started. If showOpponentSelector throws,
		// its flag is set again and showMatches is skipped for this call.
		try{
			if(createMatch){
				showOpponentSelector();
				createMatch = false;
			}
			if(currentMatches){
				showMatches();
				currentMatches = false;
			}
		}
		catch (NotSignedInException e){

		}
	}
	
	//Called when signedIn Failed
	public void onSignInFailed(){
		// Dropping both flags keeps a later successful sign-in from opening screens requested
		// before this failure.
		currentMatches = false;
		createMatch = false;
	}

	//Called when player wants to create a new Match
	public void showOpponentSelector() throws NotSignedInException{
		if(!FrameworkInit.getInstance().isSignedIn){
			createMatch  = true;
			throw new NotSignedInException("");
		}
		// Minimum and maximum are both 1, so the picker asks for exactly one other player.
		Intent intent = Games.TurnBasedMultiplayer.getSelectOpponentsIntent(client, 1, 1);
		// RC_SELECT_PLAYERS is matched in onActivityResult to create the match.
		activity.startActivityForResult(intent, FrameworkInit.RC_SELECT_PLAYERS);
	}

	//Called when player wants to see the match inbox
	public void showMatches() throws NotSignedInException{
		// Same deferral as showOpponentSelector, using the currentMatches flag.
		if(!FrameworkInit.getInstance().isSignedIn){
			currentMatches = true;
			throw new NotSignedInException("");
		}
		Intent intent = Games.TurnBasedMultiplayer.getInboxIntent(client);
		// RC_SHOW_MATCH is matched in onActivityResult to open a match or accept an
		// invitation.
		activity.startActivityForResult(intent, FrameworkInit.RC_SHOW_MATCH);
	}

	/**
	 * Handles a match or invitation carried in the connection hint. A match goes straight to
	 * processMatch. An invitation is accepted first and reaches processMatch through onResult. Any
	 * exception is only logged.
	 */
	public void onConnected(Bundle connectionHint){
		if(connectionHint!=null){
			try{
				// The match key is checked before the invitation key, so a hint that holds both
				// opens the match.
				if(connectionHint.get("turn_based_match")!=null){
					TurnBasedMatch match = connectionHint.getParcelable("turn_based_match");
					processMatch(match);
				}
				else if(connectionHint.get("invitation")!=null){
					FrameworkInit.getInstance().showBusy();
					Invitation invite = connectionHint.getParcelable("invitation");
					acceptInvitation(invite.getInvitationId());
				}
			}
			catch(Exception e){
				GoogleAnalyticsHelper.getInstance().trackEvent("Exception", "onConnected_Turnbasedhelper", e.getMessage(), 0);
			}
		}
	}

	//Called when player is back from the opponent selector or the inbox; returns true if the result was not OK
	public boolean onActivityResult(int requestCode, int resultCode, Intent data){
		boolean resultNotOk = false;
		// Popups are cleared and counts refreshed, with popups shown again, for every request code
		// and result, cancels included, before the result is examined.
		TurnBasedUpdate.removeAllPopups(activity, true);
		updatePendingMatches(true);
		if(resultCode == Activity.RESULT_OK){
			try{
				if(requestCode == FrameworkInit.RC_SELECT_PLAYERS){
					FrameworkInit.getInstance().showBusy();
					// returned from select opponents activity
					final ArrayList<String> invitees = data.getStringArrayListExtra("players");
					// Both auto-match bounds default to 0 when absent. Criteria are built only
					// when at least one auto-match slot was requested; otherwise null is passed
					// and only the invitees are used.
					final int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 0);
					final int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players", 0);
					Bundle autoMatchCriteria = null;
					if (minAutoMatchPlayers > 0) {
						// For example, min 1 and max 1 build criteria for one automatched opponent
						// with an exclusive bit mask of 0.
						autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
					}
										
					TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder()
							.addInvitedPlayers(invitees)
							.setAutoMatchCriteria(autoMatchCriteria).build();
					// The new match arrives in onResult(InitiateMatchResult). That method passes
					// it to processMatch and hides the busy indicator shown above.
					Games.TurnBasedMultiplayer.createMatch(client, tbmc).setResultCallback(this);

				}
				else if(requestCode == FrameworkInit.RC_SHOW_MATCH){
					// The inbox returns either a chosen match or an invitation. If both extras are
					// present, the match wins.
					if(data.hasExtra("turn_based_match")){
						FrameworkInit.getInstance().showBusy();
						TurnBasedMatch match = data.getParcelableExtra("turn_based_match");
						processMatch(match);
					}
					else if(data.hasExtra("invitation")){
						FrameworkInit.getInstance().showBusy();
						Invitation invite = data.getParcelableExtra("invitation");
						acceptInvitation(invite.getInvitationId());
					}
				}
			}
			catch (Exception e){
				// A failure here, for example null data, is only logged; the method still returns
				// false because the result code was OK.
				GoogleAnalyticsHelper.getInstance().trackEvent("Exception", "OnActivityResult_TurnbasedHelper", e.getMessage(), 1);
			}
		}
		else{
			resultNotOk = true;
		}

		return resultNotOk;
	}

	//Called when a matchs is over
	public void matchCompleted(String matchID){
		try{
			Games.TurnBasedMultiplayer.finishMatch(client, matchID);
			updatePendingMatches(false);
		}
		catch(Exception e){
			GoogleAnalyticsHelper.getInstance().trackEvent("Exception", "MatchCompleted_TurnbasedHelper", e.getMessage(), 1);
		}
	}
	
	/**
	 * Loads a match into the helper and tells the game layer which screen to show. It skips a
	 * repeat of currentMatch. Otherwise it stores both players in PreferenceHelper, sets the ID
	 * fields, keeps the match as currentMatch and sends a COMMAND JSON. The busy indicator is
	 * hidden on every path.
	 */
	public void processMatch(TurnBasedMatch match){
		boolean matchOver = false;
		// Same ID and byte-equal data means nothing changed, so the game layer is not told twice.
		// Arrays.equals treats two null arrays as equal, so a repeated new match with no data is
		// skipped as well.
		if (null != currentMatch && match.getMatchId().equals(currentMatch.getMatchId()) && Arrays.equals(match.getData(), currentMatch.getData())) {
			FrameworkInit.getInstance().hideBusy();
			return;
		}
		try {
			// Registers this helper for updates again each time a match is opened.
			Games.TurnBasedMultiplayer.registerMatchUpdateListener(client, this);
		
			currentPlayerID = Games.Players.getCurrentPlayerId(client);
			// Participant IDs belong to one match, so the current player's ID must be looked up in
			// this match.
			currentParticipantID = match.getParticipantId(currentPlayerID);
			
			PreferenceHelper.getInstance().setString("currentMatchID", match.getMatchId());
			
			// Player1 is always the first participant, whoever the current player is. Its ID falls
			// back to the participant ID when getPlayer returns null.
			Participant participant = match.getParticipants().get(0);
			PreferenceHelper.getInstance().setString("Player1Name", participant.getDisplayName());
			PreferenceHelper.getInstance().setBoolean("AutoMatchedGame", match.getAutoMatchCriteria() != null);
			PreferenceHelper.getInstance().setBoolean("TURN_BASED_REMATCH", match.canRematch());
			if(participant.getPlayer() != null){
				PreferenceHelper.getInstance().setString("Player1ID", participant.getPlayer().getPlayerId());
			}
			else{
				PreferenceHelper.getInstance().setString("Player1ID", participant.getParticipantId());
			}

			BasicServices.getInstance().loadPlayerImage(activity, participant, null);
			// True only when the match status is complete.
			PreferenceHelper.getInstance().setBoolean("Match_Got_Over", (match.getStatus() == TurnBasedMatch.MATCH_STATUS_COMPLETE)? true : matchOver);

			// The other side is whichever of the first two participants is not the current one.
			// Player2 is always the second participant. For example, if the current participant is
			// the second one, both other IDs come from the first.
			if(match.getParticipants().size() > 1){
				Participant participant2 = match.getParticipants().get(1);
				if(currentParticipantID.equals(participant.getParticipantId())){
					otherParticipantID = participant2.getParticipantId();
					if(participant2.getPlayer()!=null){
						otherPlayerID = participant2.getPlayer().getPlayerId();
					}
					else{
						otherPlayerID = otherParticipantID;
					}
				}
				else{
					otherParticipantID = participant.getParticipantId();
					if(participant.getPlayer()!=null){
						otherPlayerID = participant.getPlayer().getPlayerId();
					}
					else{
						otherPlayerID = otherParticipantID;
					}
				}

				PreferenceHelper.getInstance().setString("Player2Name", participant2.getDisplayName());
				if(participant2.getPlayer()!=null){
					PreferenceHelper.getInstance().setString("Player2ID", participant2.getPlayer().getPlayerId());
				}
				else{
					PreferenceHelper.getInstance().setString("Player2ID", participant2.getParticipantId());
				}
				
				BasicServices.getInstance().loadPlayerImage(activity, participant2, null);
			}
			else{
				// A lone participant means the opponent slot is still open.
				// sendTurnWithChangingPlayer checks for the "none" marker set here.
				PreferenceHelper.getInstance().setString("Player2Name", "Auto Match");
				otherPlayerID = "none";
				otherParticipantID = "none";
			}
			
			// currentMatch is set before the command is sent, so the duplicate check above skips a
			// repeat of this same data.
			currentMatch = match;
			TurnBasedUpdate.removePopup(activity, currentMatch.getMatchId(), TurnBasedUpdate.TYPE_MATCH_UPDATE);
			
			String COMMAND;
			String data = null;
			
			// Command choice: no data gives START_NEW_M_GAME. Data with ourselves as the pending
			// participant gives EXISTING_TAKE_TURN. Anything else, including a match with no
			// pending participant, gives EXISTING_WATCH_TURN.
			if(match.getData()==null){
				COMMAND = "START_NEW_M_GAME";
				GoogleAnalyticsHelper.getInstance().trackEvent("GameEvent",
						"NewMultiplayerCreated", currentPlayerID, PreferenceHelper
						.getInstance().getInt(
								RHelper.getStringFromResource("default_leaderboard_id")));
			}
			else{
				if(match.getPendingParticipantId()!=null && match.getPendingParticipantId().equals(currentParticipantID)){
					COMMAND = "EXISTING_TAKE_TURN";
				}
				else{
					COMMAND = "EXISTING_WATCH_TURN";
				}
				// Decoded with the platform default charset, matching the getBytes calls in the
				// send methods.
				data = new String(match.getData());
				
			}
			
			try{
				JSONObject turnBasedData = new JSONObject();
				turnBasedData.put("COMMAND",COMMAND);
				// For a new game data is null, and JSONObject.put with a null value removes the
				// key, so DATA is then absent from the string.
				turnBasedData.put("DATA",data);
				turnBasedData.put("MATCH_ID",currentMatch.getMatchId());
				turnBasedData.put("CURRENT_PARTICIPANT",currentParticipantID);
				turnBasedData.put("OTHER_PARTICIPANT",otherParticipantID);
				
				FrameworkInit.getInstance().fInterface.sendToCocos(turnBasedData.toString());
			}
			catch (Exception e){

			}

			FrameworkInit.getInstance().hideBusy();
		}
		catch (Exception e){
			GoogleAnalyticsHelper.getInstance().trackEvent("Exception",
					"ProcessMatch_TurnbasedHelper", e.getMessage(), 1);
		}
		finally{
			// Runs even when an exception was only logged, so the busy indicator never stays up
			// after this method.
			FrameworkInit.getInstance().hideBusy();
		}
	}
	
	/**
	 * Saves new data while keeping the turn on the given participant. Unlike
	 * sendTurnWithChangingPlayer, the result is neither awaited nor retried.
	 */
	public void sendTurnWithoutChangingPlayer(String _data, String _matchId,
			String _currentParticipant) {
		TurnBasedUpdate.removePopup(activity, _matchId,
				TurnBasedUpdate.TYPE_MATCH_UPDATE);

		try {
			byte[] data = _data.getBytes();
			Games.TurnBasedMultiplayer.takeTurn(client, _matchId, data,
					_currentParticipant);

			GoogleAnalyticsHelper.getInstance().trackEvent("GameEvent",
					"Move_Without_Turn", currentPlayerID, PreferenceHelper
							.getInstance().getInt(
									RHelper
											.getStringFromResource("default_leaderboard_id")));

		} catch (Exception e) {
			GoogleAnalyticsHelper.getInstance().trackEvent("Exception",
					"SendTurnWithoutChanging_Turnbasedhelper", e.getMessage(),
					1);
		}
	}
	
	public void restartMatch(String matchId){
		try{
			// The rematch reaches onResult(InitiateMatchResult), which opens the new match and
			// hides the busy indicator shown below.
			Games.TurnBasedMultiplayer.rematch(client, matchId).setResultCallback(this);
			GoogleAnalyticsHelper.getInstance().trackEvent("GameEvent",
					"restartMatch", currentPlayerID, 0);
			FrameworkInit.getInstance().showBusy();

		}
		catch(Exception e){
			GoogleAnalyticsHelper.getInstance().trackEvent("Exception",
					"RestartMatch_TurnbasedHelper", e.getMessage(), 1);
		}
	}
	
	/**
	 * Passes the turn to the other participant. For "none" in any letter case, it passes null,
	 * which Play Games takes as handing the turn to an automatched player.
	 */
	public void sendTurnWithChangingPlayer(String _data, String _matchId,
			String _otherParticipant) {
		TurnBasedUpdate.removePopup(activity, _matchId,
				TurnBasedUpdate.TYPE_MATCH_UPDATE);

		try {
			byte[] data = _data.getBytes();
			if(!_otherParticipant.equalsIgnoreCase("none")){
				// Trial 0 starts a fresh retry count.
				sendTurnWithChanging(_matchId, data, 0, _otherParticipant);
			}
			else{
				sendTurnWithChanging(_matchId, data, 0, null);
			}
			GoogleAnalyticsHelper.getInstance().trackEvent("GameEvent",
					"Move_With_Turn", currentPlayerID, PreferenceHelper
							.getInstance().getInt(
									RHelper
											.getStringFromResource("default_leaderboard_id")));

		} catch (Exception e) {
			GoogleAnalyticsHelper.getInstance().trackEvent("Exception",
					"SendTurnWithChanging_TurnbasedHelper", e.getMessage(), 1);
		}
	}
	
	// Takes the turn, retrying up to three times before asking the player
	private void sendTurnWithChanging(final String matchID, final byte[] data,
			final int trial, final String otherPlayer) {
		try {
			// For example, failures at trials 0, 1 and 2 each send again, and a failure at trial 3
			// opens the dialog instead. Any status that checkStatusCode accepts, the deferred one
			// included, ends the chain. Each rejected status also shows its own toast and alert.
			PendingResult<TurnBasedMultiplayer.UpdateMatchResult> pendingResult = Games.TurnBasedMultiplayer.takeTurn(client, matchID, data,
					otherPlayer);
			pendingResult.setResultCallback(new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
				@Override
				public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
					try {
						if (!checkStatusCode(result.getStatus().getStatusCode())) {
							if (trial < 3) {
								sendTurnWithChanging(matchID, data, trial + 1,
										otherPlayer);
							} else {
								didNotUpdate(matchID, data, otherPlayer);
							}
						}
					} catch (Exception e) {
						GoogleAnalyticsHelper.getInstance().trackEvent(
								"Exception",
								"onResult_sendTurn_TurnbasedHelper",
								e.getMessage(), 1);
					}
				}
			});

			// Runs as soon as the request is queued, without waiting for the callback above.
			updatePendingMatches(false);

		} catch (Exception e) {
			GoogleAnalyticsHelper
					.getInstance()
					.trackEvent("Exception",
							"SendTurnWithoutChangingPrivate_TurnbasedHelper",
							e.getMessage(), 1);
		}
	}
	
	/**
	 * Yes restarts the chain from trial 0, giving another full set of attempts; No drops this
	 * turn's data.
	 */
	private void didNotUpdate(final String match, final byte[] data, final String otherPlayer){
		try {
			new AlertDialog.Builder(activity)
					.setTitle(R.string.could_not_update)
					.setMessage(R.string.try_again_network)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									sendTurnWithChanging(match, data, 0, otherPlayer);
								}

							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}

							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		} catch (Exception e) {
			GoogleAnalyticsHelper.getInstance().trackEvent("Exception",
					"didNotUpdate_TurnbasedHelper", e.getMessage(), 1);
		}
	}
	
	/**
	 * Finishes a two-player match with final data and opposite results. The current participant
	 * gets a win when won is true and the other a loss, and the reverse otherwise; placings are
	 * left uninitialized. It does nothing when signed out, and the finish result is not awaited.
	 */
	public void winPostGameOver(String _data, boolean won, String _matchId, String _currentParticipant, String _otherParticipant){

		TurnBasedUpdate.removePopup(activity, _matchId, TurnBasedUpdate.TYPE_MATCH_UPDATE);
		
		try{
			if(FrameworkInit.getInstance().isSignedIn){
				Log.i("Turn Based", "Called game over");
				byte[] data = _data.getBytes();
				List<ParticipantResult> pResults = new ArrayList<ParticipantResult>(2);
				pResults.add(new ParticipantResult(_currentParticipant, won ? ParticipantResult.MATCH_RESULT_WIN : ParticipantResult.MATCH_RESULT_LOSS, ParticipantResult.PLACING_UNINITIALIZED));
				pResults.add(new ParticipantResult(_otherParticipant, !won ? ParticipantResult.MATCH_RESULT_WIN : ParticipantResult.MATCH_RESULT_LOSS, ParticipantResult.PLACING_UNINITIALIZED));
				Games.TurnBasedMultiplayer.finishMatch(client, _matchId, data, pResults);
		    }
		}
		catch(Exception e){
			GoogleAnalyticsHelper.getInstance().trackEvent("Exception", "DidNotUpdate_TurnbasedHelper", e.getMessage(), 1);
		}
	}
		
	/**
	 * A one-button alert shown on the activity. checkStatusCode uses it for every listed failure
	 * status.
	 */
	private void showAlert(int titleRes, int messageRes){
		new AlertDialog.Builder(activity)
        .setTitle(titleRes)
        .setMessage(messageRes)
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
            	dialog.dismiss();
            }

        })
        .setIcon(android.R.drawable.ic_dialog_alert)
        .show();
	}

	// Returns true if the status code means the operation succeeded or was deferred
	private boolean checkStatusCode(int statusCode){
		switch(statusCode)
		{
			case GamesStatusCodes.STATUS_OK:
				return true;
	
			case 5:
				// This is OK; the action is stored by Google Play Services and will
				// be dealt with later.
				showAlert(R.string.network_error, R.string.update_when_network);
				return true;
	
			// Every listed code below shows a toast and an alert and returns false. A false result
			// makes sendTurnWithChanging retry and keeps the load callbacks from calling
			// processMatch.
			case 6:
				Helper.throwToast("Network Error Operation Failed");
				showAlert(R.string.network_error, R.string.try_again_network);
				return false;
	
			case 2:
				// Also asks FrameworkInit to reconnect the client before the alert appears.
				Helper.throwToast("Client Reconnect Required");
				FrameworkInit.getInstance().clientReconnect();
				showAlert(R.string.network_error, R.string.try_again_network);
				return false;
	
			case 1:
				Helper.throwToast("Internal Error");
				showAlert(R.string.internal_error, R.string.try_again_internal);
				return false;
				
			case 6507:
				Helper.throwToast("Match Locally Modified");
				showAlert(R.string.internal_error, R.string.try_again_internal);
				return false;
				
			case 6505:
				Helper.throwToast("Already Rematched");
				showAlert(R.string.internal_error, R.string.try_again_internal);
				return false;
				
			case 6001:
				Helper.throwToast("Not Trusted Tester");
				showAlert(R.string.internal_error, R.string.try_again_internal);
				return false;
				
	
			case 6501:
				Helper.throwToast("Inactive match error");
				showAlert(R.string.internal_error, R.string.try_again_internal);
				return false;			
	
			// Unlisted codes fail silently, with no toast or alert.
			default:
				return false;
		}
	}
	
	
	
	

	/********************************************************************
	 * Methods that implement the interfaces
	 ********************************************************************/
	
	//Called when the match is updated
	@Override
	public void onTurnBasedMatchReceived(final TurnBasedMatch match) {
		// When it is our turn, this first sends MATCH_UPDATE. An update for currentMatch then goes
		// through processMatch, which ignores unchanged data. A my-turn update for any other match
		// instead shows a popup naming the last updater.
		try{
			if(match.getTurnStatus()==TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN){
				try{
					JSONObject turnBasedData = new JSONObject();
					turnBasedData.put("COMMAND","MATCH_UPDATE");
					turnBasedData.put("MATCH_ID",match.getMatchId());
	
					FrameworkInit.getInstance().fInterface.sendToCocos(turnBasedData.toString());
				}
				catch (Exception e){

				}
			}
			if(null!=currentMatch&&match.getMatchId().equals(currentMatch.getMatchId())){
				processMatch(match);
			}
			else{
				if(match.getTurnStatus()==TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN){
					TurnBasedUpdate updateNotice = new TurnBasedUpdate();
					Participant participant = match.getParticipant(match.getLastUpdaterId());
					
					updateNotice.showUpdateMatch(activity, match, participant, true);
				}
			}
			// Refreshes counts without showing popups again.
			updatePendingMatches(false);
		}
		catch(Exception e){
			GoogleAnalyticsHelper.getInstance().trackEvent("Exception", "onTurnBasedMatchReceived_TurnbasedHelper", e.getMessage(), 1);
		}
	}

	@Override
	public void onTurnBasedMatchRemoved(String matchId) {
	}

	//Called when a new Invite is recieved
	@Override
	public void onInvitationReceived(Invitation invitation) {
		// Shows a popup, refreshes counts, then sends MATCH_INVITE with the invitation ID. JSON
		// errors are ignored.
		TurnBasedUpdate invitationPopup = new TurnBasedUpdate();
		invitationPopup.showUpdateInvite(activity, invitation);
		updatePendingMatches(false);
		try{
			JSONObject turnBasedData = new JSONObject();
			turnBasedData.put("COMMAND","MATCH_INVITE");
			turnBasedData.put("INVITE_ID",invitation.getInvitationId());

			FrameworkInit.getInstance().fInterface.sendToCocos(turnBasedData.toString());
		}
		catch (Exception e){

		}
	}

	@Override
	public void onInvitationRemoved(String invitationId) {
	}


	/********************************************************************
	 * Match handling
	 ********************************************************************/

	public void acceptInvitation(String invitationId){
		try{
			// The busy indicator shown here is hidden again in finally once the request is queued.
			// The accepted match then reaches processMatch through onResult, which hides it once
			// more.
			FrameworkInit.getInstance().showBusy();
            // Removes the popup for this invitation, so accepting from the inbox or a hint does
            // not leave it on screen.
            TurnBasedUpdate.removePopup(activity, invitationId, TurnBasedUpdate.TYPE_INVITATION);
			Games.TurnBasedMultiplayer.acceptInvitation(client, invitationId).setResultCallback(this);
		}
		catch(Exception e){
			GoogleAnalyticsHelper.getInstance().trackEvent("Exception", "AcceptInvitation_TurnbasedHelper", e.getMessage(), 1);
		}
		finally{
			FrameworkInit.getInstance().hideBusy();
		}
	}

	/**
	 * Registers both listeners and reloads currentMatch so that changes made while paused reach
	 * processMatch, which passes them on only if the data differs. It then refreshes counts and
	 * shows popups again.
	 */
	public void onResume(){
		try {
			Games.TurnBasedMultiplayer.registerMatchUpdateListener(client, this);
			Games.Invitations.registerInvitationListener(client, this);
			if(currentMatch!=null){
				Games.TurnBasedMultiplayer.loadMatch(client, currentMatch.getMatchId()).setResultCallback(new ResultCallback<TurnBasedMultiplayer.LoadMatchResult>() {

					@Override
					public void onResult(TurnBasedMultiplayer.LoadMatchResult loadResult) {
						try{
							// Checks for a null match before the status, so an empty load is
							// ignored.
							if(loadResult.getMatch() != null){
								if(checkStatusCode(loadResult.getStatus().getStatusCode())){
									processMatch(loadResult.getMatch());
								}
							}
						}
						catch (Exception e) {
							GoogleAnalyticsHelper.getInstance().trackEvent("Exception", "onResult_onResume_TurnbasedHelper", e.getMessage(), 1);
						}	
					}
				});
			}
			updatePendingMatches(true);
		}
		catch (Exception e) {
			GoogleAnalyticsHelper.getInstance().trackEvent("Exception", "onResume_TurnbasedHelper", e.getMessage(), 1);
		}
	}

	/**
	 * Shows the given match at once from the local copy, then reloads it from the server. The
	 * reloaded copy reaches the game layer only if its data differs from the first.
	 */
	public void resumeMatch(final TurnBasedMatch currentMatch){
		try {
			processMatch(currentMatch);
			Games.TurnBasedMultiplayer.loadMatch(client, currentMatch.getMatchId()).setResultCallback(new ResultCallback<TurnBasedMultiplayer.LoadMatchResult>() {

				@Override
				public void onResult(TurnBasedMultiplayer.LoadMatchResult loadResult) {
					try{
						if(checkStatusCode(loadResult.getStatus().getStatusCode()))
							processMatch(loadResult.getMatch());
					}
					catch (Exception e) {
						GoogleAnalyticsHelper.getInstance().trackEvent("Exception", "onResult_resumeMatch_TurnbasedHelper", e.getMessage(), 1);
					}	
				}
			});
		}
		catch (Exception e) {
			GoogleAnalyticsHelper.getInstance().trackEvent("Exception", "resumeMatch_TurnbasedHelper", e.getMessage(), 1);
		}
	}

	public void updatePendingMatches(final boolean fromResume ){
		try{
			// Loads matches where we are invited or where it is our turn. The count is invitations
			// plus my-turn matches; for example, 2 invitations and 3 turns give 5. The count is
			// stored as yourMoveMatches and sent while updatePending is set. With fromResume true,
			// it also shows a popup for each invitation and for each my-turn match with two or
			// more participants, and logs the count.
			Games.TurnBasedMultiplayer.loadMatchesByStatus(client, new int[] {TurnBasedMatch.MATCH_TURN_STATUS_INVITED, TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN}).setResultCallback(new ResultCallback<TurnBasedMultiplayer.LoadMatchesResult>() {

				@Override
				public void onResult(TurnBasedMultiplayer.LoadMatchesResult result) {
					try {
						if(checkStatusCode(result.getStatus().getStatusCode())){
	
							int numberOfMatches = 0;
							LoadMatchesResponse response = result.getMatches();
	
							InvitationBuffer invites = response.getInvitations();
	
							if(fromResume){
								for(int i = 0; i < invites.getCount(); i++){
									new TurnBasedUpdate().showUpdateInvite(activity, invites.get(i));
								}
							}
	
							numberOfMatches += invites.getCount();
	
							TurnBasedMatchBuffer turns = response.getMyTurnMatches();
							numberOfMatches += turns.getCount();
	
							if(fromResume){
								for(int i = 0; i < turns.getCount(); i++){
									// freeze copies the match out of the buffer so it stays usable
									// after response.close().
									TurnBasedMatch match = turns.get(i).freeze();
									if(match.getParticipants().size() > 1){
										// The opponent is the first participant unless that one is
										// us, in which case it is the second.
										Participant otherPlayer = match.getParticipants().get(0);
	
										if(match.getParticipantId(currentPlayerID).equals(otherPlayer.getParticipantId())){
											otherPlayer = match.getParticipants().get(1);
										}
	
										TurnBasedUpdate updateNotice = new TurnBasedUpdate();
										updateNotice.showUpdateMatch(activity, match.freeze(), otherPlayer, true);
									}
								}
	
								GoogleAnalyticsHelper.getInstance().trackEvent("GameEvent",
										"PendingMatchesOnResume", currentPlayerID, numberOfMatches);
							}
	
							// Writes only when the stored count differs.
							if(PreferenceHelper.getInstance().getInt("yourMoveMatches") != numberOfMatches){
								PreferenceHelper.getInstance().setInt("yourMoveMatches", numberOfMatches);
							}
							
							// Releases the buffers. This must follow every get call on invites and
							// turns.
							response.close();
	
							if(updatePending){
								try{
									Log.i("Number", "Sendig your turn matches ");
									JSONObject turnBasedData = new JSONObject();
									turnBasedData.put("COMMAND","UPDATE_PENDING_MATCHES");
									turnBasedData.put("NUMBER",numberOfMatches);

									FrameworkInit.getInstance().fInterface.sendToCocos(turnBasedData.toString());
								}
								catch (Exception e){
									GoogleAnalyticsHelper
											.getInstance()
											.trackEvent("Exception",
													"sendMatches_TurnbasedHelper",
													e.getMessage(), 1);
								}
								}
						}
					}
					catch (Exception e) {
						GoogleAnalyticsHelper.getInstance().trackEvent("Exception", "onResult_updatePending_TurnbasedHelper", e.getMessage(), 1);
					}	
				}
			});
		}
		catch (Exception e) {
			GoogleAnalyticsHelper.getInstance().trackEvent("Exception", "updatePendingMatches_TurnbasedHelper", e.getMessage(), 1);
		}
	}

	//Called when a match has been created, accepted or rematched
	@Override
	public void onResult(TurnBasedMultiplayer.InitiateMatchResult result) {
		try {
			TurnBasedMatch match = result.getMatch();
			if (!checkStatusCode(result.getStatus().getStatusCode())) {
				FrameworkInit.getInstance().hideBusy();
				return;
			}
			processMatch(match);
		} catch (Exception e) {
			GoogleAnalyticsHelper.getInstance().trackEvent("Exception",
					"onResult_initiateMatch_TurnbasedHelper", e.getMessage(), 1);
		}
		finally{
			FrameworkInit.getInstance().hideBusy();
		}
	}

	public void leftGame(){
		// Clearing currentMatch stops onResume from reloading it and lets the same match pass
		// processMatch's duplicate check later. The refresh shows popups again for pending
		// matches.
		currentMatch = null;
		updatePendingMatches(true);
	}
	
	public void sendNumberOfMatches(){
		// Takes effect at the next updatePendingMatches result, not right away.
		updatePending = true;
	}
}
