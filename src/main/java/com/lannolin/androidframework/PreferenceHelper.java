/*
 * Stores settings in a private SharedPreferences file named by the "preference_key" string
 * resource, through one shared instance bound to the framework's current activity. Strings pass
 * through Helper.encryptString before writing and Helper.decryptString after reading. Ints and
 * longs are kept as such strings, so they are encrypted too. Floats and booleans use native typed
 * entries, and doubles are stored as unencrypted strings. Each getInstance call rebinds the
 * activity and file name, so it must not run before FrameworkInit has an activity.
 */
package com.lannolin.androidframework;

import android.app.Activity;
import android.content.SharedPreferences;

public class PreferenceHelper {

	public static PreferenceHelper instance = null;
	public Activity activity;

	private String PREFS_NAME = "PCS";

	/**
	 * Only the first call creates the object, but every call overwrites activity and PREFS_NAME,
	 * so the last activity and resource value win for all holders of the instance.
	 */
	static public PreferenceHelper getInstance() {
		if (instance == null) {
			instance = new PreferenceHelper();
		}
		instance.activity = FrameworkInit.getInstance().getActivity();

		instance.PREFS_NAME = RHelper.getStringFromResource("preference_key");

		return instance;
	}

	public void setString(String key, String value) {

		// The value written is the encrypted form, so only getString (or getInt/getLong through
		// it) reads it back meaningfully.
		value = Helper.encryptString(value);

		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME,
				activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();

	}

	/**
	 * Returns "" both for a missing key and when any exception occurs during lookup or decryption.
	 */
	public String getString(String key) {
		String returner = "";

		try {
			SharedPreferences settings = activity.getSharedPreferences(
					PREFS_NAME, activity.MODE_PRIVATE);

			String calculatedReturner = settings.getString(key, "");

			returner = Helper.decryptString(calculatedReturner);
		} catch (Exception e) {

		}

		return returner;
	}

	// INT
	public void setInt(String key, int value) {

		// Goes through getInstance, so the activity and file name are refreshed before the string
		// is written encrypted.
		PreferenceHelper.getInstance().setString(key, String.valueOf(value));
	}

	public int getInt(String key) {
		int returner = 0;
		String res = getInstance().getString(key);

		// A missing key or a failed decrypt gives "", which maps to 0; any other text goes to
		// parseInt unguarded.
		if ("".equals(res))
			return returner;

		returner = Integer.parseInt(res);

		return returner;
	}

	// LONG

	public void setLong(String key, long value) {

		PreferenceHelper.getInstance().setString(key, String.valueOf(value));
	}

	public long getLong(String key) {
		long returner = 0;
		String res = getInstance().getString(key);

		if ("".equals(res))
			return returner;

		// Same path as getInt: "" maps to 0, anything else is parsed as a decimal long.
		returner = Long.parseLong(res);

		return returner;
	}

	// FLOAT
	public void setFloat(String key, float value) {

		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME,
				activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Stored as a native float, not encrypted, so getString on this key would not return it.
		editor.putFloat(key, value);
		editor.commit();
	}

	public float getFloat(String key) {
		float returner = 0;

		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME,
				activity.MODE_PRIVATE);
		// A missing key gives 0.
		returner = settings.getFloat(key, 0);

		return returner;
	}

	// BOOLEAN
	public void setBoolean(String key, boolean value) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME,
				activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBoolean(String key) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME,
				activity.MODE_PRIVATE);
		// A missing key gives false.
		return settings.getBoolean(key, false);
	}

	public void setDouble(String key, double value) {

		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME,
				activity.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		// Kept as plain String.valueOf text, for example 2.5 becomes "2.5", without the encryption
		// setString applies.
		editor.putString(key, String.valueOf(value));
		editor.commit();
	}

	public double getDouble(String key) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME,
				activity.MODE_PRIVATE);
		// A missing key defaults to "0", so getDouble returns 0.0.
		String tempDouble = settings.getString(key, "0");

		return Double.parseDouble(tempDouble);
	}

}
