/*
 * Holds an interstitial ad's state: the space id from the INT_SPACEID meta-data or the caller,
 * image views, a container, a WindowManager reference and a listener tracker. The constructors
 * check permissions and start a worker thread to fetch ads. The one-argument form uses
 * InterstitialAdLoadTask and the two-argument form InterstitialAdRefreshTask. The ad list and
 * index are static, so every instance shares them, and Close clears the list after removing the
 * container from the window.
 */
package com.ellabex.cn.adview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ellabex.cn.ad.click.ActionClickListener;
import com.ellabex.cn.banner.AdItem;
import com.ellabex.cn.db.AdDao;
import com.ellabex.cn.listener.AdEventRegistry;
import com.ellabex.cn.listener.AdEventRegistryImpl;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class InterstitalAdView {
    /**
     * Static, so all instances share one list; Close sets it to null for all of them.
     */
    static List<AdItem> ads;
    static int currentIndex = 0;
    public AdEventRegistry tracker = new AdEventRegistryImpl();
    public Handler handler;
    public ScheduledExecutorService executor = Executors
            .newScheduledThreadPool(1);
    ActionClickListener clickListener;
    WindowManager windowManager;
    Context context;
    RelativeLayout container;
    ImageView adImage;
    ImageView closeButton;
    String spaceId;
    /**
     * Starts true; setIsAdDismissContinue can only turn it false.
     */
    boolean adDismissContinue = true;

    private int showTime;
    AdDismissTimer dismissTimer;

    public InterstitalAdView(Context context) {
        new AdItem();
        handler = new InterstitialImageHandler(this);
        this.context = context;

        spaceId = readSpaceId(this.context);
        // Returns before the views are built, so adImage, closeButton and container stay null when
        // there is no space id.
        if (spaceId.equals("")) {
            Log.e("ADKIT SDK1.0.1",
                    "请在AndroidMainfest.xml设置INT_SPACEID");
            return;
        }
        new AdDao(this.context);
        adImage = new ImageView(context);
        adImage.setId(3);

        closeButton = new ImageView(context);

        container = new RelativeLayout(context);

        StringBuilder sb = AdItem.getMissingPermissions(this.context);

        if (sb != null && !sb.toString().equals("")) {
            Toast.makeText(this.context, "请添加以下权限：" + sb, Toast.LENGTH_LONG)
                    .show();
        } else {
            new Thread(new InterstitialAdLoadTask(this)).start();
        }

    }

    public InterstitalAdView(Context context, String spaceId) {
        new AdItem();
        handler = new InterstitialImageHandler(this);
        this.spaceId = spaceId;
        this.context = context;
        new AdDao(this.context);

        adImage = new ImageView(context);
        adImage.setId(3);

        closeButton = new ImageView(context);

        container = new RelativeLayout(context);

        StringBuilder sb = AdItem.getMissingPermissions(this.context);

        if (sb != null && !sb.toString().equals("")) {
            Toast.makeText(this.context, "请添加以下权限：" + sb, Toast.LENGTH_LONG)
                    .show();
        } else {
            new Thread(new InterstitialAdRefreshTask(this)).start();
        }

    }

    /**
     * Draws the mark, scaled to a sixteenth of the background's height,
     * into the bottom right corner of the background.
     */
    Bitmap composeBitmap(Bitmap background, Bitmap mark) {
        Bitmap result;
        // A null background yields null without touching mark.
        if (background == null) {
            result = null;
        } else {
            float width = background.getWidth();
            float height = background.getHeight();
            mark.getWidth();
            // Example: a 480-pixel-high background and a 60-pixel-high mark give scale 480 / (60 ×
            // 16) = 0.5, so the mark is drawn 30 pixels high.
            float scale = height / (mark.getHeight() * 16.0F);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap scaledMark = Bitmap.createBitmap(mark, 0, 0, mark.getWidth(), mark.getHeight(), matrix, true);
            // A new ARGB_8888 bitmap the size of the background; neither input is drawn into.
            result = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(background, 0.0F, 0.0F, null);
            // Offsetting by the scaled size puts the mark's bottom-right corner on the
            // background's.
            canvas.drawBitmap(scaledMark, width - scaledMark.getWidth(), height - scaledMark.getHeight(), null);
            canvas.save(31);
            canvas.restore();
        }
        return result;
    }

    /**
     * Returns the INT_SPACEID meta-data value as a string, or empty when the package info, the
     * meta-data bundle or the key is absent.
     */
    private static String readSpaceId(Context context) {

        String spaceId = "";
        ApplicationInfo appInfo = null;
        Bundle metaData = null;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            appInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            if (appInfo != null) {
                metaData = appInfo.metaData;
                if (metaData != null) {
                    Object metaValue = metaData.get("INT_SPACEID");
                    if (metaValue != null) {
                        spaceId = metaValue.toString();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("SDK", "Could not read  meta-data from AndroidManifest.xml.");
        }

        return spaceId;

    }

    /**
     * Stores the space id under intappkey, which the interstitial ActionClickListener reads as its
     * app key.
     */
    void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appkey", Context.MODE_PRIVATE);
        sp.edit().putString("intappkey", this.spaceId).commit();
    }

    // Always clears the flag, whatever is passed.
    void setIsAdDismissContinue(boolean shown) {
        this.adDismissContinue = false;
    }

    /**
     * Removal errors, such as the container never being added, are swallowed; the shared ad list
     * is then cleared for every instance.
     */
    public void Close() {
        try {
            windowManager.removeView(this.container);
        } catch (Exception e) {
        }

        if (ads != null) {
            ads = null;
        }

    }

    public int getShowTime() {
        return this.showTime;
    }

    public void setListener(EllabexListener listener) {
        tracker.addListener(listener);
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

}
