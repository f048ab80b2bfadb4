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
	 * Ascending by updatedAt, then by id, so a TreeSet keeps questions of equal updatedAt. A null
	 * updatedAt throws.
	 */
	public int compareQuestions(UserProgress question1,
			UserProgress question2) {

		int c = question1.updatedAt.compareTo(question2.updatedAt);
		return c != 0 ? c : Integer.compare(question1.getId(), question2.getId());
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareQuestions((UserProgress) o1, (UserProgress) o2);
	}

}
