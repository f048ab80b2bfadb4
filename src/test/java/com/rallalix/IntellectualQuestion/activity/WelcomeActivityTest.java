package com.rallalix.IntellectualQuestion.activity;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rallalix.IntellectualQuestion.AppTests;
import com.rallalix.IntellectualQuestion.QuestionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
	}

	@Test
	public void splashLoadsTheQuestionsThenFinishesBackWithOrWithoutTheSplashAd() throws Exception {
		final WelcomeActivity plain = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppTests.until(() -> plain.isFinishing());
		assertTrue(!new QuestionService(context).loadQuestionEntities().isEmpty());

		// with the splash ad on, the ad's close (the stand-in has no ad to show) finishes it
		context.getSharedPreferences("applistData", 0).edit().putString("splashEnable", "1").commit();
		final WelcomeActivity withAd = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppTests.until(() -> withAd.isFinishing());
	}

	@Test
	public void splashFinishesBackWhenTheQuestionServerIsDown() throws Exception {
		AppTests.withServersDown(() -> {
			WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			AppTests.until(() -> splash.isFinishing());
		});
	}
}
