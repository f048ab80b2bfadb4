/*
 * Puts the View carried in each message into the banner, centred in a fresh wrapping layout, after
 * removing the previous content. It then reports an impression to the banner's listeners.
 */
package com.ellabex.cn.adview;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

final class BannerHandler extends Handler {
    private BannerAdView banner;

    BannerHandler(BannerAdView banner) {
        this.banner = banner;
    }

    public final void handleMessage(Message msg) {
        RelativeLayout layout = new RelativeLayout(this.banner.context);
        // -2 is WRAP_CONTENT for both width and height.
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layout.setGravity(Gravity.CENTER);
        layout.addView((View) msg.obj, params);
        if (this != null) {
            this.banner.removeAllViews();
        }

        this.banner.addView(layout);
        this.banner.tracker.dispatchEvent("onImpressionAd");
    }
}
