/*
 * Turns CacheManager queue events into ResourceReporter reports that carry the queue's group id,
 * resource id and report URL under one of two labels. Timeout, abort, error, failed and dropped
 * all report "res_download_failed". Resource success and video success both report
 * "res_download_success".
 */
package cn.domob.data;

import cn.domob.video.cache.CacheManager;
import cn.domob.video.cache.CacheQueue;

class CacheReportCallback implements CacheManager.ReportListener {
	
	final AdManagerImpl manager;

	CacheReportCallback(AdManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public void onCacheEvent(String type, String action) {

	}

	@Override
	public void onResDownloadStart(CacheQueue queue) {
		AdManagerImpl.log.info("CacheReportType.VIDEO_CACHE_RES_DOWNLOAD_START:res_download_start");
		ResourceReporter.report(manager.context,
				"res_download_start",
				queue.groupId, queue.resId, queue.reportUrl);
	}

	@Override
	public void onResDownloadTimeout(CacheQueue queue) {
		AdManagerImpl.log.info("CacheReportType.VIDEO_CACHE_RES_DOWNLOAD_FAILED:res_download_failed");
		ResourceReporter.report(manager.context,
				"res_download_failed",
				queue.groupId, queue.resId, queue.reportUrl);
	}

	@Override
	public void onResDownloadAbort(CacheQueue queue) {
		AdManagerImpl.log.info("CacheReportType.VIDEO_CACHE_RES_DOWNLOAD_FAILED:res_download_failed");
		ResourceReporter.report(manager.context,
				"res_download_failed",
				queue.groupId, queue.resId, queue.reportUrl);

	}

	@Override
	public void onResDownloadError(CacheQueue queue) {
		AdManagerImpl.log.info("CacheReportType.VIDEO_CACHE_RES_DOWNLOAD_FAILED:res_download_failed");
		ResourceReporter.report(manager.context,
				"res_download_failed",
				queue.groupId, queue.resId, queue.reportUrl);

	}

	@Override
	public void onResDownloadSuccess(CacheQueue queue) {

		AdManagerImpl.log.info("CacheReportType.VIDEO_CACHE_RES_DOWNLOAD_SUCCESS:res_download_success");
		ResourceReporter.report(manager.context,
				"res_download_success",
				queue.groupId, queue.resId, queue.reportUrl);

	}

	@Override
	public void onResDownloadFailed(CacheQueue queue) {
		AdManagerImpl.log.info("CacheReportType.VIDEO_CACHE_RES_DOWNLOAD_FAILED:res_download_failed");
		ResourceReporter.report(manager.context,
				"res_download_failed",
				queue.groupId, queue.resId, queue.reportUrl);
	}

	@Override
	public void onResDownloadDropped(CacheQueue queue) {

		ResourceReporter.report(manager.context,
				"res_download_failed",
				queue.groupId, queue.resId, queue.reportUrl);

	}

	@Override
	public void onVideoDownloadSuccess(CacheQueue queue) {
		AdManagerImpl.log.info("CacheReportType.VIDEO_CACHE_RES_DOWNLOAD_SUCCESS:res_download_success");
		ResourceReporter.report(manager.context,
				"res_download_success",
				queue.groupId, queue.resId, queue.reportUrl);
	}
}
