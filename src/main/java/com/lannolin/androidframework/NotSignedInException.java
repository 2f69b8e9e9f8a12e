/*
 * Checked exception that marks a Play Games screen asked for while signed out. LeaderboardServices
 * throws it after recording the request.
 */
package com.lannolin.androidframework;

/**
 * Thrown by a Play Games screen asked for while signed out; JniHelper then starts the sign-in.
 */
public class NotSignedInException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * LeaderboardServices passes an empty message, so callers go by the type and not the text.
	 */
	public NotSignedInException(String message) {
		super(message);
	}
}
