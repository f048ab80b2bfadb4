package com.rallalix.IntellectualQuestion.view;

import static org.junit.Assert.assertFalse;

import com.rallalix.IntellectualQuestion.AppTests;
import com.rallalix.IntellectualQuestion.MainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterAdActivityTest {

	@Test
	public void theInterstitialIsDueOnlyAfterTheAppWasAwayForAWhile() throws Exception {
		MainApp app = MainApp.getInstance();
		ActivityController<InterAdActivity> screen = Robolectric.buildActivity(InterAdActivity.class).setup();
		assertFalse(app.interstitialEnabled);

		screen.pause();
		AppTests.until(() -> app.interstitialEnabled);
		screen.stop().start();
		assertFalse(app.interstitialEnabled);
	}
}
