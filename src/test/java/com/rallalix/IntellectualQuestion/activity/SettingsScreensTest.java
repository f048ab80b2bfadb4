package com.rallalix.IntellectualQuestion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.AppTests;
import com.rallalix.IntellectualQuestion.MainApp;
import com.rallalix.IntellectualQuestion.MySecondSetting;
import com.rallalix.IntellectualQuestion.QuestionManager;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.adapter.CollectionListAdapter;
import com.rallalix.IntellectualQuestion.entity.QuestionClass;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;
import com.rallalix.IntellectualQuestion.iqtest.IQTestManager;
import com.rallalix.IntellectualQuestion.view.MyImageButton;

import java.lang.ref.WeakReference;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CheckInServer;
import stubserver.StubServer;

/** Settings, favourites, wrong answers, the IQ test and the class list, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private Map<String, LocalDate> checkIns;

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		checkIns = StubServer.handler(CheckInServer.class).lastDay;
	}

	@After
	public void dayModeAndNoCheckIn() throws Exception {
		MySecondSetting.getInstance().setReadMode(MySecondSetting.READ_MODE_DAY);
		MySecondSetting.getInstance().setEnlargeMode(MySecondSetting.READ_MODE_Unenlarge);
		signInsDone();
		synchronized (checkIns) {
			checkIns.clear(); // the next test's device checks in afresh
		}
	}

	/** Waits for the sign-ins the screens started: AsyncTasks run one after another. */
	private static void signInsDone() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(15, TimeUnit.SECONDS));
	}

	/** The "all" class's first page loaded from the question server; its first question. */
	private QuestionEntity firstQuestion() {
		QuestionManager manager = QuestionManager.getInstance();
		manager.init(context, new QuestionManager.QuestionInitListener() {
			public void onInitFinished() {
			}

			public void onInitFailed() {
			}
		});
		return manager.getQuestion();
	}

	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T open(Intent started, Class<T> type) {
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	/** The list screen a settings entry opens: one row, showing the question, that opens it. */
	private void listsAndOpens(int entry, Class<? extends Activity> type, QuestionEntity q) {
		MySetting settings = Robolectric.buildActivity(MySetting.class).setup().get();
		Activity list = open(click(settings, entry), type);
		ListView rows = (ListView) list.findViewById(R.id.collection_list);
		assertEquals(View.VISIBLE, rows.getVisibility());
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals(q.getContent(), text(row, R.id.question_text));
		rows.performItemClick(row, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(DetailedQuestionView.class.getName(), detail.getComponent().getClassName());
		assertEquals(q.getId(), detail.getIntExtra("questionID", 0));
	}

	@Test
	public void nightModeSetInSettingsShowsOnTheQuizScreenAndFlagsItsReturn() throws Exception {
		firstQuestion();
		ActivityController<MainActivity> quiz = Robolectric.buildActivity(MainActivity.class).setup();
		MySetting settings = Robolectric.buildActivity(MySetting.class).setup().get();
		click(settings, R.id.setting_read_mode);
		assertEquals(MySecondSetting.READ_MODE_NIGHT, MySecondSetting.getInstance().getReadMode());
		assertEquals(context.getResources().getColor(R.color.dark_font),
				((TextView) quiz.get().findViewById(R.id.content_text)).getCurrentTextColor());
		assertEquals("夜间模式：开",
				((MyImageButton) settings.findViewById(R.id.setting_read_mode)).getTitle().getText().toString());
		assertTrue(context.getSharedPreferences("isFromBack", 0).getBoolean("back", false));
		quiz.pause().resume(); // the quiz screen rebinds once and clears the flag
		assertFalse(context.getSharedPreferences("isFromBack", 0).getBoolean("back", true));
		click(settings, R.id.setting_read_mode); // day again: the reused answer rows turn dark
		quiz.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		ListView answers = (ListView) quiz.get().findViewById(R.id.anwsers);
		assertEquals(Color.BLACK, ((TextView) answers.getChildAt(0)).getCurrentTextColor());
	}

	@Test
	public void favouritesListACollectedQuestionAndOpenIt() throws Exception {
		QuestionEntity q = firstQuestion();
		q.setIsCollected(1);
		listsAndOpens(R.id.setting_collection, MyCollection.class, q);
	}

	@Test
	public void aRecycledFavouriteRowShowsASkippedQuestionAsSkipped() throws Exception {
		firstQuestion();
		List<QuestionEntity> two = QuestionManager.getInstance().getAllQuestions().subList(0, 2);
		two.get(0).setAnswerState(2);
		two.get(1).setAnswerState(3);
		CollectionListAdapter rows = new CollectionListAdapter(two,
				Robolectric.buildActivity(MyCollection.class).setup().get());
		View row = rows.getView(1, rows.getView(0, null, null), null);
		assertEquals("跳过", text(row, R.id.answer_status_text));
		assertEquals(View.GONE, row.findViewById(R.id.answer_status_img).getVisibility());
	}

	@Test
	public void wrongAnswersListAQuestionAnsweredWrongAndOpenIt() throws Exception {
		QuestionEntity q = firstQuestion();
		q.setAnswerState(1);
		listsAndOpens(R.id.setting_error, MyErrorCollection.class, q);
	}

	@Test
	public void aClosedWrongAnswersListIsNotKeptByTheReadModeRegister() throws Exception {
		WeakReference<MyErrorCollection> closed = new WeakReference<MyErrorCollection>(
				Robolectric.buildActivity(MyErrorCollection.class).setup().pause().stop().destroy().get());
		for (int i = 0; i < 50 && closed.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(closed.get());
	}

	@Test
	public void emptyListsShowTheirNothingYetText() {
		for (Class<? extends Activity> type : new Class[] {MyCollection.class, MyErrorCollection.class}) {
			Activity list = Robolectric.buildActivity(type).setup().get();
			assertEquals(View.INVISIBLE, list.findViewById(R.id.collection_list).getVisibility());
			assertEquals(View.VISIBLE, list.findViewById(R.id.no_colleciton).getVisibility());
			assertEquals(context.getString(type == MyCollection.class ? R.string.no_collection_text
					: R.string.no_error_collection_text), text(list.getWindow().getDecorView(), R.id.no_colleciton));
		}
	}

	@Test
	public void iqTestScoresTheAnswersSavesTheIqAndEndsOnTheClassList() throws Exception {
		Intent launchers = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		assertTrue(context.getPackageManager().queryIntentActivities(launchers, 0).stream()
				.anyMatch(r -> r.activityInfo.name.equals(IntellectualTestEntrance.class.getName())));
		IntellectualTestEntrance entrance = Robolectric.buildActivity(IntellectualTestEntrance.class).setup().get();
		final IntellectualTestActivity test = open(click(entrance, R.id.starttestIntebutton),
				IntellectualTestActivity.class);
		assertTrue(entrance.isFinishing());
		ListView answers = (ListView) test.findViewById(R.id.testanwsers);
		int count = test.questions.size();
		for (int i = 0; i < count; i++) {
			final String number = String.valueOf(i + 2);
			int correct = test.questions.get(i).getCorrectCursor();
			answers.performItemClick(null, i == 2 ? correct + 1 : correct, 0); // one wrong answer
			if (i < count - 1) {
				AppTests.until(() -> text(test.getWindow().getDecorView(), R.id.test_number).equals(number));
			}
		}
		AppTests.until(() -> IQTestManager.getLastIQ(test) != -1);
		assertEquals(test.testPoints[count - 1], IQTestManager.getLastIQ(test));
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(text(result.getWindow().getDecorView(), R.id.content_text)
				.startsWith("您的智商是" + test.testPoints[count - 1]));
		result.findViewById(R.id.cancel_button).performClick();
		assertEquals(SelectActivity.class.getName(),
				shadowOf(test).getNextStartedActivity().getComponent().getClassName());
		assertTrue(test.isFinishing());
	}

	@Test
	public void classListOpensTheTappedClassAndKeepsItsClassesOnTheNextVisit() throws Exception {
		Robolectric.buildActivity(SelectActivity.class).setup().destroy();
		SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
		ListView classes = (ListView) select.findViewById(R.id.question_class_list);
		int all = QuestionManager.getInstance().getQuestionClassList().size();
		assertEquals(all - 1, classes.getAdapter().getCount()); // the first class is not shown here
		assertEquals("i_am_detective", ((QuestionClass) classes.getAdapter().getItem(0)).getClassId()); // that one is the recommendation, shown as hot_item
		classes.performItemClick(null, 1, 1);
		Intent list = shadowOf(select).getNextStartedActivity();
		assertEquals(QuestionListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(QuestionManager.getInstance().getQuestionClassList().get(2).getClassId(),
				list.getStringExtra("class"));
		assertEquals("recommend", click(select, R.id.hot_item).getStringExtra("class"));
		assertEquals(MySetting.class.getName(), click(select, R.id.setting_image).getComponent().getClassName());
		signInsDone();
		assertTrue(checkIns.containsKey(MainApp.deviceID)); // the daily sign-in
	}
}
