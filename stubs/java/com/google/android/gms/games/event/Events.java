// Stand-in for Play Games' events API (Play games services are not served here): an increment
// counts toward the stand-in's quests; like every Games call it needs a connected client.
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.quest.QuestsServer;

public final class Events {
	public void increment(GoogleApiClient client, String eventId, int incrementAmount) {
		GamesServer.requireConnected(client);
		QuestsServer.recordEvent(eventId, incrementAmount);
	}
}
