package net.bradavo.show;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Passes downloaded images to the loader's current callback, on the thread whose looper was
 * current when the ImageLoader was built.
 */
class ImageHandler extends Handler {
	final ImageLoader loader;

	ImageHandler(ImageLoader imageLoader) {
		loader = imageLoader;
	}

	@Override
	public void handleMessage(Message message) {
		// Key must match the one ImageTask puts in the bundle.
		String url = message.getData().getString("URL");
		if (loader.listener != null)
			loader.listener.onImageLoaded((Drawable) message.obj, url, message.arg1);
	}

}
