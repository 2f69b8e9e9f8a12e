/*
 * Static helpers that all reach the Android activity FrameworkInit holds. The activity is looked
 * up again on every call, so none of them may run before FrameworkInit has it. The encode and
 * decode pair is one self-inverse XOR followed by Base64, which is why
 * decryptString(encryptString(s)) returns s.
 */
package com.lannolin.androidframework;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;

/**
 * Static helpers over FrameworkInit's activity: toasts, app identity, network state and the
 * encoding that PreferenceHelper stores strings, ints and longs with.
 */
public class Helper {

	/**
	 * The XOR key bytes, reused cyclically, so byte i of the data is mixed with KEY[i %
	 * KEY.length].
	 */
	private static final byte[] KEY = "com.lannolin.androidframework".getBytes(StandardCharsets.UTF_8);

	private static Activity activity() {
		return FrameworkInit.getInstance().getActivity();
	}

	/**
	 * The toast is posted to the UI thread, so callers on the game or JNI thread can use it. It
	 * shows after this method returns.
	 */
	public static void throwToast(final String text) {
		final Activity activity = activity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static String getPackageName() {
		return activity().getPackageName();
	}

	public static String getAppName() {
		Activity activity = activity();
		// Reads the label the package manager gives the application, the same name the update
		// dialog in ParseHelper shows.
		return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
	}

	public static boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) activity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A missing active network (null) counts as not connected rather than failing.
		return info != null && info.isConnected();
	}

	/**
	 * The UTF-8 bytes are XORed with a rolling key and stored as Base64, so "" stays "".
	 */
	public static String encryptString(String value) {
		return Base64.encodeToString(xor(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	public static String decryptString(String value) {
		return new String(xor(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
	}

	/**
	 * Both directions share this function. XOR with the same key byte and index twice restores the
	 * input, so there is no separate inverse. The output has the same length as the input, so an
	 * empty array stays empty.
	 */
	private static byte[] xor(byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// The index is XORed in too, and the byte cast keeps only its low 8 bits. At index 30
			// with the 29-byte key, that byte uses KEY[1] and 30. At index 300 it uses KEY[10] and
			// 300 & 0xFF = 44.
			out[i] = (byte) (data[i] ^ KEY[i % KEY.length] ^ i);
		}
		return out;
	}
}
