package com.rallalix.IntellectualQuestion;

import com.rallalix.IntellectualQuestion.model.UserProgress;

import java.util.Comparator;

class SortByLComparator implements Comparator  {
	final QuestionManager manager;
	
	SortByLComparator(QuestionManager manager){
		this.manager = manager;
	}
	
	/**
	 * Ascending by createdAt. Inside a TreeSet, equal values collapse into one element, and a null
	 * createdAt throws.
	 */
	public int compareQuestions(UserProgress question1, UserProgress question2) {

		return question1.createdAt.compareTo(question2.createdAt);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareQuestions((UserProgress) o1, (UserProgress) o2);
	}

}
