/*
 * Picks the interstitial ad at the shared static index, enforces its per-period show cap kept in
 * AdDao, downloads its image, reports a show and posts the saved file path to the view's handler,
 * which builds the window. The ad list and currentIndex are static on InterstitalAdView, so runs
 * and the handler all read and change the same list. The list is requested as type 2 only while it
 * is null. A capped ad is removed and the run ends without showing anything.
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

final class InterstitialAdLoadTask implements Runnable {
	private InterstitalAdView adView;

	InterstitialAdLoadTask(InterstitalAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void run() {
		adView.init(adView.context);
		String uripath = null;
		AdDao adCache = new AdDao(adView.context);
		if (InterstitalAdView.ads == null) { // 当广告资源为空时
			adCache.clearShowTimes();
			InterstitalAdView.ads = AdItem.requestAds(
					AdConfig.gaUrl, adView.context, 2, adView.spaceId);
			adView.tracker.dispatchEvent("onRequestAd");
		}

		if (InterstitalAdView.ads != null
				&& InterstitalAdView.ads.size() != 0) {
			// Clamps an index left past the end by removals or by the handler's increment; for
			// example, size 3 with index 3 becomes 0.
			if (InterstitalAdView.currentIndex > InterstitalAdView.ads.size() - 1) // 当前广告下标大于资源总数，则重置为0
				InterstitalAdView.currentIndex = 0;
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
				if (cache != null) { // 若当前广告被展示过
					String timeStr = cache.getTime();
					Date startTime = null;
					Date endTime = null;
					try {
						// Reparsing the formatted now-string drops milliseconds, so both times are
						// compared at whole-second precision.
						startTime = formatter.parse(nowTimeStr);
						endTime = formatter.parse(timeStr);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					long diff = startTime.getTime() - endTime.getTime();
					// days holds elapsed seconds: a last show at 10:00:00 and now at 10:30:00 give
					// 1800, which is compared with getPeriod().
					long days = diff / (1000);
					// Once past the period the record is replaced with count 1 and the current
					// time, starting a new counting window.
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
						// Removing the ad shifts the next one into currentIndex. Nothing is shown
						// now; the next run clamps the index and checks that ad's own cap.
						if (dataSource.getMaxCount() <= cache.getCount()) { // 当前次数已达
															// 周期内最大次数，
															// 则删除该组件
							InterstitalAdView.ads
									.remove(InterstitalAdView.currentIndex);
							return;
						} else { // 周期内未达最大限制，则当前次数+1
							// Below the cap the stored count rises by one; with a cap of 3 and a
							// count of 2 it becomes 3, and the next run inside the period removes
							// the ad.
							adCache.updateSumTimeCount(
									cache.getCount() + 1, InterstitalAdView.ads
											.get(InterstitalAdView.currentIndex).getAdId());
						}
					}
				} else { // 广告第一次展示
					// With no record yet, this show is stored as the first of a new window.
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

		// If the list is null or empty, the get throws inside this try and is swallowed, so
		// uripath stays null and nothing is reported or posted.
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

			// Only a downloaded image leads to a show report and a message; the message carries
			// the local file path for InterstitialImageHandler.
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
