// SKELETON (compile-only, to be replaced)
package com.lannolin.androidframework;
public class GoogleAnalyticsHelper {
	private static GoogleAnalyticsHelper instance = null;
	public static GoogleAnalyticsHelper getInstance() { if (instance == null) instance = new GoogleAnalyticsHelper(); return instance; }
	public void init() {}
	public void trackEvent(String category, String action, String label, long value) {}
}
