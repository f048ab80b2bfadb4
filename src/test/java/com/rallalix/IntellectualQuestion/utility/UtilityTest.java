package com.rallalix.IntellectualQuestion.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	@Test
	public void deviceIdRestsOnAndroidIdWhenThePhoneIdsAreRefused() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		String id = Utility.getDeviceID(context);
		assertTrue(id.matches("[0-9A-F]{32}"));
		assertEquals(id, Utility.getDeviceID(context));
	}
}
