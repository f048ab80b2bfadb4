package com.rallalix.IntellectualQuestion.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.AppTests;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.view.QuestionClassView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CheckInServer;
import stubserver.StubServer;

/** The home screen, opened as Android opens the launcher of the manifest. */
@RunWith(RobolectricTestRunner.class)
public class QuestionClassActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private Activity home;

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		StubServer.handler(CheckInServer.class).lastDay.clear();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		while (shadowOf(home).getNextStartedActivity() != null) {
			// the splash overlay of the first resume
		}
	}

	@Test
	public void startShowsTheSevenCategoriesTheStartupSwitchesAndTheDailySignIn() throws Exception {
		List<String> tiles = new ArrayList<String>();
		tiles(home.getWindow().getDecorView(), tiles);
		assertEquals(Arrays.asList("每日推荐", "我是大侦探", "最强数学家", "没图说个啥", "脑筋急转弯", "万万没想到", "所有主题"), tiles);
		AppTests.until(() -> "3".equals(app.getSharedPreferences("applistData", 0).getString("adNumber", null)));
		AppTests.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog signIn = ShadowDialog.getLatestDialog();
		assertEquals("奖励智力值:5\n当前智力值:5", ((TextView) signIn.findViewById(R.id.content_text)).getText().toString());
	}

	private static void tiles(View view, List<String> titles) {
		if (view instanceof QuestionClassView && view.getVisibility() == View.VISIBLE) {
			titles.add(((TextView) view.findViewById(R.id.question_class_text)).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				tiles(((ViewGroup) view).getChildAt(i), titles);
			}
		}
	}

	@Test
	public void aTileOpensTheQuestionListOfItsClassAndTheRankButtonTheRank() throws Exception {
		home.findViewById(R.id.btn_twister).performClick();
		AppTests.until(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent list = shadowOf(home).getNextStartedActivity();
		assertEquals(QuestionListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("twister", list.getStringExtra("class"));

		home.findViewById(R.id.btn_rank).performClick();
		assertEquals(RankActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
