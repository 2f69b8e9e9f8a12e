// Stand-in for Play services' image loader: an image is a plain square of one colour, taken from
// its address, handed to the listener on the main looper.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class ImageManager {

	public interface OnImageLoadedListener {
		void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
	}

	private final Context context;

	private ImageManager(Context context) {
		this.context = context;
	}

	public static ImageManager create(Context context) {
		return new ImageManager(context.getApplicationContext());
	}

	public void loadImage(final OnImageLoadedListener listener, final Uri uri) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (uri == null) {
				listener.onImageLoaded(null, null, false);
				return;
			}
			Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(0xFF000000 | uri.toString().hashCode());
			listener.onImageLoaded(uri, new BitmapDrawable(context.getResources(), bitmap), true);
		});
	}
}
