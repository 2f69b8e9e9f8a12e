package com.lannolin.androidframework;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.SnapshotsServer;
import com.lannolin.host.GameHost;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedGamesHelperTest {
	private static final String NAME = "saved_Game";

	/** Sync asked before sign-in is told once the snapshot loads; a save reaches the server. */
	@Test
	public void snapshotLoadsAfterSignInAndSaveReachesServer() {
		GameHost host = GameHost.start();
		SnapshotsServer.save(NAME, "level=3", 1000);
		host.call("{\"COMMAND\":\"SYNC_GAMEDATA\"}");
		// Before sign-in the sync request sends nothing to the engine.
		assertEquals(0, Collections.frequency(host.sentToEngine(), "{\"COMMAND\":\"SavedGameRetrieved\"}"));
		host.signIn();
		assertEquals("level=3", PreferenceHelper.getInstance().getString("savedGameRetrieved"));
		assertEquals(1, Collections.frequency(host.sentToEngine(), "{\"COMMAND\":\"SavedGameRetrieved\"}"));
		host.call("{\"COMMAND\":\"SAVE_STRING\",\"KEY\":\"savedGameSynched\",\"VALUE\":\"level=4\"}");
		host.call("{\"COMMAND\":\"GameSavedToJSON\"}");
		assertEquals("level=4", SnapshotsServer.data(NAME));
	}

	/** A conflict keeps the newer of the two snapshots, whichever side it is on, then the save goes on. */
	@Test
	public void conflictKeepsNewerSnapshot() {
		GameHost host = GameHost.start();
		SnapshotsServer.save(NAME, "mine", 2000);
		host.signIn();
		SavedGamesHelper helper = SavedGamesHelper.getInstance();
		// The conflicting snapshot's time 3000 is newer than the stored 2000, so it wins; in the
		// next round 1000 is older than 3000, so "theirs" stays.
		SnapshotsServer.conflict(NAME, "theirs", 3000);
		assertEquals("theirs", new String(helper.processSnapshotOpenResult(
				Games.Snapshots.open(null, NAME, true).await(), 0).readFully()));
		SnapshotsServer.conflict(NAME, "older", 1000);
		assertEquals("theirs", new String(helper.processSnapshotOpenResult(
				Games.Snapshots.open(null, NAME, true).await(), 0).readFully()));
		// A conflict still pending when saving does not stop the save: the server's data ends as
		// "saved".
		SnapshotsServer.conflict(NAME, "other", 4000);
		host.call("{\"COMMAND\":\"SAVE_STRING\",\"KEY\":\"savedGameSynched\",\"VALUE\":\"saved\"}");
		host.call("{\"COMMAND\":\"GameSavedToJSON\"}");
		assertEquals("saved", SnapshotsServer.data(NAME));
	}
}
