/*
 * Lets CacheManager start and stop downloads. startCache creates a VideoDownloader that reports
 * through a new CacheEventListener and starts it. stopCache stops every downloader at once.
 */
package cn.domob.data;

import android.content.Context;

import cn.domob.video.cache.CacheManager;
import cn.domob.video.download.VideoDownloader;

class CacheServiceCallback implements CacheManager.CacheHandler {
	
	final AdManagerImpl manager;

	CacheServiceCallback(AdManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public void stopCache() {
		VideoDownloader.stopAll();
	}

	@Override
	public void startCache(Context service, Object source, String rid,
			String videoUrl) {
		new VideoDownloader(service, source, rid, videoUrl, new CacheEventListener(this))
				.start();
	}

}
