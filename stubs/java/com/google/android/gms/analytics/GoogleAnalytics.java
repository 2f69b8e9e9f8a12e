// Stand-in for Google Analytics' entry point (an analytics service that is not rebuilt): it makes
// trackers that log the hits they are given.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

	private final String packageName;

	private GoogleAnalytics(String packageName) {
		this.packageName = packageName;
	}

	public static GoogleAnalytics getInstance(Context context) {
		// A new object is made on each call, while Google Analytics returns one shared instance.
		return new GoogleAnalytics(context.getPackageName());
	}

	public Tracker newTracker(String trackingId) {
		Log.i("GoogleAnalytics", "tracker " + trackingId + " for " + packageName);
		return new Tracker(trackingId);
	}
}
