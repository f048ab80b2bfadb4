package com.rallalix.IntellectualQuestion.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rallalix.IntellectualQuestion.entity.QuestionClass;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionClassIndexManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private QuestionClassIndexManager manager(String classId) {
		return new QuestionClassIndexManager(QuestionClass.getQuestionClass(classId, "name", 0, 0), context);
	}

	@Test
	public void nextAndLastWalkTheListAndStopAtItsEnds() {
		QuestionClassIndexManager m = manager("1");
		assertFalse(m.hasNext());
		assertEquals(0, m.getCurrentQuestionId());
		m.addQuestionIdList(new ArrayList<Integer>(Arrays.asList(3, 7, 12)));

		assertFalse(m.last());
		assertTrue(m.next());
		assertTrue(m.next());
		assertEquals(12, m.getCurrentQuestionId());
		assertFalse(m.next());
		assertTrue(m.last());
		assertEquals(7, m.getCurrentQuestionId());
	}

	@Test
	public void positionAndListAreSavedPerClass() {
		QuestionClassIndexManager m = manager("2");
		m.setQuestionIdList(new ArrayList<Integer>(Arrays.asList(5, 6)));
		m.next();

		QuestionClassIndexManager again = manager("2");
		assertEquals(Arrays.asList(5, 6), again.getQuestionIdList());
		assertEquals(6, again.getCurrentQuestionId());
		assertEquals(0, manager("3").getQuestionCount());

		again.clearLocalData();
		assertEquals(0, manager("2").getQuestionCount());
		assertEquals(0, manager("2").getCurrentIndex());
	}
}
