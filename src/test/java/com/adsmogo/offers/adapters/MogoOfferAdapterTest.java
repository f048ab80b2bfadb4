package com.adsmogo.offers.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.RalveRix.mogooffer.MogoOfferHelper;
import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;

import net.bradavo.show.CavasSdk;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.DomobHandler;
import stubserver.StubServer;

/** The offer types' paths through MogoOfferAdapter and the facade. */
@RunWith(RobolectricTestRunner.class)
public class MogoOfferAdapterTest {

	private final List<Long> balances = new CopyOnWriteArrayList<Long>();
	private Activity screen;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		MogoOffer.init(screen, "quiz-admogo-key", new MogoOfferHelper.MogoOfferListener() {
			public void updatePoint(long point) {
				balances.add(point);
			}
		});
	}

	@After
	public void tearDown() {
		MogoOfferAdapter.adapter = null;
	}

	private static Offer offer(int type, String key) {
		Offer offer = new Offer();
		offer.type = type;
		offer.key = key;
		return offer;
	}

	private void await(int reports) throws InterruptedException {
		for (int i = 0; i < 300 && balances.size() < reports; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(balances.toString(), reports, balances.size());
	}

	@Test
	public void anOfferTypeWithoutItsAdapterOpensNoWall() throws Throwable {
		Offer wiyun = offer(222, "");
		assertNull(MogoOfferAdapter.getAdapter(screen, wiyun));
		try {
			MogoOfferAdapter.handle(screen, wiyun);
			fail();
		} catch (Exception e) {
			assertEquals("Invalid adapter", e.getMessage());
		}
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aDomobSpendReachesItsServerAndReportsTheBalance() throws Throwable {
		DomobHandler server = StubServer.handler(DomobHandler.class);
		MogoOfferAdapter.handle(screen, offer(229, "96ZJ2I8QzeBkLwTA"));
		assertTrue(MogoOfferAdapter.adapter instanceof DomobAdapter);
		MogoOffer.refreshPoints(screen);
		await(1);
		long before = balances.get(0);
		MogoOffer.spendPoints(screen, 30);
		await(2);
		assertEquals(before - 30, (long) balances.get(1));
		boolean consumed = false;
		synchronized (server.requests) {
			for (Map<String, String> r : server.requests) {
				consumed |= "5".equals(r.get("rt")) && "30".equals(r.get("cpt"));
			}
		}
		assertTrue(consumed);
	}

	@Test
	public void aSpendCountsThePointsTheWallAddedSinceTheLastRead() throws Throwable {
		MogoOfferAdapter.handle(screen, offer(270, ""));
		MogoOffer.refreshPoints(screen);
		await(1);
		CavasSdk.recordShow(screen, 50);
		MogoOffer.spendPoints(screen, 30);
		await(2);
		assertEquals(balances.get(0) + 20, (long) balances.get(1));
	}
}
