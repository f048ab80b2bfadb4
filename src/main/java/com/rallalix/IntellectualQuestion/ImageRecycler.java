/*
 * Background task that, once a minute while the cache's initialized flag is false, recycles every
 * cached bitmap and empties the cache.
 */
package com.rallalix.IntellectualQuestion;

import com.rallalix.IntellectualQuestion.util.AppLog;

/**
 * 回收当前显示的图片
 */
class ImageRecycler implements Runnable {
	final BitmapManager cache;

	ImageRecycler(BitmapManager cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		AppLog.debug("ImageRecycle", "图片回收线程开启");
		// The flag is read only after a full sleep and recycle pass, so setting it ends the loop
		// after the pass in progress.
		while (!cache.initialized) {
			try {
				Thread.sleep(1000 * 60);
				for (String key : cache.bitmapCache.keySet()) {
					cache.bitmapCache.get(key).recycle();
				}
				// Size is logged before clear, so it gives the number just recycled.
				AppLog.debug("ImageReCycle", "回收了" + this.cache.bitmapCache.size()
						+ "图片");
				cache.bitmapCache.clear();

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		AppLog.debug("ImageRecycle", "图片回收线程关闭");

	}
}
