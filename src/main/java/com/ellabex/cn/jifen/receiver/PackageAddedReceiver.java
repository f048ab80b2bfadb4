package com.ellabex.cn.jifen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ellabex.cn.banner.AdItem;
import com.ellabex.cn.config.AdConfig;

import java.util.Map;

/**
 * Tells the server (AdConfig.alUrl) that an app was installed, so that an offer of the points
 * wall for that package is credited to the user.
 */
public class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        final Map<String, String> params = AdItem.buildAdParams(3, context.getSharedPreferences("appkey",
                Context.MODE_PRIVATE).getString("jifenappkey", ""), context);
        params.put("installed", intent.getData().getSchemeSpecificPart());
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdItem.httpGet(AdConfig.alUrl + "?" + AdItem.query(params));
            }
        }).start();
    }
}
