package net.bradavo.show;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	/**
	 * Soft references let the VM reclaim images under memory pressure. A cleared entry is removed
	 * the next time it is looked up.
	 */
	public Map<String, SoftReference<Drawable>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

	private ExecutorService executor = Executors.newFixedThreadPool(5);
	ImageCallback listener;
	final Handler handler = new ImageHandler(this);

	/**
	 * Returns the cached drawable immediately, or returns null and starts a download whose result
	 * reaches the callback. Only the latest callback is kept, so pending downloads all report to
	 * it. index comes back as arg1.
	 */
	public Drawable loadImage(int index, final String url,
			final ImageCallback callback) {
		listener = callback;
		if (cache.containsKey(url)) {
			SoftReference<Drawable> softReference = cache.get(url);
			if (softReference.get() != null) {
				return softReference.get();
			} else {
				cache.remove(url);
			}
		}
		Thread thread = new Thread(new ImageTask(this, url, index));
		thread.start();
		return null;
	}

	/**
	 * Errors while decoding or closing are rethrown as unchecked exceptions.
	 */
	protected Drawable downloadDrawable(String str) {
		InputStream in = null;
		try {
			in = (InputStream) new URL(str).getContent();
		} catch (Exception e) {}
		Drawable d;
		try {
			d = Drawable.createFromStream(in, "src");
			if (in != null) {
				in.close();
			}
		} catch (Exception e) {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {}
			}
			throw new RuntimeException(e);
		}
		return d;
	}

	/** A drawable of an image on the class path; the stream is closed once it is decoded. */
	static BitmapDrawable loadDrawable(String path) {
		InputStream in = ImageLoader.class.getResourceAsStream(path);
		try {
			return new BitmapDrawable(in);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
