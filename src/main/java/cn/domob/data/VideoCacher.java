package cn.domob.data;

import android.content.Context;

import java.util.Arrays;

import cn.domob.video.cache.CacheManager;

/**
 * Plays a video offer from the cache: when its resource is cached, the listener hears the video
 * wall is ready; otherwise the download starts, for next time, and the "no video" dialog shows.
 */
class VideoCacher {

	private final Context context;
	private final AdManagerImpl manager;
	private final OManager.AddVideoWallListener listener;

	VideoCacher(Context context, AdManagerImpl manager, OfferResponse response,
			OManager.AddVideoWallListener listener) {
		this.context = context;
		this.manager = manager;
		this.listener = listener;
	}

	void cache(String cacheUri, OfferResponse response, String rid, String url) {
		if (Arrays.asList(CacheManager.getCachedList(context).split(",")).contains(rid)) {
			if (listener != null) {
				listener.onAddVideoWallSucess(cacheUri);
			}
			return;
		}
		manager.initCacheService(context);
		manager.registerCacheReporter();
		CacheManager.addCacheTask(context, rid, rid, url, cacheUri,
				PreferenceStore.getInstance().getErp(context));
		manager.showNoVideoDialog(true, manager.unitName);
	}
}
