package com.rallalix.IntellectualQuestion;

import com.rallalix.IntellectualQuestion.model.UserProgress;

import java.util.Comparator;

//排序
class SortByNComparator implements Comparator {
	final QuestionManager manager;
	
	SortByNComparator(QuestionManager manager){
		this.manager = manager;
	}
	
	/**
	 * Ascending by lastViewedAt, then by id, so a TreeSet keeps questions of equal lastViewedAt. A
	 * null lastViewedAt throws.
	 */
	public int compareQuestions(UserProgress question1,
			UserProgress question2) {

		int c = question1.lastViewedAt.compareTo(question2.lastViewedAt);
		return c != 0 ? c : Integer.compare(question1.getId(), question2.getId());

	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareQuestions((UserProgress) o1, (UserProgress) o2);

	}

}
