package com.rallalix.IntellectualQuestion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.rallalix.IntellectualQuestion.AppTests;
import com.rallalix.IntellectualQuestion.MainApp;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.entity.RankDataEntity;
import com.rallalix.IntellectualQuestion.value.IntellValueManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.RankServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private RankServer server;

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		server = StubServer.handler(RankServer.class);
		server.users.clear();
	}

	@Test
	public void twoUploadedUsersComeBackInScoreOrderWithMyPlace() throws Exception {
		// a points change of the local store uploads my score to the rank service
		IntellValueManager points = AppTests.nativePoints();
		points.addValue(30);
		AppTests.until(() -> server.users.containsKey(MainApp.deviceID));
		assertEquals(points.getValue(), server.users.get(MainApp.deviceID).score);
		RankServer.User other = new RankServer.User();
		other.uuid = "other";
		other.name = "甲";
		other.score = points.getValue() + 10;
		server.users.put(other.uuid, other);

		// a returning user sees the list around them
		context.getSharedPreferences("rank", 0).edit().putBoolean("first_time", false).putString("name", "我").commit();
		RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
		ListView list = (ListView) rank.findViewById(R.id.activity_rank_list);
		AppTests.until(() -> list.getAdapter().getCount() == 2);
		RankDataEntity first = (RankDataEntity) list.getItemAtPosition(0);
		RankDataEntity me = (RankDataEntity) list.getItemAtPosition(1);
		assertEquals("甲", first.getUsername());
		assertEquals(1, first.getRankNum());
		assertEquals("我", me.getUsername());
		assertEquals(2, me.getRankNum());
		assertEquals("2", ((TextView) rank.findViewById(R.id.rank_list_header_number)).getText().toString());
	}

	@Test
	public void theNicknameGivenOnTheFirstOpenIsUploaded() throws Exception {
		Robolectric.buildActivity(RankActivity.class).setup();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		EditText edit = (EditText) shadowOf(prompt).getView();

		// the default name joins a first and a second name of assets/name_list.txt
		String name = edit.getText().toString();
		List<String[]> pairs = new BufferedReader(new InputStreamReader(context.getAssets().open("name_list.txt"), "UTF-8"))
				.lines().map(l -> l.split(" ")).collect(Collectors.toList());
		assertTrue(name, pairs.stream().anyMatch(p -> name.startsWith(p[0])) && pairs.stream().anyMatch(p -> name.endsWith(p[1])));

		edit.setText("小明");
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTests.until(() -> server.users.containsKey(MainApp.deviceID) && !prompt.isShowing());
		assertEquals("小明", server.users.get(MainApp.deviceID).name);
		assertFalse(context.getSharedPreferences("rank", 0).getBoolean("first_time", true));
	}

	@Test
	public void theTopListOfAnEmptyBoardShowsTheEmptyView() throws Exception {
		AtomicInteger done = new AtomicInteger();
		MainApp.getInstance().requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
			public void onRequestFinished(Request<Object> request) {
				done.incrementAndGet();
			}
		});
		// a first open, the nickname prompt left open
		RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
		AppTests.until(() -> done.get() == 1);
		rank.findViewById(R.id.rank_list_header_top_button).performClick();
		AppTests.until(() -> done.get() == 2);
		assertEquals(View.VISIBLE, rank.findViewById(R.id.empty_info).getVisibility());
	}
}
