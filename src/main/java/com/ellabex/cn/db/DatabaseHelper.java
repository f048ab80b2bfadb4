/*
 * Declares the SQLite file ad.db at schema version 1 and creates the five tables AdDao uses: ad,
 * adtime, showtimes, sumtimes and posttimes.
 */
package com.ellabex.cn.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库类
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // The name ad.db and version 1 decide when onCreate and onUpgrade run; the null factory
        // means default cursors are used.
        super(context, "ad.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the database file is first created, and "if not exists" keeps it
        // harmless if run again. AdDao looks up these short column names by string, so renaming
        // one here must be matched there.
        db.execSQL("create table if not exists ad( id Integer primary key autoincrement, " +
                "m integer, " +
                "n integer, " +
                "il integer," +
                "cc text, " +
                "cl text, " +
                "t integer, " +
                "a integer, " +
                "pr integer," +
                "sk text, " +
                "dc text, " +
                "pi text, " +
                "ss text, " +
                "iw integer, " +
                "ph text, " +
                "em text," +
                "me text,  " +
                "an text, " +
                "pn text, " +
                "cu text, " +
                "wb integer, " +
                "mo text," +
                "ic text" +
                ")");
        // adtime and posttimes are written only at id 1; showtimes is keyed by the policy weight
        // and sumtimes by the ad id.
        db.execSQL("create table if not exists adtime(id integer primary key autoincrement, clicktime text,deadtime text)");
        db.execSQL("create table if not exists showtimes(id integer primary key autoincrement,ste integer,st integer,deadtime text)");
        db.execSQL("create table if not exists sumtimes(id integer primary key autoincrement,n integer,showtime text)");
        db.execSQL("create table if not exists posttimes(id integer primary key autoincrement,posttime text)");
    }

    /**
     * While the version stays 1 this never runs. With this empty body, raising the version would
     * leave existing tables unchanged, so changes to onCreate reach only new installs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
