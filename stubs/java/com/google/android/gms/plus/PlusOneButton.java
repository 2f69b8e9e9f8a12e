// Stand-in for Google+'s +1 button (Google+ is a social sign-in service): a plain view showing +1
// that records and logs the page it is set for.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

public class PlusOneButton extends TextView {
	private String url;

	public PlusOneButton(Context context) {
		super(context);
		setText("+1");
	}

	/**
	 * A tap starts nothing here, unlike the real +1 button.
	 */
	public void initialize(String url, int requestCode) {
		this.url = url;
		Log.i("PlusOneButton", "+1 button for " + url + " (request " + requestCode + ")");
	}

	public String getUrl() {
		return url;
	}
}
