/*
 * Robolectric tests of the basic command set sent through GameHost. They cover startup wiring and
 * sign-in on resume, and preference round trips that are stored encoded. They also cover link,
 * share, screenshot, vibrate and quit intents, and the error answers. Each test starts a fresh
 * host and reads results back from started activities, toasts and system service shadows.
 */
package com.lannolin.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;

import com.google.android.gms.games.GamesServer;
import com.lannolin.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BasicCallsTest {

	/**
	 * Builds a JSON command with only a COMMAND field.
	 */
	private static String command(String name) {
		return "{\"COMMAND\":\"" + name + "\"}";
	}

	@Test
	public void startSetsUpEveryEnabledHelperAndResumeConnects() {
		GameHost host = GameHost.start();
		// The host's activity must be the one FrameworkInit hands to all helpers.
		assertTrue(host.activity == FrameworkInit.getInstance().getActivity());
		assertTrue(LeaderboardServices.getInstance() != null && InAppHelper.getInstance() != null);
		assertFalse(FrameworkInit.getInstance().isSignedIn);
		// No "without init" toast means LeaderboardServices.init ran before its first getInstance.
		assertTrue(host.toasts().toString(), !host.toasts().toString().contains("without init"));

		GamesServer.signIn();
		// A signed-in fake server plus pause and resume must reconnect and set isSignedIn.
		host.controller.pause().resume();
		host.settle();
		assertTrue(FrameworkInit.getInstance().isSignedIn);
	}

	@Test
	public void preferencesRoundTripEncoded() {
		GameHost host = GameHost.start();
		host.call("{\"COMMAND\":\"SAVE_INT\",\"KEY\":\"games\",\"VALUE\":7}");
		// Floats travel as strings both ways, so "0.5" comes back as "0.5".
		host.call("{\"COMMAND\":\"SAVE_FLOAT\",\"KEY\":\"volume\",\"VALUE\":\"0.5\"}");
		host.call("{\"COMMAND\":\"SAVE_BOOLEAN\",\"KEY\":\"sound\",\"VALUE\":true}");
		host.call("{\"COMMAND\":\"SAVE_STRING\",\"KEY\":\"name\",\"VALUE\":\"Zoë 箱\"}");
		assertEquals("{\"RESPONSE\":7}", host.call("{\"COMMAND\":\"GET_INT\",\"KEY\":\"games\"}"));
		assertEquals("{\"RESPONSE\":\"0.5\"}", host.call("{\"COMMAND\":\"GET_FLOAT\",\"KEY\":\"volume\"}"));
		assertEquals("{\"RESPONSE\":true}", host.call("{\"COMMAND\":\"GET_BOOLEAN\",\"KEY\":\"sound\"}"));
		assertEquals("{\"RESPONSE\":\"Zoë 箱\"}", host.call("{\"COMMAND\":\"GET_STRING\",\"KEY\":\"name\"}"));
		// Missing keys answer 0 for ints and "" for strings, not errors.
		assertEquals("{\"RESPONSE\":0}", host.call("{\"COMMAND\":\"GET_INT\",\"KEY\":\"missing\"}"));
		assertEquals("{\"RESPONSE\":\"\"}", host.call("{\"COMMAND\":\"GET_STRING\",\"KEY\":\"missing\"}"));

		// Reads the raw shared preference to check the stored form is encoded, which is what
		// Helper.encryptString gives.
		String stored = host.activity.getSharedPreferences("boxit_preferences", Context.MODE_PRIVATE)
				.getString("name", null);
		assertNotEquals("Zoë 箱", stored);
		// Even the ASCII prefix is changed, since XOR alters every byte.
		assertFalse(stored.contains("Zo"));
	}

	@Test
	public void linksOpenTheirPages() {
		GameHost host = GameHost.start();
		host.call("{\"COMMAND\":\"GOTO_LINK\",\"url\":\"https://example.com/x\"}");
		host.call(command("FACEBOOK"));
		host.call(command("GOTO_STORE"));
		host.call(command("GOTO_GAME"));
		String[] pages = { "https://example.com/x", "https://www.facebook.com/ExampleStudio",
				"https://play.google.com/store/apps/details?id=com.lannolin.boxit", "market://details?id=com.lannolin.boxit" };
		// The four intents must arrive in command order: the given URL, the Facebook page, the
		// store page over https, then the market URI.
		for (String page : pages) {
			Intent intent = host.nextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(Uri.parse(page), intent.getData());
		}
	}

	@Test
	public void shareAndShareScreenshot() throws Exception {
		GameHost host = GameHost.start();
		host.call(command("SHARE"));
		Intent share = host.nextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text must name the game as 'Box It', in single quotes.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("'Box It'"));

		Bitmap shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Puts a 4x4 JPEG where SHARE_SCREENSHOT looks for it, under the proxy's writable path.
		FileOutputStream out = new FileOutputStream(FrameworkInit.getInstance().proxy.getWritablePath() + "screenshot.jpg");
		shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		host.call(command("SHARE_SCREENSHOT"));
		// One share screen only: the image's chooser, no text-only share beside it.
		Intent chooser = host.nextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// A second started activity would mean a text-only share was also opened.
		assertEquals(null, host.nextStartedActivity());
		Intent image = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", image.getType());
		// The stream must point at a non-empty copy of the screenshot.
		File copy = new File(((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(copy.length() > 1);
	}

	@Test
	public void vibrateAndQuit() {
		GameHost host = GameHost.start();
		host.call("{\"COMMAND\":\"VIBRATE\",\"DATA\":200}");
		// VIBRATE's DATA is a duration in milliseconds.
		assertEquals(200, shadowOf((Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		host.call(command("QUIT"));
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void errorPathsToastAndStillAnswer() {
		GameHost host = GameHost.start();
		// Every error path still answers "", so the engine always gets a reply.
		assertEquals("", host.call(command("NO_SUCH_COMMAND")));
		assertTrue(host.toasts().contains("API Call Not handled"));
		int toasts = host.toasts().size();
		host.call(command("SHARE_CUSTOM"));
		// SHARE_CUSTOM is a known command, and it must not add the "not handled" toast.
		assertEquals(toasts, host.toasts().size());

		assertEquals("", host.call("not json"));
		assertTrue(host.toasts().contains("Problem in BasicNativeCall made (JSON Exception raised)"));

		assertEquals("", host.call("{\"COMMAND\":\"SAVE_FLOAT\",\"KEY\":\"volume\",\"VALUE\":\"loud\"}"));
		// A float that does not parse answers "" when saved, and the key then reads as "0.0".
		assertEquals("{\"RESPONSE\":\"0.0\"}", host.call("{\"COMMAND\":\"GET_FLOAT\",\"KEY\":\"volume\"}"));
	}
}
