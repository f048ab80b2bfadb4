package com.ellabex.cn.adview;

import static com.ellabex.cn.EllabexTests.await;
import static com.ellabex.cn.EllabexTests.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ellabex.cn.EllabexTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.EllabexAdServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitalAdViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showsTheAdOncePerPeriodAsItsCapSays() throws Exception {
        final EllabexAdServer server = EllabexTests.server();
        InterstitalAdView.ads = null;
        final long before = count(server, server.impressions, "201");
        final InterstitalAdView first = new InterstitalAdView(activity);
        await(() -> first.container.isAttachedToWindow());
        assertEquals(before + 1, count(server, server.impressions, "201"));
        assertEquals(2, first.container.getChildCount());
        first.closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.container.isAttachedToWindow());

        // the data file allows one show per hour: the second view drops the ad and shows nothing
        final InterstitalAdView second = new InterstitalAdView(activity);
        await(() -> InterstitalAdView.ads.isEmpty());
        assertFalse(second.container.isAttachedToWindow());
        assertEquals(before + 1, count(server, server.impressions, "201"));
    }

    @Test
    public void closesItselfAfterTheShowTime() throws Exception {
        EllabexTests.server();
        InterstitalAdView.ads = null;
        final InterstitalAdView view = new InterstitalAdView(activity, "ellabex-int");
        view.setShowTime(3);
        await(() -> view.container.isAttachedToWindow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(view.container.isAttachedToWindow());
    }

    @Test
    public void missingPermissionShowsToastAndLoadsNothing() {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .requestedPermissions = new String[] {"android.permission.ACCESS_NETWORK_STATE"};
        InterstitalAdView.ads = null;
        new InterstitalAdView(activity, "ellabex-int");
        assertEquals("请添加以下权限：android.permission.INTERNET android.permission.WRITE_EXTERNAL_STORAGE ",
                ShadowToast.getTextOfLatestToast());
        assertTrue(InterstitalAdView.ads == null);
    }
}
