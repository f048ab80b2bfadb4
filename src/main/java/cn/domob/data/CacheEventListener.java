/*
 * Passes download events from a VideoDownloader to CacheManager and records a status against the
 * source object: queued writes 1, paused 2, failed 3 and cancelled 4. A finished download is
 * marked cached. For the first one only, the manager's cache-video listener is fired.
 */
package cn.domob.data;

import android.content.Context;

import cn.domob.video.cache.CacheManager;
import cn.domob.video.download.VideoDownloader;

class CacheEventListener implements VideoDownloader.Listener {
	
	final CacheServiceCallback callback;

	CacheEventListener(CacheServiceCallback callback) {
		this.callback = callback;
	}

	@Override
	public void reportCacheQueued(Context context, Object source) {
		CacheManager.updateStatus(context, source, 1);
	}

	@Override
	public void onCacheFinished(Context context, Object source, String rid,
			long vid) {
		CacheManager.markCached(context, source, rid, vid);
		if (callback.manager.cacheVideoPending) {
			// The flag is cleared before the call, so later downloads don't notify again.
			callback.manager.cacheVideoPending = false;
			if (callback.manager.cacheVideoListener != null) {
				callback.manager.cacheVideoListener.onCacheVideoSucess();
			}
		}

	}

	@Override
	public void reportCachePaused(Context context, Object source) {
		CacheManager.updateStatus(context, source, 2);
	}

	@Override
	public void onCacheProgress(Context context, Object source, String rid,
			long fileSize) {
		CacheManager.updateCacheProgress(context, source, rid, fileSize);
	}

	@Override
	public void reportCacheFailed(Context context, Object source) {
		CacheManager.updateStatus(context, source, 3);

	}

	@Override
	public void reportCacheCancelled(Context context, Object source) {
		CacheManager.updateStatus(context, source, 4);
	}

}
