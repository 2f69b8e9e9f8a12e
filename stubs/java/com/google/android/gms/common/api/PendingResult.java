// Stand-in for Play services' pending result: the stand-in server answers at once; the callback
// is delivered on the main looper, await() hands the result to a caller off the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(final ResultCallback<R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}

	public R await() {
		// This await returns even on the main thread, where Play services' await throws
		// IllegalStateException.
		return result;
	}
}
