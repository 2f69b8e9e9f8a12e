/*
 * Decides whether more than a given number of hours have passed since a time stored under a key in
 * PreferenceHelper. The first call for a key stores the current time and returns true.
 */
package com.lannolin.androidframework;

public class TimeDifference {

	private static TimeDifference instance = null;

	static public TimeDifference getInstance() {
		if (instance == null) {
			instance = new TimeDifference();
		}

		return instance;
	}

	public boolean shouldTrigger(String key, int hours) {

		long now = System.currentTimeMillis();

		long previous = PreferenceHelper.getInstance().getLong(key);

		// 0 means the key has never been stored, since getLong returns 0 for a missing value.
		if (previous == 0) {

			PreferenceHelper.getInstance().setLong(key, now);
			return true;
		}

		// Elapsed hours since the stored time
		previous = (now - previous) / (1000 * 60 * 60);

		if (previous > hours) {
			return true;
		}

		return false;
	}
}
