/*
 * Sends analytics events to Google Analytics through one shared tracker. getInstance creates the
 * helper on first use, and init builds the tracker from FrameworkInit's activity and the
 * ga_trackingId resource. init must run before trackEvent, because the tracker starts out null.
 */
package com.lannolin.androidframework;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Singleton through which the game's and the framework's events reach Google Analytics.
 */
public class GoogleAnalyticsHelper {

	/**
	 * Created lazily by getInstance, without any locking.
	 */
	private static GoogleAnalyticsHelper instance = null;

	/**
	 * Stays null until init runs, and init replaces it on each call.
	 */
	private Tracker tracker = null;

	public static GoogleAnalyticsHelper getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsHelper();
		}
		return instance;
	}

	/**
	 * The tracker's id is the ga_trackingId string resource.
	 */
	public void init() {
		// Analytics is bound to FrameworkInit's activity, so this needs FrameworkInit to hold its
		// activity already.
		tracker = GoogleAnalytics.getInstance(FrameworkInit.getInstance().getActivity())
				.newTracker(RHelper.getStringFromResource("ga_trackingId"));
	}

	/**
	 * Sends one event hit with the four values.
	 */
	public void trackEvent(String category, String action, String label, long value) {
		// Each call builds and sends exactly one event hit. AdsAnalyticsTest expects that hit to
		// carry category, action, label and value unchanged.
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.setLabel(label)
				.setValue(value)
				.build());
	}
}
