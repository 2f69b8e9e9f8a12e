/*
 * Looks up string, string-array, integer and boolean values from the current activity's resources
 * by their name. A missing or unusable value raises a toast through Helper.throwToast and gives a
 * fallback: "" for strings, {""} for arrays, 0 for ints and false for booleans. Integers and
 * booleans are read from string resources and parsed.
 */
package com.lannolin.androidframework;

import android.app.Activity;

public class RHelper {
	static public String getStringFromResource(String id) {

		Activity activity = FrameworkInit.getInstance().getActivity();
		String res = "";
		try {

			// getIdentifier returns 0 for an unknown name, and getString(0) throws, which lands in
			// the catch below.
			res = activity.getString(activity.getResources().getIdentifier(id,
					"string", activity.getPackageName()));

			// A defined but empty string also raises a toast, yet "" is still returned.
			if ("".equals(res)) {
				Helper.throwToast("value not defined : " + id);
			}
		} catch (Exception e) {
			Helper.throwToast("value not defined : " + id);
		}

		return res;
	}
	
	static public String[] getStringArrayFromResource(String id) {

		Activity activity = FrameworkInit.getInstance().getActivity();
		String[] res = {""};
		try {

			int resID = activity.getResources().getIdentifier(id,
					"array", activity.getPackageName());
			
			// An unknown name gives id 0, which makes getStringArray throw and leaves the {""}
			// fallback.
			res = activity.getResources().getStringArray(resID);
			
			
		} catch (Exception e) {
			Helper.throwToast("value not defined : " + id);
		}

		return res;
	}
	
	static public int getIntFromResource(String id) {
		
		Activity activity = FrameworkInit.getInstance().getActivity();
		String res = "";
		int returner = 0;
		try {

			res = activity.getString(activity.getResources().getIdentifier(id,
					"string", activity.getPackageName()));

			if ("".equals(res)) {
				Helper.throwToast("value not defined : " + id);
			}
		} catch (Exception e) {
			Helper.throwToast("value not defined : " + id);
		}

		// A missing or empty resource therefore raises two toasts: one here and one above.
		if ("".equals(res)) {
			Helper.throwToast("value not integer : " + id);			
		}
		else {
			try
			{
				// Text such as "12" gives 12; non-numeric text raises a toast and leaves 0.
				returner = Integer.parseInt(res);
			}
			catch(Exception e)
			{
				Helper.throwToast("value not integer : " + id);
			}
		}
		
		return returner;
	}

	static public boolean getBooleanFromResource(String id) {
		
		Activity activity = FrameworkInit.getInstance().getActivity();
		String res = "";
		boolean returner = false;
		
		try {

			res = activity.getString(activity.getResources().getIdentifier(id,
					"string", activity.getPackageName()));

			if ("".equals(res)) {
				Helper.throwToast("value not defined : " + id);
			}
		} catch (Exception e) {
			Helper.throwToast("value not defined : " + id);
		}

		if ("".equals(res)) {
			Helper.throwToast("value not boolean : " + id);			
		}
		else {
			try
			{
				// parseBoolean does not throw: "true" in any letter case gives true, and any other
				// text gives false.
				returner = Boolean.parseBoolean(res);
			}
			catch(Exception e)
			{
				Helper.throwToast("value not boolean : " + id);
			}
		}
		
		return returner;
	}
}
