package com.rallalix.IntellectualQuestion;

import com.rallalix.IntellectualQuestion.model.UserProgress;

import java.util.Comparator;

class SortByLComparator implements Comparator  {
	final QuestionManager manager;
	
	SortByLComparator(QuestionManager manager){
		this.manager = manager;
	}
	
	/**
	 * Ascending by createdAt, then by id, so a TreeSet keeps questions of equal createdAt. A null
	 * createdAt throws.
	 */
	public int compareQuestions(UserProgress question1, UserProgress question2) {

		int c = question1.createdAt.compareTo(question2.createdAt);
		return c != 0 ? c : Integer.compare(question1.getId(), question2.getId());
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareQuestions((UserProgress) o1, (UserProgress) o2);
	}

}
