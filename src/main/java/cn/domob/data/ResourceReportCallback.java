/*
 * Handles the offer data reply from requestOfferWall. A loaded ad queues a cache task with its
 * resource id and report URL and leaves the other three fields empty. An error is only logged.
 */
package cn.domob.data;

import cn.domob.video.cache.CacheManager;

class ResourceReportCallback implements AdListener {

	final AdManagerImpl manager;

	ResourceReportCallback(AdManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public void onError(OErrorInfo error) {
		if (error != null) {
			AdManagerImpl.log.error("error:" + error.toString());
		}
	}
	
	@Override
	public void onAdLoaded(AdResponse adResponse) {
		CacheManager.addCacheTask(manager.context,
				adResponse.getResId(), "", "", "", adResponse.getReportUrl());
	}

}
