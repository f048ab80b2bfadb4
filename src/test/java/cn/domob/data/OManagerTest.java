package cn.domob.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.domob.video.cache.CacheManager;
import stubserver.DomobHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OManagerTest {

	private static final String KEY = "96ZJ2I8QzeBkLwTA";
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private Activity activity;
	private DomobHandler server;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		server = StubServer.handler(DomobHandler.class);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events.toString(), done.call());
	}

	private void awaitEvents(int n) throws Exception {
		await(() -> events.size() >= n);
	}

	private Map<String, String> lastRequest() {
		synchronized (server.requests) {
			return server.requests.isEmpty() ? new HashMap<String, String>() : server.requests.get(server.requests.size() - 1);
		}
	}

	private static void views(View v, List<View> into) {
		into.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			views(((ViewGroup) v).getChildAt(i), into);
		}
	}

	private static View withText(Dialog d, String text) {
		List<View> all = new ArrayList<View>();
		views(d.getWindow().getDecorView(), all);
		for (View v : all) {
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
				return v;
			}
		}
		return null;
	}

	private OManager.CheckPointsListener pointsListener() {
		return new OManager.CheckPointsListener() {
			public void onCheckPointsSucess(int myScore, int limit) {
				events.add(myScore + "/" + limit);
			}

			public void onCheckPointsFailed(OErrorInfo error) {
				events.add(error.toString());
			}
		};
	}

	@Test
	public void wallShowsTheServersOffersThenCloses() throws Exception {
		OManager m = new OManager(activity, KEY);
		m.setAddWallListener(new OManager.AddWallListener() {
			public void onAddWallSucess() {
				events.add("shown");
			}

			public void onAddWallFailed(OErrorInfo error) {
				events.add(error.toString());
			}

			public void onAddWallClose() {
				events.add("closed");
			}
		});
		m.loadOfferWall();
		awaitEvents(1);
		assertEquals("[shown]", events.toString());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(withText(d, "天气预报  +50金币") != null);
		await(() -> "1001,1002".equals(lastRequest().get("id")));
		await(() -> "2".equals(PreferenceStore.getInstance().getModelVersion(activity)));
		assertTrue(server.reports.toString().contains("path=/ow/model"));

		withText(d, "关闭").performClick();
		assertEquals("[shown, closed]", events.toString());
		assertFalse(d.isShowing());
	}

	@Test
	public void pointsAreChecked() throws Exception {
		OManager m = new OManager(activity, KEY);
		m.setCheckPointsListener(pointsListener());
		m.checkPoints();
		awaitEvents(1);
		assertEquals("[100/500]", events.toString());
	}

	@Test
	public void spendSucceedsThenItsOrderRepeatsThenOverdraws() throws Exception {
		AdManagerImpl impl = new AdManagerImpl(activity, KEY, null);
		OManager.ConsumeListener listener = new OManager.ConsumeListener() {
			public void onConsumeSucess(int points, int balance, OManager.ConsumeStatus status) {
				events.add(points + "/" + balance + " " + status);
			}

			public void onConsumeFailed(OErrorInfo error) {
				events.add(error.toString());
			}
		};
		impl.consumePoints(listener, "30");
		awaitEvents(1);
		HashMap<String, String> again = new HashMap<String, String>();
		again.put("cpt", "30");
		again.put("orid", lastRequest().get("orid"));
		new AdRequester(activity).requestPointsConsume(new ConsumeCallback(impl), again);
		awaitEvents(2);
		impl.consumePoints(listener, "71");
		awaitEvents(3);
		assertEquals("[30/70 SUCCEED, 30/70 ORDER_REPEAT, 71/70 OUT_OF_POINT]", events.toString());
	}

	@Test
	public void videoIsCachedForTheNextRequest() throws Exception {
		AdManagerImpl impl = new AdManagerImpl(activity, KEY, null);
		impl.startVideoCache(() -> events.add("cached"));
		await(() -> "9".equals(lastRequest().get("rt")));
		impl.requestAddVideoWallForced(uri -> events.add(uri), true);
		awaitEvents(1);
		assertEquals("[cached]", events.toString());
		assertTrue(new File(activity.getCacheDir(), "domob_video/v1").length() > 0);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("金币"));
		await(() -> server.reports.toString().contains("event=res_download_success"));

		impl.requestAddVideoWallForced(uri -> events.add(uri), true);
		awaitEvents(2);
		assertEquals("domob://cache/?rgid=v1&rid=v1", events.get(1));
	}

	@Test
	public void errorsReachTheListener() throws Exception {
		OManager unknown = new OManager(activity, "no-such-key");
		unknown.setCheckPointsListener(pointsListener());
		unknown.checkPoints();
		awaitEvents(1);

		OManager m = new OManager(activity, KEY);
		m.setCheckPointsListener(pointsListener());
		m.checkPoints();
		awaitEvents(2);
		server.replayNext = true;
		m.checkPoints();
		awaitEvents(3);

		OManager.endpoint = "http://r.ow.offerwall.example/gone";
		try {
			m.checkPoints();
			awaitEvents(4);
		} finally {
			OManager.endpoint = null;
		}
		new CheckPointsCallback(new AdManagerImpl(activity, KEY, null)) {
			{
				manager.checkPointsListener = pointsListener();
			}
		}.onPointsQueried(PointsQueryResponse.parse("{\"points\":\"many\",\"limit\":\"1\"}"));
		assertTrue(events.get(0), events.get(0).contains("code=1001"));
		assertEquals("100/500", events.get(1));
		assertTrue(events.get(2), events.get(2).contains("code=3000"));
		assertTrue(events.get(3), events.get(3).contains("code=-1"));
		assertTrue(events.get(4), events.get(4).contains("code=3000"));
	}
}
