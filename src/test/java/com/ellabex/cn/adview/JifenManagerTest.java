package com.ellabex.cn.adview;

import static com.ellabex.cn.EllabexTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellabex.cn.EllabexTests;
import com.ellabex.cn.listener.JifenEventRegistryImpl;
import com.ellabex.cn.toast.PointsManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JifenManagerTest {

    @Test
    public void pointsAddedAndSubtractedAreSelectedBackAndReachTheListener() throws Exception {
        EllabexTests.server();
        PointsManager2.tracker = new JifenEventRegistryImpl();
        final List<String> events = new ArrayList<String>();
        JifenManager jifen = new JifenManager(RuntimeEnvironment.getApplication());
        jifen.setListener(new JifenListener() {
            public void addPoints(int balance) { events.add("add " + balance); }
            public void subPoints(int balance) { events.add("sub " + balance); }
        });
        jifen.addPoints(30);
        jifen.subPoints(10);
        assertEquals(20, jifen.selectPoints());
        await(() -> events.size() == 2);
        assertEquals("[add 30, sub 20]", events.toString());

        // more than the balance: refused, nothing changes and no listener is called
        jifen.subPoints(50);
        assertEquals(20, jifen.selectPoints());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
    }
}
