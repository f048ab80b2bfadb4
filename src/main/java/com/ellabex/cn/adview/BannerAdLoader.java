/*
 * Fetches banner ads on a worker thread, retrying while the result is null. On success it replaces
 * the local ad cache, signals onRequestAd and hands the list to a new BannerScheduler. The view's
 * ads and retryCount fields carry the state between these steps.
 */
package com.ellabex.cn.adview;

import android.util.Log;

import com.ellabex.cn.banner.AdItem;
import com.ellabex.cn.banner.BannerScheduler;
import com.ellabex.cn.config.AdConfig;
import com.ellabex.cn.db.AdDao;

/**
 * 广告获取
 */
final class BannerAdLoader implements Runnable {
	private BannerAdView adView;

	BannerAdLoader(BannerAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void run() {
		adView.init(adView.context);
		AdDao adCache = new AdDao(adView.context);
		adCache.clearShowTimes();
		adView.ads = AdItem.requestAds(AdConfig.gaUrl,
				adView.context, 1, adView.spaceId);

		// Besides the first request there are at most five retries, each followed by a 5-second
		// sleep, so about 25 seconds in all; an interrupted sleep skips the increment and the
		// attempt is repeated.
		while (adView.ads == null && adView.retryCount < 5) { // 如果重试未满5则尝试获取广告资源
			try {
				Log.i("ZEMDIA SDK1.0.1", "在获取广告...");
				adView.ads = AdItem.requestAds(AdConfig.gaUrl,
						adView.context, 1, adView.spaceId);
				Thread.sleep(5000);
				adView.retryCount++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (adView.ads == null && adView.retryCount >= 5) { // 如果重试5次后无法获取则打印log停止尝试
			Log.i("ZEMDIA SDK1.0.1", "无法获取广告资源...");
		}
		// Only a non-null list replaces the cached ads and fires onRequestAd, so a failed fetch
		// leaves the earlier cache untouched.
		if (adView.ads != null) { // 如果广告资源列表不为空则重新缓存
			adCache.clearAds();
			adCache.saveAds(adView.ads);
			adView.tracker.dispatchEvent("onRequestAd");
		}

		if (adView.ads != null) {
			adView.adHolder = new BannerScheduler(adView.context, adView);// 创建一个广告持有者holder
			adView.adHolder.start(adView.ads);
		}

	}
}
