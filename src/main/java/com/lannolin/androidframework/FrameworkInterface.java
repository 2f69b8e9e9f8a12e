/*
 * Callback interface through which a response string is handed to its implementer.
 */
package com.lannolin.androidframework;

public interface FrameworkInterface {
	public void sendToCocos(String response);
}
