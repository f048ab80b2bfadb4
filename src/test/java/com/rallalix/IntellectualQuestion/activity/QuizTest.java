package com.rallalix.IntellectualQuestion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.AppTests;
import com.rallalix.IntellectualQuestion.FullscreenPicview;
import com.rallalix.IntellectualQuestion.MainApp;
import com.rallalix.IntellectualQuestion.QuestionManager;
import com.rallalix.IntellectualQuestion.QuestionService;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;
import com.rallalix.IntellectualQuestion.value.IntellValueManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.bradavo.show.MainLoadCavasActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StatisticServer;
import stubserver.StubServer;

/** The quiz screens as the app joins them: list, quiz, points, analysis, skip, redo, share. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private List<Map<String, String>> reports;
	private IntellValueManager points;

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		reports = StubServer.handler(StatisticServer.class).reports;
		synchronized (reports) {
			reports.clear();
		}
		points = MainApp.getInstance().getIntellValueManager();
		points.init(context);
	}

	/** The "all" class's first page loaded, the quiz screen opened at the given index. */
	private MainActivity quizAt(int index) throws Exception {
		QuestionManager manager = QuestionManager.getInstance();
		manager.init(context, new QuestionManager.QuestionInitListener() {
			public void onInitFinished() {
			}

			public void onInitFailed() {
			}
		});
		manager.setCurrentIndex(index);
		MainActivity quiz = Robolectric.buildActivity(MainActivity.class).setup().get();
		while (shadowOf(quiz).getNextStartedActivity() != null) {
			// the splash overlay, when this is the process's first screen
		}
		return quiz;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Dialog dialogClick(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static void choose(MainActivity a, int option) {
		ListView answers = (ListView) a.findViewById(R.id.anwsers);
		answers.performItemClick(null, option, option);
	}

	private Map<String, String> report(final String op) throws Exception {
		AppTests.until(() -> reportOf(op) != null);
		return reportOf(op);
	}

	private Map<String, String> reportOf(String op) {
		synchronized (reports) {
			for (Map<String, String> r : reports) {
				if (op.equals(r.get("op"))) {
					return r;
				}
			}
		}
		return null;
	}

	private QuestionEntity stored(int id) {
		for (QuestionEntity q : new QuestionService(context).loadQuestionEntities()) {
			if (q.getId() == id) {
				return q;
			}
		}
		return null;
	}

	@Test
	public void listLoadsTheClassAndATappedRowOpensTheQuizAtThatQuestion() throws Exception {
		Intent open = new Intent(context, QuestionListActivity.class).putExtra("class", "best_math");
		QuestionListActivity list = Robolectric.buildActivity(QuestionListActivity.class, open).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.question_list);
		AppTests.until(() -> rows.getAdapter().getCount() > 2);
		QuestionEntity tapped = (QuestionEntity) rows.getAdapter().getItem(1);
		rows.performItemClick(null, rows.getAdapter().getCount() - 1, 0); // the loading row opens nothing
		assertNull(shadowOf(list).getNextStartedActivity());
		rows.performItemClick(null, 1, tapped.getId());
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		MainActivity quiz = Robolectric.buildActivity(MainActivity.class, started).setup().get();
		assertEquals(tapped.getContent(), ((TextView) quiz.findViewById(R.id.content_text)).getText().toString());
	}

	@Test
	public void rightAnswerAddsTheCorrectScoreAndReportsIt() throws Exception {
		MainActivity quiz = quizAt(0);
		QuestionEntity q = QuestionManager.getInstance().getQuestion();
		int rights = MainApp.getInstance().answerRecordManager.getRightCount();
		choose(quiz, q.getCorrectCursor());
		click(quiz, R.id.state_button_layout);
		assertEquals(q.getCorrectScore(), points.getValue());
		assertEquals(rights + 1, MainApp.getInstance().answerRecordManager.getRightCount());
		assertEquals("恭喜，答对了！", text(ShadowDialog.getLatestDialog(), R.id.hint_text));
		Map<String, String> r = report("correct");
		assertEquals(String.valueOf(q.getId()), r.get("questionid"));
		assertEquals(String.valueOf(q.getCorrectScore()), r.get("score"));
		// answered, the state button opens the question's comments
		ShadowDialog.getLatestDialog().dismiss();
		click(quiz, R.id.state_button_layout);
		Intent comments = shadowOf(quiz).getNextStartedActivity();
		assertEquals(PuzzleComment.class.getName(), comments.getComponent().getClassName());
		assertEquals(q.getId(), comments.getIntExtra("puzzleid", 0));
	}

	@Test
	public void wrongAnswerTakesTheWrongScoreButNeverBelowZero() throws Exception {
		MainActivity quiz = quizAt(0);
		QuestionEntity q = QuestionManager.getInstance().getQuestion();
		points.addValue(3);
		choose(quiz, q.getCorrectCursor() == 0 ? 1 : 0);
		click(quiz, R.id.state_button_layout);
		assertEquals(0, points.getValue());
		assertEquals(1, q.getAnswerState());
		assertEquals("答错了", ((TextView) quiz.findViewById(R.id.state_top_text)).getText().toString());
		assertEquals("0", report("wrong").get("score"));
	}

	@Test
	public void submitWithoutAChoiceOnlyAsksForOne() throws Exception {
		MainActivity quiz = quizAt(0);
		click(quiz, R.id.state_button_layout);
		assertEquals("还没有选择答案", text(ShadowDialog.getLatestDialog(), R.id.hint_text));
		assertEquals(0, QuestionManager.getInstance().getQuestion().getAnswerState());
	}

	@Test
	public void paidAnalysisIsRefusedWhenShortAndChargedOnceWhenNot() throws Exception {
		MainActivity quiz = quizAt(0);
		QuestionEntity q = QuestionManager.getInstance().getQuestion();
		click(quiz, R.id.analysis_button_layout);
		assertEquals("答题后才可以免费看解析哦~", ShadowToast.getTextOfLatestToast());
		dialogClick(R.id.analysis_button);
		assertEquals("智力值不足啦~", text(ShadowDialog.getLatestDialog(), R.id.hint_text));
		assertNull(shadowOf(quiz).getNextStartedActivity());

		points.addValue(20);
		click(quiz, R.id.analysis_button_layout);
		dialogClick(R.id.analysis_button);
		assertEquals(20 - Math.abs(q.getDirrectAnalysisScore()), points.getValue());
		Intent analysis = shadowOf(quiz).getNextStartedActivity();
		assertEquals(q.getId(), analysis.getIntExtra("questionId", 0));
		click(quiz, R.id.analysis_button_layout);
		dialogClick(R.id.analysis_button);
		assertEquals(20 - Math.abs(q.getDirrectAnalysisScore()), points.getValue());

		// the analysis screen shows it, and the second back leaves
		AnalysisActivity screen = Robolectric.buildActivity(AnalysisActivity.class, analysis).setup().get();
		assertEquals(q.getAnalysis(), ((TextView) screen.findViewById(R.id.analysis_text)).getText().toString());
		int before = points.getValue();
		click(screen, R.id.help_button_layout);
		assertEquals(before + q.getShareScore(), points.getValue());
		assertEquals("分享成功啦~", text(ShadowDialog.getLatestDialog(), R.id.hint_text));
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void freeAnalysisAfterAnsweringIsReportedWithTheQuestion() throws Exception {
		MainActivity quiz = quizAt(0);
		QuestionEntity q = QuestionManager.getInstance().getQuestion();
		choose(quiz, q.getCorrectCursor());
		click(quiz, R.id.state_button_layout);
		click(quiz, R.id.analysis_button_layout);
		assertEquals(q.getId(), shadowOf(quiz).getNextStartedActivity().getIntExtra("questionId", 0));
		assertEquals(String.valueOf(q.getId()), report("correctAnalysis").get("questionid"));
	}

	@Test
	public void freeAnalysisAfterAWrongAnswerIsReportedAsWrongAnalysis() throws Exception {
		MainActivity quiz = quizAt(0);
		QuestionEntity q = QuestionManager.getInstance().getQuestion();
		choose(quiz, q.getCorrectCursor() == 0 ? 1 : 0);
		click(quiz, R.id.state_button_layout);
		click(quiz, R.id.analysis_button_layout);
		assertEquals(String.valueOf(q.getId()), report("wrongAnalysis").get("questionid"));
	}

	@Test
	public void skipCostsItsScoreAndMovesOnWhenTheBalanceAllows() throws Exception {
		final MainActivity quiz = quizAt(0);
		QuestionEntity q = QuestionManager.getInstance().getQuestion();
		click(quiz, R.id.skip_img);
		dialogClick(R.id.also_skip);
		assertEquals("智力值不足啦~", text(ShadowDialog.getLatestDialog(), R.id.hint_text));
		assertEquals(0, q.getAnswerState());

		points.addValue(10);
		click(quiz, R.id.skip_img);
		dialogClick(R.id.also_skip);
		assertEquals(10 - Math.abs(q.getSkipScore()), points.getValue());
		assertEquals(3, q.getAnswerState());
		final TextView content = (TextView) quiz.findViewById(R.id.content_text);
		AppTests.until(() -> QuestionManager.getInstance().getCurrentIndex() == 1
				&& content.getText().toString().equals(QuestionManager.getInstance().getQuestion().getContent()));
		assertEquals(3, stored(q.getId()).getAnswerState());
		assertEquals(String.valueOf(q.getId()), report("skip").get("questionid"));
	}

	@Test
	public void theNotEnoughDialogsWallButtonOpensTheOfferWall() throws Exception {
		MainActivity quiz = quizAt(0);
		click(quiz, R.id.skip_img);
		dialogClick(R.id.also_skip);
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.video_ad_button).getVisibility());
		dialogClick(R.id.gotoshopping_button);
		assertEquals(MainLoadCavasActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void redoTakesTheCorrectScoreBackAndReopensTheQuestion() throws Exception {
		MainActivity quiz = quizAt(0);
		QuestionEntity q = QuestionManager.getInstance().getQuestion();
		int rights = MainApp.getInstance().answerRecordManager.getRightCount();
		choose(quiz, q.getCorrectCursor());
		click(quiz, R.id.state_button_layout);
		ShadowDialog.getLatestDialog().dismiss();
		click(quiz, R.id.state_top_text);
		dialogClick(R.id.ensure_button);
		assertEquals(0, points.getValue());
		assertEquals(rights, MainApp.getInstance().answerRecordManager.getRightCount());
		assertEquals(3, q.getAnswerState());
		assertEquals(-1, q.getUserAnswer());
		assertEquals("提交答案", ((TextView) quiz.findViewById(R.id.state_button_text)).getText().toString());
	}

	@Test
	public void favouriteIsKeptInTheDatabaseAndReported() throws Exception {
		MainActivity quiz = quizAt(0);
		int id = QuestionManager.getInstance().getQuestion().getId();
		click(quiz, R.id.collection_button_image);
		assertEquals(1, stored(id).getIsCollected());
		assertEquals(String.valueOf(id), report("favorite").get("questionid"));
		click(quiz, R.id.collection_button_image);
		assertEquals(0, stored(id).getIsCollected());
	}

	@Test
	public void eachCompletedShareAddsTheShareRewardOnce() throws Exception {
		MainActivity quiz = quizAt(0);
		QuestionEntity q = QuestionManager.getInstance().getQuestion();
		click(quiz, R.id.header_share);
		assertEquals(q.getShareScore(), points.getValue());
		assertEquals("分享成功啦~", text(ShadowDialog.getLatestDialog(), R.id.hint_text));
		click(quiz, R.id.header_share);
		assertEquals(2 * q.getShareScore(), points.getValue());
		report("share");
	}

	@Test
	public void detailViewShowsTheQuestionByIdWithoutPreviousAndNext() throws Exception {
		quizAt(0).finish();
		QuestionEntity q = QuestionManager.getInstance().getAllQuestions().get(2);
		Intent open = new Intent(context, DetailedQuestionView.class).putExtra("questionID", q.getId());
		DetailedQuestionView detail = Robolectric.buildActivity(DetailedQuestionView.class, open).setup().get();
		assertEquals(q.getContent(), ((TextView) detail.findViewById(R.id.content_text)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.next_question_text).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.last_question_text).getVisibility());
	}

	@Test
	public void aFailedLoadClosesTheWaitAndOffersToRetry() throws Exception {
		// interstitials on: the stand-in has none to show, and the banner that is off stays off
		context.getSharedPreferences("applistData", 0).edit().putString("isAdHide", "1").putString("adNumber", "1").commit();
		final MainActivity quiz = quizAt(4);
		AppTests.withServersDown(() -> {
			click(quiz, R.id.next_question_text);
			AppTests.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.hint_text) != null
					&& "联网失败啦".equals(text(ShadowDialog.getLatestDialog(), R.id.hint_text)));
		});
		List<Dialog> shown = new ArrayList<Dialog>(ShadowDialog.getShownDialogs());
		assertFalse(shown.get(0).isShowing()); // the wait dialog
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start draws it
	public void theQuestionPictureOpensFullScreenAndIsSavedToExternalStorage() throws Exception {
		MainActivity quiz = quizAt(4);
		String url = QuestionManager.getInstance().getQuestion().getImgurl();
		click(quiz, R.id.content_image);
		Intent open = shadowOf(quiz).getNextStartedActivity();
		assertEquals(url, open.getStringExtra("url"));
		final FullscreenPicview pic = Robolectric.buildActivity(FullscreenPicview.class, open).setup().get();
		final android.widget.ImageView picture = (android.widget.ImageView) pic.findViewById(R.id.fullscreen_picture);
		AppTests.until(() -> picture.getDrawable() != null);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(pic, R.id.fullscreen_save);
		final File saved = new File(Environment.getExternalStorageDirectory(), "Intel/circle.png");
		AppTests.until(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/data/app/img/circle.png")),
				Files.readAllBytes(saved.toPath())));
		click(pic, R.id.fullscreen_close);
		assertTrue(pic.isFinishing());
	}

	@Test
	public void theFullScreenPictureTellsWhenItCannotBeFetched() throws Exception {
		AppTests.withServersDown(() -> {
			Intent open = new Intent(context, FullscreenPicview.class).putExtra("url", "http://questions.example/img/none.png");
			Robolectric.buildActivity(FullscreenPicview.class, open).setup();
			AppTests.until(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
		});
	}

	@Test
	public void theSplashHandsAResultOnWhenItsAdIsOff() throws Exception {
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(splash).callOnActivityResult(1, Activity.RESULT_OK, null);
	}

	@Test
	public void aRecycledListRowShowsASkippedQuestionAsSkipped() throws Exception {
		Intent open = new Intent(context, QuestionListActivity.class).putExtra("class", "best_math");
		QuestionListActivity list = Robolectric.buildActivity(QuestionListActivity.class, open).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.question_list);
		AppTests.until(() -> rows.getAdapter().getCount() > 2);
		((QuestionEntity) rows.getAdapter().getItem(0)).setAnswerState(0);
		((QuestionEntity) rows.getAdapter().getItem(1)).setAnswerState(3);
		View row = rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows);
		assertEquals("跳过", ((TextView) row.findViewById(R.id.question_answer_state_text)).getText().toString());
	}

	@Test
	public void listSwitchesTheClassAndCollectsARow() throws Exception {
		Intent open = new Intent(context, QuestionListActivity.class).putExtra("class", "best_math");
		final QuestionListActivity list = Robolectric.buildActivity(QuestionListActivity.class, open).setup().get();
		click(list, R.id.selector);
		assertTrue(list.selectorPopup.isShowing());
		int twister = 0;
		while (!list.classList.get(twister).getClassId().equals("twister")) {
			twister++;
		}
		list.class_selector_list.performItemClick(null, twister, twister);
		assertEquals(list.classList.get(twister).getClassName(), list.type_text.getText().toString());
		final ListView rows = (ListView) list.findViewById(R.id.question_list);
		AppTests.until(() -> rows.getAdapter().getCount() > 1 && rows.getChildCount() > 1);
		QuestionEntity first = (QuestionEntity) rows.getAdapter().getItem(0);
		assertEquals("急转弯", first.getType());
		rows.getChildAt(0).findViewById(R.id.collect_btn).performClick();
		assertEquals(1, stored(first.getId()).getIsCollected());
		assertEquals(String.valueOf(first.getId()), report("favorite").get("questionid"));
	}
}
