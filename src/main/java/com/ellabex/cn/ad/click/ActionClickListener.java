/*
 * Handles a tap on an ad shown by a banner or interstitial view. It first notifies the owning
 * view's listeners and passes the ad id to AdDao.setAdPriority. It then acts on the ad's source
 * code: 1 opens the URL, 2 dials, 3 composes an SMS, 4 composes an e-mail and 5 asks AdService to
 * download. Each branch that gets past its launch starts a stat task on a new thread. The task
 * reads the ad, type and key straight from this listener's package-private fields. Any other
 * source code does nothing beyond the notification and the store update.
 */
package com.ellabex.cn.ad.click;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;

import com.ellabex.cn.adview.BannerAdView;
import com.ellabex.cn.adview.InterstitalAdView;
import com.ellabex.cn.banner.AdItem;
import com.ellabex.cn.db.AdDao;
import com.ellabex.cn.listener.AdEventRegistry;
import com.ellabex.cn.service.AdService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Package-private so the stat tasks in this package can read the ad, context, type and key
     * when they report the click.
     */
    AdItem ad;
    Context context;
    /**
     * 1 for a banner, 2 for an interstitial; passed unchanged to AdItem.reportEvent by the stat
     * tasks.
     */
    int adType;
    /**
     * Replaced in the constructor by the value in the "appkey" preferences, which is empty when
     * the owning view has not yet stored its space id.
     */
    String appKey = "";
    private AdEventRegistry tracker;

    /**
     * Banner form: the key comes from "banappkey", which BannerAdView.init and BannerLoadTask
     * write; banner must be non-null because its tracker is taken here.
     */
    public ActionClickListener(AdItem ad, Context context,
                               BannerAdView banner) {
        this.ad = ad;
        this.context = context;
        this.tracker = banner.tracker;
        SharedPreferences sp = context.getSharedPreferences("appkey",
                Context.MODE_PRIVATE);
        appKey = sp.getString("banappkey", "");
        // banner
        adType = 1;
    }

    /**
     * Interstitial form: the key comes from "intappkey", which InterstitalAdView.init writes.
     */
    public ActionClickListener(AdItem ad, Context context,
                               InterstitalAdView banner) {
        this.ad = ad;
        this.context = context;
        SharedPreferences sp = context.getSharedPreferences("appkey",
                Context.MODE_PRIVATE);
        appKey = sp.getString("intappkey", "");
        // interstitial
        adType = 2;
        this.tracker = banner.tracker;
    }

    /**
     * The listener event and the AdDao update run before the switch, so they happen even when the
     * action that follows fails.
     */
    public final void onClick(View v) {
        int adSource = ad.getAdSource();
        tracker.dispatchEvent("onClickAd");
        new AdDao(context).setAdPriority(new Integer[]{Integer.valueOf(ad.getAdId())});
        switch (adSource) {
            case 1: // open the click url
                try {
                    Intent browserIntent = new Intent();
                    browserIntent.setAction(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(ad.getClickUrl()));
                    context.startActivity(browserIntent);
                    // Started only after startActivity returns, so a launch that throws, such as
                    // no app able to open the URL, skips the report because the catch swallows it.
                    new Thread(new ClickStatTask(this)).start();
                } catch (Exception e) {
                }
                break;
            case 2: // dial the phone number
                try {
                    String phone = ad.getPhone();
                    Method getITelephonyMethod = null;

                    // Looks up the hidden getITelephony method by reflection; when lookup fails
                    // the reference stays null and the public dialer intent is used instead.
                    try {
                        getITelephonyMethod = android.telephony.TelephonyManager.class
                                .getDeclaredMethod("getITelephony");
                        getITelephonyMethod.setAccessible(true);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    try {
                        Object iTelephony = getITelephonyMethod == null ? null : getITelephonyMethod.invoke(
                                (TelephonyManager) context
                                        .getSystemService(Context.TELEPHONY_SERVICE),
                                (Object[]) null);

                        if (iTelephony == null) {
                            // without the hidden telephony the dialer takes the number
                            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                        } else {
                            // Calls dial(String) on the reflected telephony object; reflective
                            // failures are printed and do not stop the report below.
                            Method dial = iTelephony.getClass().getDeclaredMethod(
                                    "dial", String.class);

                            dial.invoke(iTelephony, phone);
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    // Reached whether the reflective dial worked or not, since those exceptions
                    // are caught inside; only an exception escaping to the outer catch skips it.
                    new Thread(new DialStatTask(this)).start();
                } catch (Exception e) {
                }
                break;
            case 3: // send an sms
                try {
                    // The phone number goes into the smsto URI and the ad message becomes the
                    // sms_body extra.
                    Uri uri = Uri.parse("smsto://" + ad.getPhone());
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", ad.getMessage());
                    context.startActivity(intent);
                    new Thread(new SmsStatTask(this)).start();
                } catch (Exception e) {
                }
                break;
            case 4: // send an e-mail
                try {
                    Uri uri = Uri.parse("mailto:" + ad.getEmail());
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    // The ad's skip text becomes the subject and its message the body.
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            ad.getSkipText());
                    intent.putExtra(android.content.Intent.EXTRA_TEXT,
                            ad.getMessage());
                    context.startActivity(intent);
                    new Thread(new MailStatTask(this)).start();
                } catch (Exception e) {
                }
                break;
            case 5: // download through the service
                try {
                    // Hands the URL and app name to AdService as the downloadurl and app_name
                    // extras; no activity is started.
                    Intent it = new Intent(context, AdService.class);
                    it.putExtra("downloadurl", ad.getClickUrl());
                    it.putExtra("app_name", ad.getAppName());
                    context.startService(it);
                    new Thread(new DownloadStatTask(this)).start();
                } catch (Exception e) {
                }
                break;
        }
    }

}
