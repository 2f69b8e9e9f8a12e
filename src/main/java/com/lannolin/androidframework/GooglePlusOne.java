/*
 * Activity whose whole content is a single PlusOneButton, pointed at the STORE_URL resource. It is
 * started through BasicServices rather than directly.
 */
package com.lannolin.androidframework;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.plus.PlusOneButton;

/**
 * Screen with a +1 button for the game's store page.
 */
public class GooglePlusOne extends Activity {
	/**
	 * The request code that the button is initialised with on each resume.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	private PlusOneButton plusOneButton;

	/**
	 * Opened from FrameworkInit's activity.
	 */
	public static void start() {
		// Delegates to BasicServices.doGPlus. PlusRatingAlarmTest shows that the GOOGLE_PLUS
		// command ends in an intent for this class.
		BasicServices.getInstance().doGPlus();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The button is created here, but it gets its URL only in onResume. A button seen between
		// these two calls has no URL yet.
		plusOneButton = new PlusOneButton(this);
		setContentView(plusOneButton);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume so the button shows the current +1 state.
		plusOneButton.initialize(RHelper.getStringFromResource("STORE_URL"), PLUS_ONE_REQUEST_CODE);
	}
}
