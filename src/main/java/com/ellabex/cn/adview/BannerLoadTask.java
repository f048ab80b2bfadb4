/*
 * Loads banner ads off the main thread. It stores the space id, clears show counts and requests
 * ads, retrying on failure. On success it replaces the stored ads, notifies listeners and starts a
 * BannerScheduler with the list.
 */
package com.ellabex.cn.adview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ellabex.cn.banner.AdItem;
import com.ellabex.cn.banner.BannerScheduler;
import com.ellabex.cn.config.AdConfig;
import com.ellabex.cn.db.AdDao;

final class BannerLoadTask implements Runnable {
    private BannerAdView banner;

    BannerLoadTask(BannerAdView banner) {
        this.banner = banner;
    }

    public final void run() {
        SharedPreferences prefs = this.banner.context.getSharedPreferences("appkey", Context.MODE_PRIVATE);
        prefs.edit().putString("banappkey", this.banner.spaceId).commit();
        AdDao adDao = new AdDao(this.banner.context);
        adDao.clearShowTimes();

        this.banner.ads = AdItem.requestAds(AdConfig.gaUrl, this.banner.context, 1, this.banner.spaceId);

        // retry up to five times, five seconds apart
        while (this.banner.ads == null && this.banner.retryCount < 5) {
            try {
                Log.i("ADKIT SDK1.0.1", "");
                // The request comes before the sleep, so the first retry follows the initial
                // failure at once; at most six requests are made in all.
                this.banner.ads = AdItem.requestAds(AdConfig.gaUrl, this.banner.context, 1, this.banner.spaceId);
                Thread.sleep(5000L);
                BannerAdView view = this.banner;
                ++view.retryCount;
            } catch (InterruptedException e) {
                // An interrupt skips the increment, so that attempt does not count toward the
                // five.
                e.printStackTrace();
            }
        }

        // Logged only after all five retries are used up without a result.
        if (this.banner.ads == null && this.banner.retryCount >= 5) {
            Log.i("ADKIT SDK1.0.1", "无法获取广告资源...");
        }

        if (this.banner.ads != null) {
            // Stored ads are cleared only once a new list is in hand, so a failed load keeps the
            // earlier ones.
            adDao.clearAds();
            adDao.saveAds(this.banner.ads);
            this.banner.tracker.dispatchEvent("onRequestAd");
        }

        if (this.banner.ads != null) {
            this.banner.adHolder = new BannerScheduler(this.banner.context, this.banner);
            this.banner.adHolder.start(this.banner.ads);
        }

    }
}
