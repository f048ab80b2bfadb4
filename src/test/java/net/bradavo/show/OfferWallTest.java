package net.bradavo.show;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import net.bradavo.show.core.DatabaseHelper;
import net.bradavo.show.model.AdItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.OfferWallServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
	static final String APK = "http://offers.example/apk/com.example.starnotes.apk";
	static final String USER_TAG = "{\"appId\":\"yjfapp\",\"udId\":\"yjfudid\",\"appKey\":\"yjfkey\"}";
	final Application app = RuntimeEnvironment.getApplication();
	OfferWallServer server;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		server = StubServer.handler(OfferWallServer.class);
		server.down = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new DatabaseHelper(app).close();
		CavasSdk.userTag = USER_TAG;
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.call());
	}

	void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	MainLoadCavasActivity openList(int source) throws Exception {
		CavasSdk.lastStatus = source;
		final MainLoadCavasActivity list = Robolectric.buildActivity(MainLoadCavasActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.adapter.getCount() > 0 || list.layout.statusText.getVisibility() == 0;
			}
		});
		return list;
	}

	static List<String> titles(MainLoadCavasActivity list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.adapter.getCount(); i++) {
			titles.add(((AdItem) list.adapter.getItem(i)).title);
		}
		return titles;
	}

	@Test
	public void listShowsTheSourcesOffersByPagesLessTheInstalledAndCreditedOnes() throws Exception {
		install("com.example.installed");
		final MainLoadCavasActivity list = openList(0);
		assertEquals(Arrays.asList("Star Notes", "Trail Map"), titles(list));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.adapter.iconCache.containsKey("http://offers.example/icon.png");
			}
		});
		list.layout.moreFooter.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Star Notes", "Trail Map", "Sky Radio"), titles(list));
		assertEquals(1, new OfferConfig(app).getInt("ss"));

		new ScoreDatabase(app).insertRecord("com.example.trailmap", 0, 30);
		assertEquals(Arrays.asList("Star Notes", "Sky Radio"), titles(openList(0)));
		assertEquals(Arrays.asList("Weather Now", "Puzzle Box"), titles(openList(4)));
	}

	@Test
	public void tappingARowOpensTheDetailWithTheItem() throws Exception {
		MainLoadCavasActivity list = openList(0);
		ListItemView row = (ListItemView) list.adapter.getView(0, null, list.listView);
		row.container.performClick();
		Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
		final MainLoadCavasDetailActivity detail = Robolectric
				.buildActivity(MainLoadCavasDetailActivity.class, started).setup().get();
		assertEquals("Star Notes", detail.layout.nameText.getText().toString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.layout.descText.getText().length() > 0;
			}
		});
		assertEquals("A notebook for the night sky", detail.layout.descText.getText().toString());
		detail.layout.backButton.performClick();
		AdItem result = (AdItem) shadowOf(detail).getResultIntent().getSerializableExtra("App");
		assertEquals("com.example.starnotes", result.packageName);
	}

	@Test
	public void theAppWallDetailIsAskedForWithTheAppsKey() throws Exception {
		CavasSdk.lastStatus = 2;
		CavasSdk.appId = "wallkey";
		AdItem item = new AdItem();
		item.appId = "201";
		item.type = 2;
		final MainLoadCavasDetailActivity detail = Robolectric.buildActivity(MainLoadCavasDetailActivity.class,
				new Intent(app, MainLoadCavasDetailActivity.class).putExtra("Apps", item)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.layout.descText.getText().length() > 0;
			}
		});
		assertEquals("A calculator", detail.layout.descText.getText().toString());
		assertTrue(server.reports.get(OfferController.deviceId).contains("detail pid=wallkey 201"));
	}

	@Test
	public void aPausedDownloadResumesFromSavedProgressCompletesAndIsInstalled() throws Exception {
		byte[] source = Files.readAllBytes(Paths.get("stubs/data/offerwall/com.example.starnotes.apk"));
		File dir = new File(app.getExternalFilesDir(null), "Mogo/Offer/Cache/" + app.getPackageName());
		dir.mkdirs();
		RandomAccessFile tmp = new RandomAccessFile(new File(dir, "com.example.starnotes.apk.tmp"), "rw");
		tmp.write(source, 0, 100);
		tmp.close();
		new DownloadDao(app).insertAll(Collections.singletonList(
				new DownloadThreadInfo(0, 0, source.length - 1, 100, source.length, APK)));
		final MainLoadCavasActivity list = openList(0);
		final AdItem item = (AdItem) list.adapter.getItem(0);
		assertEquals(2, item.status);
		ListItemView row = (ListItemView) list.adapter.getView(0, null, list.listView);
		row.actionButton.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return item.status == 3 && list.downloads.isEmpty();
			}
		});
		assertTrue(server.ranges.contains("bytes=100-" + (source.length - 1)));
		assertArrayEquals(source, Files.readAllBytes(new File(dir, "com.example.starnotes.apk").toPath()));
		Intent install = shadowOf(list).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(AdItem.class, shadowOf(list).getNextStartedService().getSerializableExtra("apps").getClass());
	}

	@Test
	public void anInstallOpenedWithinTheWindowIsCreditedOnceNotTwiceAndNotAfterIt() throws Exception {
		new OfferConfig(app).putInt("ss", 1);
		AdItem item = new AdItem();
		item.appId = "101";
		item.packageName = "com.example.starnotes";
		item.actionType = 3;
		item.score = 50;
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(item.packageName, item.packageName + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		Intent stale = new Intent(app, MonitorService.class).putExtra("package_name", item.packageName)
				.putExtra("package_time", System.currentTimeMillis() - 31 * 60 * 1000).putExtra("apps", item);
		final MonitorService service = Robolectric.buildService(MonitorService.class, stale).create().startCommand(0, 1).get();
		Thread.sleep(1500);
		assertFalse(service.checking);
		// A check that outlives the window with nothing pending (an install seen in its last second)
		// ends without a crash.
		new PendingCheckThread(service).run();
		install(item.packageName);
		Thread.sleep(1500);
		assertEquals(0, new ScoreManager(app).getScore());

		Intent watch = new Intent(stale).putExtra("package_time", System.currentTimeMillis());
		service.onStart(watch, 2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new ScoreManager(app).getScore() == 50 && !service.running;
			}
		});
		assertTrue(shadowOf(app).getBroadcastIntents().get(0).hasExtra("Apps"));

		service.onStart(watch, 3);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(app).getBroadcastIntents().size() == 2 && !service.running;
			}
		});
		assertEquals(50, new ScoreManager(app).getScore());
	}

	@Test
	public void aWatchRestartedWithoutItsIntentStops() {
		MonitorService restarted = Robolectric.buildService(MonitorService.class).create().get();
		restarted.onStartCommand(null, Service.START_FLAG_RETRY, 1);
		assertTrue(shadowOf(restarted).isStoppedBySelf());
	}

	@Test
	public void localPointsAddTimesTheRateAndASpendLargerThanTheBalanceIsRefused() {
		new OfferConfig(app).prefs.edit().putFloat("st", 2.0f).commit();
		CavasSdk.recordShow(app, 10);
		assertEquals(20, CavasSdk.getShowCount(app));
		assertFalse(CavasSdk.canShow(app, 21));
		assertEquals(20, CavasSdk.getShowCount(app));
		assertTrue(CavasSdk.canShow(app, 20));
		assertEquals(0, CavasSdk.getShowCount(app));
	}

	@Test
	public void pointsWallCreditsAnInstalledAndOpenedOfferAndTheScoreIsRead() throws Exception {
		final EScoreWall wall = new EScoreWall(app, null);
		final int before = wall.queryScore();
		AdItem item = new AdItem();
		item.appId = "402";
		item.ownerId = "owner402";
		item.packageName = "com.example.puzzle";
		wall.installAndOpen(item);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(server.reports.get(EScoreWall.uuid)).contains("ac=4 402");
			}
		});
		assertEquals(before + 25, wall.queryScore());
	}

	@Test
	public void listErrorsShowTheirMessage() throws Exception {
		CavasSdk.userTag = USER_TAG.replace("yjfkey", "wrongkey");
		assertTrue(openList(4).layout.statusText.getText().toString().contains("602"));
		CavasSdk.userTag = USER_TAG.replace("yjfapp", "unknownapp");
		assertTrue(openList(4).layout.statusText.getText().toString().contains("605"));

		server.down = true;
		final MainLoadCavasActivity list = openList(2);
		assertTrue(list.layout.statusText.getText().toString().startsWith("请求失败，请检查您的设备"));
		server.down = false;
		list.layout.statusText.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.adapter.getCount() > 0;
			}
		});
		assertEquals("Quick Calc", titles(list).get(0));
	}
}
