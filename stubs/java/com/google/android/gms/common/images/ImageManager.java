// SKELETON (compile-only, to be replaced)
package com.google.android.gms.common.images;
import android.content.Context; import android.graphics.drawable.Drawable; import android.net.Uri;
public class ImageManager {
	public interface OnImageLoadedListener { void onImageLoaded(Uri uri, Drawable drawable, boolean requested); }
	public static ImageManager create(Context c) { return new ImageManager(); }
	public void loadImage(OnImageLoadedListener l, Uri uri) {}
}
