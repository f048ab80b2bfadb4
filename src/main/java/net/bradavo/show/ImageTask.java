package net.bradavo.show;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * Downloads one image, caches it, then posts it with the request index in arg1 and the URL in the
 * bundle.
 */
class ImageTask implements Runnable {
	private final String url;
	final ImageLoader loader;
	private final int requestId;

	ImageTask(ImageLoader imageLoader, String str, int i) {
		loader = imageLoader;
		url = str;
		requestId = i;
	}

	@Override
	public void run() {
		try {
			Drawable drawable = loader.downloadDrawable(url);
			// Cached before posting, so a lookup made from inside the callback finds it.
			loader.cache.put(url, new SoftReference<Drawable>(drawable));
			Message msg = new Message();
			msg.what = 1;
			msg.obj = drawable;
			msg.arg1 = requestId;
			Bundle data = new Bundle();
			data.putString("URL", this.url);
			msg.setData(data);
			loader.handler.sendMessage(msg);
		} catch (Exception e) {
			// Any failure ends this thread with an unchecked exception, and no message is sent.
			throw new RuntimeException(e);
		}
	}
}
