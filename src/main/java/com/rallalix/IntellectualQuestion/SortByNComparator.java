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
	 * Ascending by lastViewedAt. Inside a TreeSet, equal values collapse into one element, and a
	 * null lastViewedAt throws.
	 */
	public int compareQuestions(UserProgress question1,
			UserProgress question2) {

		return question1.lastViewedAt.compareTo(question2.lastViewedAt);

	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareQuestions((UserProgress) o1, (UserProgress) o2);

	}

}
