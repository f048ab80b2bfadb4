package com.rallalix.IntellectualQuestion;

import com.rallalix.IntellectualQuestion.model.UserProgress;

import java.util.Comparator;

//排序
class SortByMComparator implements Comparator {	
	final QuestionManager manager;
	
	SortByMComparator(QuestionManager manager){
		this.manager = manager;
	}
	
	/**
	 * Ascending by updatedAt. Inside a TreeSet, equal updatedAt values count as one element, and a
	 * null updatedAt throws.
	 */
	public int compareQuestions(UserProgress question1,
			UserProgress question2) {

		return question1.updatedAt.compareTo(question2.updatedAt);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareQuestions((UserProgress) o1, (UserProgress) o2);
	}

}
