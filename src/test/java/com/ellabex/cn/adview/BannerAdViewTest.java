package com.ellabex.cn.adview;

import static com.ellabex.cn.EllabexTests.await;
import static com.ellabex.cn.EllabexTests.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellabex.cn.EllabexTests;
import com.ellabex.cn.ad.click.ActionClickListener;
import com.ellabex.cn.banner.AdItem;
import com.ellabex.cn.db.AdDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.EllabexAdServer;

@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {
    private final List<String> events = new ArrayList<String>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private BannerAdView show(final BannerAdView banner, final EllabexAdServer server) throws Exception {
        final long before = count(server, server.impressions, "101");
        banner.setListener(new EllabexListener() {
            public void onClickAd() { events.add("click"); }
            public void onRequestAd() { }
            public void onImpressionAd() { events.add("impression"); }
            public void onImpressionFailed() { events.add("failed"); }
        });
        await(() -> banner.getChildCount() == 1 && count(server, server.impressions, "101") > before);
        banner.onPause();
        return banner;
    }

    private static ImageView adImage(BannerAdView banner) {
        return (ImageView) ((RelativeLayout) banner.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void bannerShowsTheServersAdAndReportsItsImpression() throws Exception {
        EllabexAdServer server = EllabexTests.server();
        Manager.setPublishID("pub-7", activity);
        BannerAdView banner = show(new BannerAdView(activity), server);
        assertTrue(adImage(banner).getDrawable() != null);
        assertEquals("[impression]", events.toString());
        assertEquals(2, new AdDao(activity).getAds().size());
        Map<String, String> report = server.impressions.get(server.impressions.size() - 1);
        assertEquals("ellabex-banner", report.get("appkey"));
        assertEquals("pub-7", report.get("pid"));
    }

    @Test
    public void clickOpensTheAdAndReportsTheClick() throws Exception {
        final EllabexAdServer server = EllabexTests.server();
        final long before = count(server, server.clicks, "101");
        // the space id given in code: its app key is saved too, and goes with the click report
        adImage(show(new BannerAdView(activity, "ellabex-banner"), server)).performClick();
        await(() -> count(server, server.clicks, "101") > before);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://www.ellabex.example/offer/101", opened.getDataString());
        assertEquals("[impression, click]", events.toString());
        assertEquals("ellabex-banner", server.clicks.get(server.clicks.size() - 1).get("appkey"));
    }

    @Test
    public void aPhoneAdsClickDialsItsNumberAndReportsTheClick() throws Exception {
        final EllabexAdServer server = EllabexTests.server();
        AdItem ad = new AdItem();
        ad.setAdId(103);
        ad.setAdSource(2);
        ad.setPhone("10086");
        new ActionClickListener(ad, activity, new BannerAdView(activity, "ellabex-banner")).onClick(null);
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());
        await(() -> count(server, server.clicks, "103") == 1);
    }

    @Test
    public void missingSpaceIdLogsAndLoadsNothing() {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("BANNER_SPACEID");
        BannerAdView banner = new BannerAdView(activity);
        assertEquals("请在AndroidMainfest.xml设置BANNER_SPACEID",
                ShadowLog.getLogsForTag("ADKIT SDK1.0.1").get(0).msg);
        assertNull(ShadowToast.getLatestToast());
    }
}
