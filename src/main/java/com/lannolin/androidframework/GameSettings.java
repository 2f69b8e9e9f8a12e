/*
 * Holds one static, mutable integer setting, initially 10.
 */
package com.lannolin.androidframework;

public class GameSettings {
	public static int REQUEST_LEADERBOARD = 10;
}
