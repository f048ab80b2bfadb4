package com.nordenia.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AdReportHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadEventReceiverTest {

	private static int count(AdReportHandler server, String part) {
		int n = 0;
		for (String request : server.received) {
			n += request.contains(part) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void recordedDownloadIsReportedOnceThenInstalledAndItsInstallReported() throws Exception {
		StubServer.start();
		AdReportHandler server = StubServer.handler(AdReportHandler.class);
		Application app = RuntimeEnvironment.getApplication();
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		long recorded = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://cdn.example/game.apk"))
				.setDestinationUri(Uri.parse("file:///sdcard/Download/game.apk")));
		long other = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://cdn.example/other.apk"))
				.setDestinationUri(Uri.parse("file:///sdcard/Download/other.apk")));
		app.getSharedPreferences("ningmob_downloads", 0).edit()
				.putString("download_id:" + recorded + ":ad_id", "ad42")
				.putString("download_id:" + recorded + ":ad_type", "banner")
				.putString("package:com.example.game:ad_id", "ad42")
				.putString("package:com.example.game:ad_type", "banner").commit();

		for (long id : new long[] {other, recorded}) {
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
					.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric registers manifest receivers without their <data> scheme, so a package broadcast
		// (it carries a package: URI) is handed to the receivers that the manifest declares for it.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
		for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(added)) {
			receiver.onReceive(app, added);
		}

		assertEquals("file:///sdcard/Download/game.apk", shadowOf(app).getNextStartedActivity().getDataString());
		String completed = "report.ningmob.example /event?app=com.rallalix.IntellectualQuestion&ad_type=banner"
				+ "&event=download_complete&ad_id=ad42";
		for (int i = 0; i < 100 && (count(server, "event=install&ad_id=ad42") == 0 || count(server, completed) == 0); i++) {
			Thread.sleep(100);
		}
		assertEquals(1, count(server, "event=install&ad_id=ad42"));
		assertEquals(1, count(server, "event=download_complete"));
		assertTrue(server.received.contains(completed));
	}
}
