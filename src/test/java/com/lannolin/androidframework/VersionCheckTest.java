/*
 * Checks the start-up version check against a ParseServer on local port 8765, started and stopped
 * around each test. A start asks the server's config for latest_version; when that is 2 the player
 * is offered the store, and when it is 1 nothing is shown. The time of the last check is kept in
 * preferences under check_version, and a start sends a new request only after version_check_delay
 * hours have passed.
 */
package com.lannolin.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lannolin.boxit.R;
import com.lannolin.host.GameHost;
import com.lannolin.host.ParseServer;
import com.parse.ParseConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
	private ParseServer server;

	@Before
	public void startServer() {
		server = ParseServer.start(8765);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** settle() does not wait for Parse's own threads: waits until the answer has reached the SDK. */
	private void awaitCheck(GameHost host, int requests, int latest) throws Exception {
		// Polls every 10 ms for up to about 10 s until the server has counted the requests and the
		// SDK's current config holds the expected latest_version; on timeout the test goes on and
		// its assertions report the failure.
		for (int i = 0; i < 1000 && (server.requestCount() < requests
				|| ParseConfig.getCurrentConfig().getInt("latest_version") != latest); i++) {
			Thread.sleep(10);
		}
		host.settle();
	}

	@Test
	public void newerVersionOffersTheStore() throws Exception {
		server.setLatestVersion(2);
		GameHost host = GameHost.start();
		AlertDialog dialog = null;
		// The dialog follows the background request, so settle is repeated up to 500 times until
		// one shows.
		for (int i = 0; i < 500 && dialog == null; i++) {
			host.settle();
			dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		}
		assertTrue(dialog.isShowing());
		assertEquals(1, server.requestCount());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
		// The positive button opens the store URL taken from the resources.
		assertEquals(host.activity.getString(R.string.STORE_URL), host.nextStartedActivity().getDataString());
	}

	@Test
	public void sameVersionShowsNothingAndChecksWaitForTheDelay() throws Exception {
		server.setLatestVersion(1);
		GameHost host = GameHost.start();
		awaitCheck(host, 1, 1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// within version_check_delay hours a start sends no request; past it, one is sent again
		long delay = Integer.parseInt(host.activity.getString(R.string.version_check_delay)) * 3600000L;
		// The last check exactly one delay ago is not past it, so this start sends no request and
		// the count stays 1.
		PreferenceHelper.getInstance().setLong("check_version", System.currentTimeMillis() - delay);
		GameHost.start();
		assertEquals(1, server.requestCount());
		// One hour further back is past the delay, so the next start asks again and the count
		// becomes 2.
		PreferenceHelper.getInstance().setLong("check_version", System.currentTimeMillis() - delay - 3600000L);
		host = GameHost.start();
		awaitCheck(host, 2, 1);
		assertEquals(2, server.requestCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
