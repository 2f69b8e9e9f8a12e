/*
 * Starts ParseHelper's version check whenever TimeDifference reports that more hours have passed
 * since the "check_version" time than the "version_check_delay" resource allows.
 */
package com.lannolin.androidframework;

public class ServerChecker {

	private static ServerChecker instance = null;

	static public ServerChecker getInstance() {
		if (instance == null) {
			instance = new ServerChecker();
		}

		return instance;
	}

	public void runChecks() {

		// A missing or non-numeric resource gives 0, so any elapsed hour or more triggers the
		// check.
		int trigger = RHelper.getIntFromResource("version_check_delay");

		if (TimeDifference.getInstance().shouldTrigger("check_version", trigger)) {
			ParseHelper.getInstance().checkVersion();
		}

	}

}
