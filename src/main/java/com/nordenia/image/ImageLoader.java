package com.nordenia.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Loads the ads' images through Universal Image Loader. */
public final class ImageLoader {

	private static ImageLoader instance;

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			com.nostra13.universalimageloader.core.ImageLoader loader =
					com.nostra13.universalimageloader.core.ImageLoader.getInstance();
			if (!loader.isInited()) {
				loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
			}
			instance = new ImageLoader();
		}
		return instance;
	}

	/** Hands the bitmap (null for no url) to the listener, on the calling thread's looper. */
	public void loadImage(String url, ImageLoadingListener listener) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, listener);
	}
}
