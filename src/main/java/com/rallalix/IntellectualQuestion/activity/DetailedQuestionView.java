/*
 * Reuses MainActivity to show a single question chosen by the "questionID" extra. The previous and
 * next controls are hidden after creation and again after every updateData, because the parent's
 * update may show them. getQuestionEntity supplies the question by that id instead of the parent's
 * own choice.
 */
package com.rallalix.IntellectualQuestion.activity;

import android.os.Bundle;
import android.view.View;

import com.rallalix.IntellectualQuestion.QuestionManager;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;

public class DetailedQuestionView extends MainActivity {
	
	private final String TAG = "DetailedQuestionView";
	
	private int questionId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lastQuestionText.setVisibility(View.GONE);
		nextQuestionText.setVisibility(View.GONE);
		questionId = getIntent().getExtras().getInt("questionID");
	}
	
	@Override
	protected void updateData() {
		super.updateData();
		lastQuestionText.setVisibility(View.GONE);
		nextQuestionText.setVisibility(View.GONE);
	}
	
	@Override
	protected QuestionEntity getQuestionEntity() {
		return QuestionManager.getInstance().getQuestionByID(questionId);
	}
	
}
