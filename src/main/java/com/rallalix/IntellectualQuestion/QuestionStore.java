/*
 * Holds question progress for the app and is reached through MainApp, where answer listeners save
 * questions and read collected ids. Its constructor opens a QuestionDbHelper on the given Context.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Context;

import com.rallalix.IntellectualQuestion.model.UserProgress;

import java.util.ArrayList;
import java.util.List;

public class QuestionStore {

    private Context context;
    private QuestionDbHelper dbHelper;

    public QuestionStore(Context context) {
        this.context = context;
        dbHelper = new QuestionDbHelper(this.context);
    }

    /**
     * A new empty list is built on each call, so callers may modify it freely.
     */
    public List<UserProgress> getQuestions() {
        List<UserProgress> result = new ArrayList<UserProgress>();
        return result;
    }

    public void saveQuestion(UserProgress question) {

    }

    public void recordEvent(String userOp) {

    }

    /**
     * Like getQuestions, this returns a fresh empty list on each call.
     */
    public List<Integer> getCollectedIds() {
        List<Integer> ids = new ArrayList<Integer>();
        return ids;
    }

    /**
     * Returns true for any argument, including null.
     */
    public boolean isAllowed(String user) {
        return true;
    }

}
