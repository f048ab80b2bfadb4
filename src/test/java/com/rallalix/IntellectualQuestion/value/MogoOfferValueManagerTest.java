package com.rallalix.IntellectualQuestion.value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.RalveRix.mogooffer.MogoOfferHelper;
import com.rallalix.IntellectualQuestion.AppTests;
import com.rallalix.IntellectualQuestion.MainApp;
import com.rallalix.IntellectualQuestion.R;

import java.util.ArrayList;
import java.util.List;

import net.bradavo.show.CavasSdk;
import net.bradavo.show.MainLoadCavasActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's points through the offer wall, as the quiz screen reaches them. */
@RunWith(RobolectricTestRunner.class)
public class MogoOfferValueManagerTest {

	private final Context app = MainApp.getInstance();
	private IntellValueManager points;

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		points = MainApp.getInstance().getIntellValueManager();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theWallButtonOpensTheWallOnceUntilTheScreenComesBack() {
		assertTrue(points instanceof MogoOfferValueManager);
		assertTrue(points.isOfferEnabled());
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		points.showOffer(screen);
		Intent wall = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainLoadCavasActivity.class.getName(), wall.getComponent().getClassName());
		assertEquals("quiz-admogo-key", wall.getStringExtra("key"));
		assertEquals(1, app.getSharedPreferences("Mogo_Offer_Impressions", 0).getInt("mogo-wall", 0));

		// a second tap while the wall is open opens nothing; the screen's refresh on return re-arms it
		points.showOffer(screen);
		assertNull(shadowOf(screen).getNextStartedActivity());
		points.refreshValue();
		points.showOffer(screen);
		assertEquals(MainLoadCavasActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRightAnswerAddsToTheWallsBalanceAndTheScreenShowsIt() throws Exception {
		final List<Integer> shown = new ArrayList<Integer>();
		points.setValueListener(new ValueListener() {
			public void onValueReturned(int p) {
				shown.add(p);
			}
		});
		points.addValue(10);
		assertEquals(10, points.getValue());
		assertEquals(10, CavasSdk.getShowCount(app));
		// the wall's report reaches the screen on the UI thread
		AppTests.until(() -> !shown.isEmpty() && shown.get(shown.size() - 1) == 10);
	}

	@Test
	public void aSpendAboveTheBalanceIsRefusedAndTheScreensCostIsCappedAtIt() throws Exception {
		points.addValue(20);
		AppTests.until(() -> points.getValue() == 20);
		MogoOfferHelper.spendPoints(app, 30);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, CavasSdk.getShowCount(app));

		points.addValue(-30);
		AppTests.until(() -> points.getValue() == 0);
		assertEquals(0, CavasSdk.getShowCount(app));
	}

	@Test
	public void aLocalBalanceMovesToTheWallOnce() throws Exception {
		app.getSharedPreferences(app.getString(R.string.app_name), 0).edit()
				.putInt(IntellValueManager.sp_value_tag, 30)
				.putString(IntellValueManager.sp_value_system_type, "NATIVE_POINTS").commit();
		AppTests.fresh();
		final IntellValueManager moved = MainApp.getInstance().getIntellValueManager();
		AppTests.until(() -> moved.getValue() == 30);
		assertEquals(30, CavasSdk.getShowCount(app));

		// the next start finds the balance on the wall and moves nothing again
		AppTests.fresh();
		final IntellValueManager again = MainApp.getInstance().getIntellValueManager();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, again.getValue());
		assertEquals(30, CavasSdk.getShowCount(app));
	}
}
