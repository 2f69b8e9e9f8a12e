package com.lannolin.androidframework;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedServer;
import com.lannolin.communication.JniHelper;
import com.lannolin.host.GameHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TurnBasedTest {
	private GameHost host;

	@Before
	public void signIn() {
		host = GameHost.start();
		host.signIn();
	}

	private String call(String command, String... pairs) throws Exception {
		// Pairs alternate key and value, and every value goes in as a string; an odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		JSONObject json = new JSONObject().put("COMMAND", command);
		for (int i = 0; i < pairs.length; i += 2) {
			json.put(pairs[i], pairs[i + 1]);
		}
		return host.call(json.toString());
	}

	private JSONObject last(String command) throws Exception {
		// Scans every message sent so far and keeps the latest with this COMMAND, giving null if
		// there is none; any message that is not JSON makes the scan throw.
		JSONObject found = null;
		for (String message : host.sentToEngine()) {
			JSONObject json = new JSONObject(message);
			found = json.getString("COMMAND").equals(command) ? json : found;
		}
		return found;
	}

	private String startMatch(Intent selected) throws Exception {
		call("START_TURN_BASED");
		// Assumes the selector is the next started activity; the match id comes from the latest
		// START_NEW_M_GAME, so it is stale if the result starts no match.
		assertEquals(TurnBasedMultiplayer.ACTION_SELECT_OPPONENTS, host.nextStartedActivity().getAction());
		host.activityResult(1234, Activity.RESULT_OK, selected);
		return last("START_NEW_M_GAME").getString("MATCH_ID");
	}

	private Intent players(String... ids) {
		return new Intent().putStringArrayListExtra("players", new ArrayList<String>(Arrays.asList(ids)));
	}

	private String turn(String matchId) {
		TurnBasedMatch match = TurnBasedServer.match(matchId);
		// Gives the data and then the pending participant, joined by a comma; a match with no one
		// pending reads as "data,null", since concatenation prints null.
		return new String(match.getData()) + "," + match.getPendingParticipantId();
	}

	private List<View> popups() {
		List<View> found = new ArrayList<View>();
		// Finds the popups among every view added to the activity's window manager by whether it
		// holds the description text view.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(host.activity.getWindowManager())).getViews()) {
			if (view.findViewById(R.id.textDescription) != null) {
				found.add(view);
			}
		}
		return found;
	}

	private void touch(View popup) {
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (1,1) stands for a tap, and settle() lets the work it starts
		// finish.
		popup.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		host.settle();
	}

	@Test
	public void selectorStartsMatchAndTurnsPass() throws Exception {
		String id = startMatch(players("player_ann"));
		JSONObject start = last("START_NEW_M_GAME");
		// The starter is p_1 and the one selected opponent is p_2.
		assertEquals("p_1", start.getString("CURRENT_PARTICIPANT"));
		assertEquals("p_2", start.getString("OTHER_PARTICIPANT"));
		assertEquals("{\"RESPONSE\":\"" + GamesServer.PLAYER_ID + "\"}", call("GET_CURRENT_PLAYER"));
		assertEquals("{\"RESPONSE\":\"player_ann\"}", call("GET_OTHER_PLAYER"));
		assertTrue(new File(host.activity.getFilesDir(), "player_ann").length() > 0);

		// Changing passes the turn to OTHER_PARTICIPANT, so p_2 is pending after "one"; the
		// WITHOUT_CHANGING call below names p_1, which stays pending with "three".
		call("SEND_DATA_WITH_CHANGING", "DATA", "one", "MATCH_ID", id, "OTHER_PARTICIPANT", "p_2");
		assertEquals("one,p_2", turn(id));
		// The other side moves on the server; the game hears of it as MATCH_UPDATE and hands the
		// engine the new data as EXISTING_TAKE_TURN.
		TurnBasedServer.move(id, "two".getBytes());
		host.settle();
		assertEquals(id, last("MATCH_UPDATE").getString("MATCH_ID"));
		assertEquals("two", last("EXISTING_TAKE_TURN").getString("DATA"));
		call("SEND_DATA_WITHOUT_CHANGING", "DATA", "three", "MATCH_ID", id, "CURRENT_PARTICIPANT", "p_1");
		assertEquals("three,p_1", turn(id));

		// auto-match: the player alone, no one named to play next
		Intent auto = new Intent().putExtra("min_automatch_players", 1).putExtra("max_automatch_players", 1);
		// With min and max automatch players both 1 no opponent is known at the start, so
		// OTHER_PARTICIPANT is "none", and passing the turn to "none" leaves no one pending.
		String alone = startMatch(auto);
		assertEquals("none", last("START_NEW_M_GAME").getString("OTHER_PARTICIPANT"));
		call("SEND_DATA_WITH_CHANGING", "DATA", "four", "MATCH_ID", alone, "OTHER_PARTICIPANT", "none");
		assertEquals("four,null", turn(alone));
	}

	private int result(String matchId, String participantId) {
		return TurnBasedServer.match(matchId).getParticipant(participantId).getResult().getResult();
	}

	@Test
	public void gameOverFinishesWithResultsAndRematches() throws Exception {
		String id = startMatch(players("player_ann"));
		// Ends the match with no one pending, a win for CURRENT_PARTICIPANT and a loss for
		// OTHER_PARTICIPANT; LOSE_POST_GAMEOVER below gives the reverse.
		call("WIN_POST_GAMEOVER", "DATA", "won", "MATCH_ID", id, "CURRENT_PARTICIPANT", "p_1", "OTHER_PARTICIPANT", "p_2");
		assertEquals("won,null", turn(id));
		assertEquals(ParticipantResult.MATCH_RESULT_WIN, result(id, "p_1"));
		assertEquals(ParticipantResult.MATCH_RESULT_LOSS, result(id, "p_2"));

		// A rematch of a finished match is a new match, announced again with START_NEW_M_GAME
		// under a different id.
		call("RESTART_TURNBASED", "MATCH_ID", id);
		String second = last("START_NEW_M_GAME").getString("MATCH_ID");
		assertNotEquals(id, second);
		call("LOSE_POST_GAMEOVER", "DATA", "lost", "MATCH_ID", second, "CURRENT_PARTICIPANT", "p_1", "OTHER_PARTICIPANT", "p_2");
		assertEquals(ParticipantResult.MATCH_RESULT_LOSS, result(second, "p_1"));
		assertEquals(ParticipantResult.MATCH_RESULT_WIN, result(second, "p_2"));

		call("RESTART_TURNBASED", "MATCH_ID", second);
		String third = last("START_NEW_M_GAME").getString("MATCH_ID");
		// TURNBASEDMATCH_COMPLETE marks the match complete without setting any participant's
		// result.
		call("TURNBASEDMATCH_COMPLETE", "MATCH_ID", third);
		assertEquals(TurnBasedMatch.MATCH_STATUS_COMPLETE, TurnBasedServer.match(third).getStatus());
		assertNull(TurnBasedServer.match(third).getParticipant("p_1").getResult());
	}

	/** The engine calls from its own thread: the rematch's result can come before the busy dialog is shown. */
	@Test
	public void rematchFromTheEngineThreadLeavesNoBusyDialog() throws Exception {
		String id = startMatch(players("player_ann"));
		call("WIN_POST_GAMEOVER", "DATA", "won", "MATCH_ID", id, "CURRENT_PARTICIPANT", "p_1", "OTHER_PARTICIPANT", "p_2");
		final String restart = new JSONObject().put("COMMAND", "RESTART_TURNBASED").put("MATCH_ID", id).toString();
		// The command runs on a separate thread as the engine's would, bypassing call()'s settle;
		// join and then settle let the result reach the main looper.
		Thread engine = new Thread(() -> JniHelper.apiCall(restart));
		engine.start();
		engine.join();
		host.settle();
		assertNotEquals(id, last("START_NEW_M_GAME").getString("MATCH_ID"));
		// Every dialog ever shown is checked: no progress dialog may still be showing once the
		// rematch has started.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
		}
	}

	@Test
	public void inboxOpensMatchOnceAndAcceptsInvitation() throws Exception {
		String id = startMatch(players("player_ann"));
		call("SEND_DATA_WITH_CHANGING", "DATA", "one", "MATCH_ID", id, "OTHER_PARTICIPANT", "p_2");
		// After "one" the turn is with p_2, so the match picked in the inbox reaches the engine as
		// EXISTING_WATCH_TURN.
		call("SHOW_MATCHES");
		assertEquals(TurnBasedMultiplayer.ACTION_INBOX, host.nextStartedActivity().getAction());
		Intent picked = new Intent().putExtra("turn_based_match", TurnBasedServer.match(id));
		host.activityResult(1235, Activity.RESULT_OK, picked);
		assertEquals("one", last("EXISTING_WATCH_TURN").getString("DATA"));
		// the same match with the same data is not processed again
		int sent = host.sentToEngine().size();
		// Returning the same match with the same data again sends nothing: the count of engine
		// messages is unchanged.
		host.activityResult(1235, Activity.RESULT_OK, picked);
		assertEquals(sent, host.sentToEngine().size());

		Invitation invitation = TurnBasedServer.invite("player_bob");
		host.settle();
		// An invitation picked in the inbox is accepted: the new match is announced under the
		// invitation's id, with this player as p_2.
		host.activityResult(1235, Activity.RESULT_OK, new Intent().putExtra("invitation", invitation));
		assertEquals(invitation.getInvitationId(), last("START_NEW_M_GAME").getString("MATCH_ID"));
		assertEquals("p_2", last("START_NEW_M_GAME").getString("CURRENT_PARTICIPANT"));
	}

	@Test
	public void popupsAcceptInvitationAndResumeOtherMatch() throws Exception {
		String id = startMatch(players("player_ann"));
		call("SEND_DATA_WITH_CHANGING", "DATA", "one", "MATCH_ID", id, "OTHER_PARTICIPANT", "p_2");
		// An invitation arriving during play is told to the engine as MATCH_INVITE and shown as a
		// popup whose text names the inviting player.
		String invited = TurnBasedServer.invite("player_bob").getInvitationId();
		host.settle();
		assertEquals(invited, last("MATCH_INVITE").getString("INVITE_ID"));
		View popup = popups().get(0);
		assertTrue(((TextView) popup.findViewById(R.id.textDescription)).getText().toString().contains("player_bob"));
		// Touching the popup accepts the invitation and takes the popup away.
		touch(popup);
		assertEquals(invited, last("START_NEW_M_GAME").getString("MATCH_ID"));
		assertTrue(popups().isEmpty());

		// The other player now moves in the first match: MATCH_UPDATE is sent, but the turn is
		// taken only once that match's popup is touched.
		TurnBasedServer.move(id, "two".getBytes());
		host.settle();
		assertEquals(id, last("MATCH_UPDATE").getString("MATCH_ID"));
		assertNull(last("EXISTING_TAKE_TURN"));
		touch(popups().get(0));
		assertEquals(id, last("EXISTING_TAKE_TURN").getString("MATCH_ID"));
	}

	@Test
	public void pendingCountSentAndPopupsRemovedOnPause() throws Exception {
		startMatch(players("player_ann"));
		TurnBasedServer.invite("player_bob");
		host.settle();
		// The started match and the invitation make 2 pending matches, each with its own popup.
		call("SEND_NUMBER_OF_MATCHES");
		call("LEAVING_GAME");
		assertEquals(2, last("UPDATE_PENDING_MATCHES").getInt("NUMBER"));
		assertEquals(2, popups().size());
		// Pausing through the controller, not by any command, removes every popup.
		host.controller.pause();
		host.settle();
		assertTrue(popups().isEmpty());
	}

	@Test
	public void refusedTurnIsRetriedThenPlayerAsked() throws Exception {
		startMatch(players("player_ann"));
		// The server does not know match_gone, so each attempt is refused: 4 refusals before the
		// player is asked, and 4 more after the positive button retries.
		call("SEND_DATA_WITH_CHANGING", "DATA", "one", "MATCH_ID", "match_gone", "OTHER_PARTICIPANT", "p_2");
		assertEquals(4, TurnBasedServer.refused);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(host.activity.getString(R.string.could_not_update), Shadow.<ShadowAlertDialog>extract(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
		assertEquals(8, TurnBasedServer.refused);
		// The failed retry shows a fresh dialog rather than leaving the old one.
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}
}
