/*
 * Performs the pick, cap, download and post sequence on the shared static ad list and index. It
 * fetches the list only when it is null, counts each ad's shows per period through AdDao,
 * downloads the chosen image and, on success, reports a show and sends the local path to the
 * view's handler. An ad that has reached its cap is dropped and the run returns without posting.
 */
package com.ellabex.cn.adview;

import android.os.Message;

import com.ellabex.cn.banner.AdItem;
import com.ellabex.cn.config.AdConfig;
import com.ellabex.cn.db.AdDao;
import com.ellabex.cn.device.AdPolicy;
import com.ellabex.cn.device.CacheEntry;
import com.ellabex.cn.image.ImageDownloader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class InterstitialAdRefreshTask implements Runnable {
	private InterstitalAdView adView;

	InterstitialAdRefreshTask(InterstitalAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void run() {
		adView.init(adView.context);
		String uripath = null;
		AdDao adCache = new AdDao(adView.context);
		if (InterstitalAdView.ads == null) {
			adCache.clearShowTimes();
			InterstitalAdView.ads = AdItem
					.requestAds(AdConfig.gaUrl,
							adView.context, 2, adView.spaceId);
			adView.tracker.dispatchEvent("onRequestAd");
		}

		if (InterstitalAdView.ads != null
				&& InterstitalAdView.ads.size() != 0) {
			// An index beyond the last ad, for example after an ad was removed, wraps back to 0.
			if (InterstitalAdView.currentIndex > InterstitalAdView.ads.size() - 1)
				InterstitalAdView.currentIndex = 0;
			// The stored policy for the current ad decides whether counting applies; without an
			// update time the cap checks are skipped and the ad goes straight to download.
			AdPolicy dataSource = adCache
					.getShowTime(InterstitalAdView.ads
							.get(InterstitalAdView.currentIndex).getAdId());
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date nowTime = new Date();
			String nowTimeStr = formatter.format(nowTime);
			if (dataSource.getUpdateTime() != null) { // 有展示策略时，按周期统计展示次数
				CacheEntry cache = adCache
						.getCacheEntry(InterstitalAdView.ads
								.get(InterstitalAdView.currentIndex).getAdId());
				if (cache != null) {
					String timeStr = cache.getTime();
					Date startTime = null;
					Date endTime = null;
					try {
						// Formatting and reparsing the current time drops its milliseconds to
						// match the second-precision stored time.
						startTime = formatter.parse(nowTimeStr);
						endTime = formatter.parse(timeStr);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					long diff = startTime.getTime() - endTime.getTime();
					long days = diff / (1000); // 毫秒转秒
					// With a period of 86400 and a last show 25 hours ago, the elapsed 90000
					// exceeds it, so the count restarts at 1.
					if (days > dataSource.getPeriod()) { // 如果最近一次展示时间超过 一个时间周期
													// 则重置展示次数
						adCache.deleteSumTime(InterstitalAdView.ads
								.get(InterstitalAdView.currentIndex).getAdId());
						CacheEntry entity = new CacheEntry();
						entity.setAdId(InterstitalAdView.ads
								.get(InterstitalAdView.currentIndex).getAdId());
						entity.setCount(1);
						entity.setTime(nowTimeStr);
						adCache.addSumTime(entity);
					} else { // 本周期内 判断次数 是否超过限制
						// At the cap, the ad is dropped and nothing is shown now; the next run
						// checks the count of the ad that takes its index.
						if (dataSource.getMaxCount() <= cache.getCount()) {
							InterstitalAdView.ads
									.remove(InterstitalAdView.currentIndex);
							return;
						} else {
							// The stored count is increased by one and the ad is shown in this
							// run.
							adCache.updateSumTimeCount(
									cache.getCount() + 1, InterstitalAdView.ads
											.get(InterstitalAdView.currentIndex).getAdId());
						}
					}
				} else { // 广告第一次展示
					// The first show of an ad creates its record with count 1 and the current
					// time.
					CacheEntry entity = new CacheEntry();
					entity.setAdId(InterstitalAdView.ads
							.get(InterstitalAdView.currentIndex).getAdId());
					entity.setCount(1);
					entity.setTime(nowTimeStr);
					adCache.addSumTime(entity);
				}
			}

			if (InterstitalAdView.currentIndex > InterstitalAdView.ads.size() - 1)
				InterstitalAdView.currentIndex = 0;
		}

		// Download errors, and a null or empty list, end in the empty catch, leaving uripath null.
		try {
			boolean isDown = ImageDownloader
					.download(AdItem.toFileName(InterstitalAdView.ads
							.get(InterstitalAdView.currentIndex).getImageUrl())
							+ ".png", InterstitalAdView.ads
							.get(InterstitalAdView.currentIndex).getImageUrl());
			if (isDown) {
				uripath = ImageDownloader.savePath
						+ AdItem
								.toFileName(InterstitalAdView.ads
										.get(InterstitalAdView.currentIndex).getImageUrl())
						+ ".png";
			}
		} catch (Exception e1) {
		}
		if (uripath != null) {

			// The show is reported before the path is handed to the handler, which then builds the
			// window on its own thread.
			String requestUrl = AdConfig.reportUrl + "?";
			AdItem.reportEvent(
					requestUrl,
					InterstitalAdView.ads
							.get(InterstitalAdView.currentIndex).getAdId(),
					InterstitalAdView.ads
							.get(InterstitalAdView.currentIndex).getIconUrl(), 1,
					adView.spaceId, adView.context);
			Message msg = new Message();
			msg.obj = uripath;
			adView.handler.sendMessage(msg);
		}
	}
}
