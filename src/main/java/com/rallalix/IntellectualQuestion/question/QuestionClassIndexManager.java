/*
 * Keeps one category's ordered list of question ids and a cursor into it, mirrored in two
 * SharedPreferences files keyed by the class id. The constructor loads both at once, and every
 * mutator writes its change back with a blocking commit. All methods synchronize on the instance,
 * but two managers built for the same class share only the saved data, not their in-memory state.
 */
package com.rallalix.IntellectualQuestion.question;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallalix.IntellectualQuestion.entity.QuestionClass;

import java.util.ArrayList;

public class QuestionClassIndexManager {

	/**
	 * Position in questionIdList; next and last keep it within the list, but setCurrentIndex
	 * stores any value given.
	 */
	private int currentIndex;
	private ArrayList<Integer> questionIdList;
	private Context context;
	private QuestionClass questionClass;
	/**
	 * Preference file holding each class's cursor, one int per class id.
	 */
	private String QUESTION_INDEX_TAG_NAME = "question_class_index";
	/**
	 * Preference file holding each class's id list as a comma-joined string.
	 */
	private String QUESTION_LIST_TAG_NAME = "question_list_tag";

	public QuestionClassIndexManager(QuestionClass questionClass, Context context) {
		this.questionClass = questionClass;
		this.context = context;
		initFromLocalData();
	}

	public synchronized String getQuestionClassID() {
		return (questionClass!=null) ? questionClass.getClassId() : "";
	}
	public synchronized String getQuestionClassName() {
		return (questionClass!=null) ? questionClass.getClassName() : "";
	}

	public synchronized void initFromLocalData() {
		currentIndex = readCurrentIndex(context);
		questionIdList = readQuestionList(context);
	}

	/**
	 * Writes both an index of 0 and an empty list to storage; always returns true.
	 */
	public synchronized boolean clearLocalData() {
		setCurrentIndex(0);
		setQuestionIdList(new ArrayList<Integer>());
		return true;
	}

	/**
	 * Appends without removing duplicates and leaves the cursor where it was; the whole list is
	 * then rewritten.
	 */
	public synchronized void addQuestionIdList(ArrayList<Integer> newList){
		questionIdList.addAll(newList);
		saveQuestionList(this.context);
	}

	/**
	 * Returns 0 when the list is empty or the cursor is at or past its end, e.g. index 3 on a list
	 * of size 3.
	 */
	public synchronized int getCurrentQuestionId() {	
		if ((questionIdList!=null) && (questionIdList.size() > currentIndex)){
			return questionIdList.get(currentIndex);
		} else {
			return 0;
		}
	}

	public synchronized int getQuestionCount() {
		return questionIdList.size();
	}

	public synchronized boolean hasLast() {
		if (currentIndex == 0) {
			return false;
		}
		return true;
	}

	public synchronized boolean hasNext() {
		// With an empty list the bound is -1, so this is false; with size 3 it is true only for
		// index 0 or 1.
		if(currentIndex < questionIdList.size() -1) {
			return true;
		}
		return false;
	}
	private synchronized void saveCurrentIndex(Context context) {
		SharedPreferences sp = context.getSharedPreferences(QUESTION_INDEX_TAG_NAME, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String indexName = questionClass.getClassId();
		editor.putInt(indexName, currentIndex);
		editor.commit();
	}
	private synchronized int readCurrentIndex(Context context) {
		SharedPreferences sp = context.getSharedPreferences(QUESTION_INDEX_TAG_NAME, 
				Context.MODE_PRIVATE);
		String classId = questionClass.getClassId();
		return sp.getInt(classId, 0);
	}

	/**
	 * Joins ids with commas, e.g. [4,7,9] becomes "4,7,9"; an empty list stores "".
	 */
	private synchronized void saveQuestionList(Context context) {
		SharedPreferences sp = context.getSharedPreferences(QUESTION_LIST_TAG_NAME, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String classId = questionClass.getClassId();
		String listString = "";
		for (Integer id : questionIdList) {
			if (listString.equals("")) {
				listString += id;
			} else {
				listString += "," + id;
			}
		}
		editor.putString(classId, listString);
		editor.commit();
	}

	private synchronized  ArrayList<Integer> readQuestionList(Context context) {
		SharedPreferences sp = context.getSharedPreferences(QUESTION_LIST_TAG_NAME, 
				Context.MODE_PRIVATE);
		String classId = questionClass.getClassId();
		String listString = sp.getString(classId, "");
		ArrayList<Integer> idList = new ArrayList<Integer>();
		// An absent key reads as "" and gives an empty list; any entry that is not an integer
		// makes parseInt throw NumberFormatException.
		if (!listString.equals("")) {
			String[] idArray = listString.split(",");
			for (String idString : idArray) {
				idList.add(Integer.parseInt(idString));
			}
		}
		return idList;
	}

	/**
	 * Returns whether the cursor moved, and saves only when it did.
	 */
	public synchronized boolean next() {
		boolean changed = false;
		if (hasNext()) {
			changed = true;
			currentIndex++;
			saveCurrentIndex(context);
		}
		return changed;
	}

	public synchronized boolean last() {	
		boolean changed = false;
		if (hasLast()) {
			changed = true;
			currentIndex--;
			saveCurrentIndex(context);
		} 
		return changed;
	}

	public synchronized int getCurrentIndex() {
		return currentIndex;
	}

	public synchronized void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
		saveCurrentIndex(context);
	}

	public synchronized QuestionClass getQuestionClass() {
		return questionClass;
	}

	/**
	 * Changes the key used by later saves without reloading; call initFromLocalData to load the
	 * new class's data.
	 */
	public synchronized void setQuestionClass(QuestionClass questionClass) {
		this.questionClass = questionClass;
	}

	/**
	 * Returns the live list, so changes made through it are not saved until a later save.
	 */
	public synchronized ArrayList<Integer> getQuestionIdList() {
		return questionIdList;
	}

	public synchronized void setQuestionIdList(ArrayList<Integer> questionIdList) {
		this.questionIdList = questionIdList;
		saveQuestionList(this.context);
	}

}
