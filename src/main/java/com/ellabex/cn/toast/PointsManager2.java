package com.ellabex.cn.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ellabex.cn.banner.AdItem;
import com.ellabex.cn.config.AdConfig;
import com.ellabex.cn.listener.JifenEventRegistry;
import com.ellabex.cn.listener.JifenEventRegistryImpl;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The user's points balance, kept by the server (AdConfig.gsUrl, action add, sub or select, per
 * user id). The calls go in order on one worker thread; add and sub hand the new balance to the
 * listeners on the main thread.
 */
public final class PointsManager2 {
    public static JifenEventRegistry tracker = new JifenEventRegistryImpl();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PointsManager2(Context context) {
        this.context = context;
    }

    public void addPoints(int points) {
        change("add", "addPoints", points);
    }

    public void subPoints(int points) {
        change("sub", "subPoints", points);
    }

    /** The balance, or -1 when the server can't tell. */
    public int getPoints() {
        try {
            Integer points = worker.submit(new Callable<Integer>() {
                @Override
                public Integer call() {
                    return request("select", 0);
                }
            }).get(20, TimeUnit.SECONDS);
            return points == null ? -1 : points;
        } catch (Exception e) {
            return -1;
        }
    }

    private void change(final String action, final String event, final int points) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final Integer balance = request(action, points);
                if (balance != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tracker.dispatchEvent(event, balance);
                        }
                    });
                }
            }
        });
    }

    /** The balance after the action, or null when it failed. */
    private Integer request(String action, int points) {
        Map<String, String> params = AdItem.buildAdParams(3, context.getSharedPreferences("appkey",
                Context.MODE_PRIVATE).getString("jifenappkey", ""), context);
        params.put("action", action);
        params.put("points", String.valueOf(points));
        String body = AdItem.httpGet(AdConfig.gsUrl + "?" + AdItem.query(params));
        try {
            return body == null ? null : Integer.valueOf(body.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
