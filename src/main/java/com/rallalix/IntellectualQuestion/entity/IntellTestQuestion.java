/*
 * Holds one test question with its answer choices, score and the player's progress on it, plus the
 * day it was answered, kept both as a Date and as a yyyy-MM-dd string.
 */
package com.rallalix.IntellectualQuestion.entity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IntellTestQuestion {
	/**
	 * Values for answerState; the class never changes the state itself, callers set it.
	 */
	public final static int ANSWER_STATE_NO_ANSWER = 0;
	public final static int ANSWER_STATE_WRONG_ANSWER = 1;
	public final static int ANSWER_STATE_RIGHT_ANSWER = 2;
	public final static int ANSWER_STATE_SKIP = 3;
	public final static int ANSWER_STATE_HAD_ANSWER = 4;

	/**
	 * Initial userAnswer value, meaning no answer has been recorded.
	 */
	public final static int USER_ANSWER_NO_ANSWER = -1;

	/** 题目id **/
	private int id;
	/** 题目内容 **/
	private String content;

	/** 题目图片url **/
	private String imgurl;
	/** 答案 **/
	private List<String> answers = new ArrayList<String>();

	/** 正确分数 **/
	private int correctScore;

	private int answerState = ANSWER_STATE_NO_ANSWER;
	/** 用户答案 **/
	private int userAnswer = USER_ANSWER_NO_ANSWER;
	/** 正确答案游标 **/
	private int correctCursor;

	/**
	 * Starts as the creation time, but answerDateString stays null until setAnswer_date runs, so
	 * only that setter keeps the two in step.
	 */
	public Date answer_date = new Date();
	private String answerDateString;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public int getCorrectScore() {
		return correctScore;
	}

	public void setCorrectScore(int correctScore) {
		this.correctScore = correctScore;
	}

	public int getAnswerState() {
		return answerState;
	}

	public void setAnswerState(int answerState) {
		this.answerState = answerState;
	}

	public int getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(int userAnswer) {
		this.userAnswer = userAnswer;
	}

	public int getCorrectCursor() {
		return correctCursor;
	}

	public void setCorrectCursor(int correctCursor) {
		this.correctCursor = correctCursor;
	}

	/**
	 * Returns "space!" when answer_date is null, otherwise the cached string, which is still null
	 * if only the public field was assigned.
	 */
	public String getAnswer_date() {
		return answer_date == null ? "space!" : answerDateString;
	}

	public void setAnswer_date(Date mAnswer_date) {
		this.answer_date = mAnswer_date;
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		String mDateString = sf.format(mAnswer_date);

		this.answerDateString = mDateString;
	}

	public List<String> getAnswers() {
		return answers;
	}

	public void setAnswers(List<String> anwsers) {
		this.answers = anwsers;
	}

}
