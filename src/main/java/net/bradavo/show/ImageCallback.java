package net.bradavo.show;

import android.graphics.drawable.Drawable;

/**
 * Receives an image that ImageLoader fetched, with its url and the tag it was asked with.
 */
public interface ImageCallback {
	void onImageLoaded(Drawable drawable, String url, int tag);
}
