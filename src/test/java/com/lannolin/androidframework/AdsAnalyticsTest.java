/*
 * Robolectric tests that read the log shadows to check that TRACK_EVENT sends one analytics hit.
 * They also check how ad settings saved through SAVE_ commands decide, at the next start, whether
 * a banner and interstitial load. An interstitial must be shown once after a random delay of 300
 * ms or more, and only when ads are on, enough games were played and ads_disabled is false.
 */
package com.lannolin.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannolin.communication.JniHelper;
import com.lannolin.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {

	static final String START = "{\"COMMAND\":\"START_INTERSTITIAL\"}";

	/**
	 * Counts the messages under a tag that start with the text, and an empty text counts them all.
	 * The log keeps growing within a test, so the counts are cumulative.
	 */
	static int logs(String tag, String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			n += item.msg.startsWith(text) ? 1 : 0;
		}
		return n;
	}

	static void save(GameHost h, String type, String key, Object value) {
		// The value is pasted in unquoted, which suits booleans and ints only.
		h.call("{\"COMMAND\":\"SAVE_" + type + "\",\"KEY\":\"" + key + "\",\"VALUE\":" + value + "}");
	}

	/** Ads on in the preferences (delay 300 to 1300 ms), then a fresh start. */
	static GameHost restartWithAds(GameHost h, int games) {
		// The settings are saved in the running host, and the new host started below reads them on
		// start.
		save(h, "BOOLEAN", "ad_unit_full_screen_enabled", true);
		save(h, "BOOLEAN", "ad_unit_banner_enabled", true);
		save(h, "INT", "gamesTillBanner", 3);
		save(h, "INT", "games", games);
		save(h, "INT", "ad_unit_refresh_rate", 1);
		save(h, "INT", "ad_show_random_offset", 300);
		return GameHost.start();
	}

	@Test
	public void trackEventSendsOneHitWithItsFourValues() {
		GameHost.start().call("{\"COMMAND\":\"TRACK_EVENT\",\"category\":\"Game\",\"action\":\"Win\",\"label\":\"Level 3\",\"value\":42}");
		// tracking_id is taken from the host's ga_trackingId resource, and a second hit would make
		// the count 2.
		assertEquals(1, logs("GoogleAnalytics", "hit to tracking_id: {type=event, category=Game, action=Win, label=Level 3, value=42}"));
	}

	@Test
	public void enabledAdsShowBannerAndAfterTheDelayOneInterstitialThatStopCancelled() throws Exception {
		GameHost h = restartWithAds(GameHost.start(), 3);
		assertEquals(1, logs("AdView", "loadAd banner_unit"));
		assertEquals(1, logs("InterstitialAd", "loaded interstitial_unit"));
		// START, STOP, START must leave a single pending interstitial, so the stop cancels the
		// first one.
		JniHelper.apiCall(START);
		JniHelper.apiCall("{\"COMMAND\":\"STOP_INTERSTITIAL\"}");
		JniHelper.apiCall(START);
		long end = System.currentTimeMillis() + 1400;
		// Every delay logged under "timing" must fall in [300, 1300), which is the 300 offset plus
		// up to 1000 more.
		for (ShadowLog.LogItem delay : ShadowLog.getLogsForTag("timing")) {
			assertTrue(Long.parseLong(delay.msg) >= 300 && Long.parseLong(delay.msg) < 1300);
		}
		// The loop waits at least 1400 ms, past the longest delay, and then up to 5 s more until a
		// "shown" entry appears, settling the host each round.
		while (System.currentTimeMillis() < end || logs("InterstitialAd", "shown") == 0 && System.currentTimeMillis() < end + 5000) {
			Thread.sleep(100);
			h.settle();
		}
		assertEquals(1, logs("InterstitialAd", "shown interstitial_unit"));
		// The "show" prefix also matches "shown", so this proves the only show entry is the one
		// shown interstitial.
		assertEquals(1, logs("InterstitialAd", "show"));
	}

	@Test
	public void adsOffTooFewGamesOrDisabledShowNothing() {
		GameHost h = GameHost.start();
		h.call(START);
		// With no ad settings saved, START loads, shows and times nothing.
		assertEquals(0, logs("InterstitialAd", "") + logs("AdView", "") + logs("timing", ""));
		h = restartWithAds(h, 2);
		assertEquals(0, logs("AdView", ""));
		// With 2 games, below gamesTillBanner 3, no banner loads, but the interstitial still
		// loads.
		assertEquals(1, logs("InterstitialAd", "loaded"));
		save(h, "BOOLEAN", "ads_disabled", true);
		save(h, "INT", "games", 3);
		h.call(START);
		// Once ads_disabled is true, START schedules nothing even with enough games.
		assertEquals(0, logs("timing", ""));
		GameHost.start().call(START);
		assertEquals(0, logs("AdView", "") + logs("timing", ""));
		// After a restart with ads_disabled, nothing new loads, so the count stays at the earlier
		// 1.
		assertEquals(1, logs("InterstitialAd", "loaded"));
	}
}
