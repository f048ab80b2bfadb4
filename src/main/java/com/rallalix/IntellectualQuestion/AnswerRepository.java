/*
 * Stores and reads the option texts of questions in an answers table, keyed by question id. Reads
 * open and close their own QuestionDbHelper, while writes use a database the caller holds, so they
 * join the caller's transaction.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

class AnswerRepository {

    private Context context;

    public AnswerRepository(Context context) {
        this.context = context;
    }

    /**
     * Collects the text in column 2 of each matching row in cursor order; an id with no rows gives
     * an empty list.
     */
    public List<String> loadAnswers(int questionId) {

        List<String> answers = new ArrayList<String>();

        QuestionDbHelper helper = new QuestionDbHelper(context);
        try {
            String[] questionIdParam = {"" + questionId};
            Cursor cursor = helper.getReadableDatabase().rawQuery("select * from answers where questionId = ? order by questionId",
                    questionIdParam);
            // The nested finally blocks close the cursor and then the helper even if the query or
            // a read throws.
            try {
                while (cursor.moveToNext()) {
                    answers.add(cursor.getString(2));
                }
            } finally {
                cursor.close();
            }
        } finally {
            helper.close();
        }

        return answers;
    }

    /**
     * Writes one row per option with its zero-based position, e.g. options [x, y] for question 7
     * become (null, 0, x, 7) and (null, 1, y, 7).
     */
    public void insertAnswers(List<String> answers, int questionId, SQLiteDatabase database) {
        int optIndex = 0;
        for (String answer : answers) {
            String[] args = new String[] {
                    optIndex + "",
                    answer,
                    questionId + ""
            };

            database.execSQL("insert into answers values (null, ?, ?, ?)", args);
            optIndex++;
        }
    }

}
