/*
 * Handles the video offer reply. With video info, it builds a VideoCacher and passes it a cache
 * URI and the resource URL. Without video info, or on error, it shows the no-video dialog. Every
 * path resets videoReady, so another video request can start.
 */
package cn.domob.data;

class VideoInfoCallback implements OfferListener2 {
	
	final AdManagerImpl manager;
	final boolean showDialog;

	VideoInfoCallback(AdManagerImpl manager, boolean showDialog) {
		this.manager = manager;
		this.showDialog = showDialog;
	}

	@Override
	public void onOfferLoaded(OfferResponse response) {
		OfferResponse.VideoInfo videoInfo = response.getVideoInfo();
		AdManagerImpl.log.info("unit name:" + response.getUnitName());
		if (videoInfo != null) {
			AdManagerImpl.log.info("video info:" + videoInfo.toString());
			String url = videoInfo.getVideoUrl();
			String urlrid = videoInfo.getResId();
			String urlurl = videoInfo.getResUrl();
			AdManagerImpl.log.info("url:" + url + "urlrid:" + urlrid + "urlurl:" + urlurl);
			String videoCache = String.format(
					"domob://cache/?rgid=%s&rid=%s", urlrid,
					urlrid);
			AdManagerImpl.log.error("videoCache:" + videoCache);
			manager.videoCacher = new VideoCacher(manager.context, manager, response, manager.addVideoWallListener);
			manager.videoCacher.cache(videoCache,
					response,
					urlrid, urlurl);
		} else {
			manager.showNoVideoDialog(showDialog, manager.unitName);
		}

		manager.videoReady = true;
	}

	@Override
	public void onError(OErrorInfo error) {
		AdManagerImpl.log.error("error:" + error.toString());
		manager.showNoVideoDialog(showDialog, manager.unitName);
		manager.videoReady = true;
	}

}
