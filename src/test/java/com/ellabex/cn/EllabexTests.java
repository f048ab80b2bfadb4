package com.ellabex.cn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellabex.cn.adview.Manager;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.EllabexAdServer;
import stubserver.StubServer;

/** The stand-in ad server on the test hosts, and a wait that runs the main looper meanwhile. */
public final class EllabexTests {

    public static EllabexAdServer server() throws Exception {
        StubServer.start();
        Manager.setTest(true);
        return StubServer.handler(EllabexAdServer.class);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** The reports in a server list that are about the ad with this id. */
    public static long count(EllabexAdServer server, Iterable<Map<String, String>> reports, String adId) {
        synchronized (server) {
            long n = 0;
            for (Map<String, String> r : reports) {
                n += adId.equals(r.get("adid")) ? 1 : 0;
            }
            return n;
        }
    }
}
