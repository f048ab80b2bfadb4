package com.rallalix.IntellectualQuestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rallalix.IntellectualQuestion.entity.QuestionEntity;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private QuestionManager manager;
	/** What the manager reported: "ok i", "failed s", "page", "pagefailed s", "init", "initfailed". */
	private final BlockingQueue<String> events = new ArrayBlockingQueue<String>(10);

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		manager = QuestionManager.getInstance();
		manager.setQuestionManagerListener(new QuestionManager.QuestionManagerListener() {
			public void onQuestionLoadSuccessed(int curNum) {
				events.add("ok " + curNum);
			}

			public void onQuestionLoadFailed(int status) {
				events.add("failed " + status);
			}

			public void onNextPageLoaded() {
				events.add("page");
			}

			public void onNextPageLoadFailed(int status) {
				events.add("pagefailed " + status);
			}

			public void onImageLoadSuccessed(int totalLoadNum, String shareContent) {
			}

			public void onImageLoadFailed(int status) {
			}
		});
	}

	private void init() {
		manager.init(context, new QuestionManager.QuestionInitListener() {
			public void onInitFinished() {
				events.add("init");
			}

			public void onInitFailed() {
				events.add("initfailed");
			}
		});
	}

	private String next() throws InterruptedException {
		return events.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void initStoresTheFirstPageAndNextAsksTheServerForMoreAtItsEnd() throws Exception {
		init();
		assertEquals("init", next());
		List<QuestionEntity> stored = new QuestionService(context).loadQuestionEntities();
		assertEquals(5, stored.size());
		QuestionEntity first = manager.getQuestion();
		assertEquals(1, first.getId());
		assertEquals("B、  乙", first.getAnswers().get(first.getCorrectCursor()));
		assertEquals(10, first.getCorrectScore());

		manager.setCurrentIndex(4);
		manager.next();
		assertEquals("ok 5", next());
		assertEquals(6, manager.getQuestion().getId());
		assertEquals(10, new QuestionService(context).loadQuestionEntities().size());
		// the older helper opens the same file at the same version and reads the same rows
		assertEquals(10, new QuestionService(context).loadAllQuestions().size());
	}

	@Test
	public void theEndOfAClassIsReportedAndTheStateOfAQuestionIsKept() throws Exception {
		manager.setCurrentQuestionClass("fun");
		init();
		assertEquals("init", next());
		manager.setCurrentIndex(1);
		manager.next();
		assertEquals("failed -1", next());
		manager.loadNextPageQuestions();
		assertEquals("pagefailed 15", next());

		QuestionEntity q = manager.getQuestion();
		q.setIsCollected(1);
		q.setAnswerState(1);
		manager.addToUpdatedQuestions(q);
		manager.edit();
		QuestionEntity stored = new QuestionService(context).loadQuestionEntities().get(1);
		assertEquals(10, stored.getId());
		assertEquals(1, stored.getIsCollected());
		assertEquals(1, manager.getErrors().size());
		assertEquals(1, manager.getFavourate().size());
	}

	@Test
	public void loadsFailWhenTheServerIsDown() throws Exception {
		AppTests.withServersDown(() -> {
			init();
			assertEquals("initfailed", next());
			assertFalse(manager.hasLast());
			manager.next();
			assertEquals("failed 5", next());
			manager.loadNextPageQuestions();
			assertEquals("pagefailed 21", next());
			assertTrue(new QuestionService(context).loadQuestionEntities().isEmpty());
		});
	}
}
