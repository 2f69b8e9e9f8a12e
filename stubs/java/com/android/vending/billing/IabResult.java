// Stand-in for Play billing's sample result (the store is a billing service that is not rebuilt):
// a response code, zero for success, and a message.
package com.android.vending.billing;

public class IabResult {

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	@Override
	public String toString() {
		return message + " (response " + response + ")";
	}
}
