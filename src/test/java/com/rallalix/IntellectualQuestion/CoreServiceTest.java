package com.rallalix.IntellectualQuestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.RankServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

	@Test
	public void uploadsTheScoreOnTheSecondTimeTick() throws Exception {
		AppTests.fresh();
		RankServer server = StubServer.handler(RankServer.class);
		server.users.clear();
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.buildService(CoreService.class).create();

		context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(300);
		assertFalse(server.users.containsKey(MainApp.deviceID));

		context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		AppTests.until(() -> server.users.containsKey(MainApp.deviceID));
		assertEquals(MainApp.getInstance().getIntellValueManager().getValue(), server.users.get(MainApp.deviceID).score);
	}
}
