/*
 * Defines the SQLite schema for questions and their answers, and keeps existing databases in step
 * with it. SQLiteOpenHelper calls onCreate to build both tables on a new database, and onUpgrade
 * when the stored version is below VERSION. The only upgrade step handled, 1 to 2, adds two
 * counter columns and then has QuestionClassCommon transfer the data.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallalix.IntellectualQuestion.question.QuestionClassCommon;

public class DBHelper extends SQLiteOpenHelper
{
    /**
     * Raising this triggers onUpgrade on devices that have an older database. onUpgrade handles
     * only the step from 1 to 2, so any later step needs its own branch.
     */
    private static final int VERSION = 2;

    private String name;
    
    private Context context;

    public DBHelper(Context context)
    {
        super(context, DB_NAME, null, VERSION);
        name = DB_NAME;
        this.context = context;
    }

    public static final String DB_NAME = "IntellectualQuestion";

    public static final String TABLE_NAME_QUESTIONS = "questions";

    public static final String TABLE_NAME_ANSWERS = "answers";

    /**
     * New databases get share_count and collect_count here directly, with the same defaults the
     * 1-to-2 upgrade adds.
     */
    public static final String CREATE_TABLE_QUESTIONS_SQL = "create table if not exists questions (id integer primary key, " +
            "type text, " +
            "difficuty text, " +
            "content text, " +
            "imgurl text, " +
            "correctScore integer, " +
            "wrongScore integer, " +
            "skipScore integer, " +
            "correctAnalysisScore integer, " +
            "wrongAnalysisScore integer, " +
            "dirrectAnalysisScore integer, " +
            "shareScore integer, " +
            "analysis text, " +
            "correctCursor integer, " +
            "answerState integer, " +
            "userAnswer integer, " +
            "isCollected integer, " +
            "isAnalyzed integer, " +
            "collDate text," +
            "answerDate text, " +
            "skipDate text, " +
            "share_count integer default 0, " +
            "collect_count integer default 0)";

    /**
     * Each row is one answer. questionId refers to questions.id by value only, since no foreign
     * key constraint is declared.
     */
    public static final String CREATE_TABLE_ANSWERS_SQL = "create table if not exists answers (id integer primary key autoincrement, " +
            "number integer, " +
            "content text, " +
            "questionId integer)";
    
    
    private void createAllTables(SQLiteDatabase db){
    	// "if not exists" lets these statements run on a database that already has the tables
    	// without failing.
    	db.execSQL(CREATE_TABLE_QUESTIONS_SQL);
        db.execSQL(CREATE_TABLE_ANSWERS_SQL);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    	createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldv, int newv)
    {
    	// Any other pair of versions leaves the schema unchanged.
    	if(oldv == 1  && newv == 2){
    		String add_share_column_sql = "alter table questions add column share_count integer default 0";
    		String add_collect_column_sql = "alter table questions add column collect_count integer default 0";
    		
    		db.execSQL(add_share_column_sql);
    		db.execSQL(add_collect_column_sql);
    		// Called only after both new columns have been added.
    		QuestionClassCommon.transferFromDBV1ToV2(context);
    	}
    }
}
