package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite schema for questions and their answer options. It opens the same database file as
 * DBHelper, so it is a DBHelper: both open it at DBHelper's version and upgrade it the same way.
 */
public class QuestionDbHelper extends DBHelper {

    public static final String DATABASE_NAME = "IntellectualQuestion";
    /**
     * The version of this schema; the file is opened at DBHelper's version, which upgrades it.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_QUESTIONS = "questions";
    /**
     * Column names are spelled as stored ("difficuty", "dirrectAnalysisScore"); queries must use
     * these spellings.
     */
    public static final String CREATE_QUESTIONS_SQL = "create table if not exists "
            + TABLE_QUESTIONS
            + " ("
            + "id integer primary key, "
            + "type text, "
            + "difficuty text, "
            + "content text, "
            + "imgurl text, "
            + "correctScore integer, "
            + "wrongScore integer, "
            + "skipScore integer, "
            + "correctAnalysisScore integer, "
            + "wrongAnalysisScore integer, "
            + "dirrectAnalysisScore integer, "
            + "shareScore integer, "
            + "analysis text, "
            + "correctCursor integer, "
            + "answerState integer, "
            + "userAnswer integer, "
            + "isCollected integer, "
            + "isAnalyzed integer, "
            + "collDate text,"
            + "answerDate text, "
            + "skipDate text"
            + ")";

    public static final String TABLE_ANSWERS = "answers";
    /**
     * questionId holds the questions.id an answer belongs to; no foreign key is declared.
     */
    public static final String CREATE_ANSWERS_SQL = "create table if not exists "
            + TABLE_ANSWERS
            + " ("
            + "id integer primary key autoincrement, "
            + "number integer, "
            + "content text, "
            + "questionId integer"
            + ")";

    private String databaseName = DATABASE_NAME;

    public QuestionDbHelper(Context context) {
        super(context);
    }

    private void createTables(SQLiteDatabase db) {
        // "if not exists" makes both statements harmless when the tables are already there.
        db.execSQL(CREATE_QUESTIONS_SQL);
        db.execSQL(CREATE_ANSWERS_SQL);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

    }
}
