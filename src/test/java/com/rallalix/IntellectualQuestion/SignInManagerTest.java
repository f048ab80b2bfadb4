package com.rallalix.IntellectualQuestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rallalix.IntellectualQuestion.value.IntellValueManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CheckInServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInManagerTest {

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		StubServer.handler(CheckInServer.class).lastDay.clear();
	}

	/** Signs in through the callback API; the entity when the reward was given, else null. */
	private SignInManager.SignInEntity signIn() throws InterruptedException {
		final AtomicReference<Object> result = new AtomicReference<Object>();
		new SignInManager(MainApp.getInstance()).signIn(new SignInManager.SignInCallback() {
			public void onSignInFinished(SignInManager.SignInEntity entity) {
				result.set(entity == null ? "none" : entity);
			}
		});
		AppTests.until(() -> result.get() != null);
		return result.get() instanceof SignInManager.SignInEntity ? (SignInManager.SignInEntity) result.get() : null;
	}

	@Test
	public void theDaysRewardIsAddedOnceAndARefusalAddsNothing() throws Exception {
		IntellValueManager points = MainApp.getInstance().getIntellValueManager();
		int before = points.getValue();

		SignInManager.SignInEntity first = signIn();
		assertEquals(5, first.getReward());
		assertEquals(before + 5, points.getValue());

		// the server already has this device for today: checkinResult 0
		assertNull(signIn());
		assertEquals(before + 5, points.getValue());
	}

	@Test
	public void aCheckInAddsOnlyTheRewardToTheScoreTheServerConfirms() throws Exception {
		IntellValueManager points = AppTests.nativePoints();
		points.addValue(50 - points.getValue());

		signIn();
		assertEquals(55, points.getValue());
	}
}
