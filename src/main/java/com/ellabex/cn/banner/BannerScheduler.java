package com.ellabex.cn.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ellabex.cn.ad.click.ActionClickListener;
import com.ellabex.cn.adview.BannerAdView;
import com.ellabex.cn.config.AdConfig;
import com.ellabex.cn.image.ImageDownloader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Shows a banner's ads in turn: downloads the current ad's image, hands an ImageView of it to the
 * banner's handler, reports the impression, and moves on to the next ad after the ad's refresh
 * interval (il seconds), while the refresher runs (BannerAdView.onPause/onResume).
 */
public final class BannerScheduler {
    public final Refresher refresher = new Refresher();
    private final Context context;
    private final BannerAdView banner;
    private List<AdItem> ads;
    private int index;

    public BannerScheduler(Context context, BannerAdView banner) {
        this.context = context;
        this.banner = banner;
    }

    public void start(List ads) {
        this.ads = ads;
        if (!ads.isEmpty()) {
            refresher.setDaemon(true);
            refresher.start();
        }
    }

    /** Shows the next ad and returns its refresh interval in seconds. */
    int showNext() {
        AdItem ad = ads.get(index);
        index = (index + 1) % ads.size();
        String fileName = AdItem.toFileName(ad.getImageUrl()) + ".png";
        Bitmap bitmap = null;
        if (ImageDownloader.download(fileName, ad.getImageUrl())) {
            try {
                InputStream in = new FileInputStream(ImageDownloader.savePath + fileName);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
            }
        }
        if (bitmap == null) {
            banner.tracker.dispatchEvent("onImpressionFailed");
        } else {
            ImageView view = new ImageView(context);
            view.setImageBitmap(bitmap);
            view.setOnClickListener(new ActionClickListener(ad, context, banner));
            banner.handler.obtainMessage(0, view).sendToTarget();
            AdItem.reportEvent(AdConfig.reportUrl + "?", ad.getAdId(), ad.getIconUrl(), 1, banner.spaceId,
                    context);
        }
        return ad.getRefreshInterval() > 0 ? ad.getRefreshInterval() : 30;
    }

    public final class Refresher extends Thread {
        public volatile boolean running = true;

        @Override
        public void run() {
            while (true) {
                int seconds = running ? showNext() : 1;
                try {
                    Thread.sleep(seconds * 1000L);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
