/*
 * Opens an SQLite database at schema version 2, under the name passed to the constructor or the
 * default name, and creates its tables when the framework calls onCreate. Every CREATE statement
 * uses "if not exists", so createTables can run again on an existing database without harm.
 * getConfig and setConfig read and write the key/value Config table and close the helper when they
 * finish, while query hands its cursor to the caller. onUpgrade does nothing, so a version change
 * adds no tables unless initTables is called.
 */
package com.RalveRix.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String CREATE_CONFIG_TABLE = "create table if not exists Config (id text primary key,value text)";
    /**
     * The picurl column has no declared type, so SQLite gives it no type affinity.
     */
    private static final String CREATE_FAVORITE_TABLE = "create table if not exists Favorite (id integer primary key autoincrement,addtime integer,jokeid text,ispic integer,content text,picurl)";
    /**
     * Index on Favorite.jokeid; it runs after the Favorite table is created, which must exist
     * first.
     */
    private static final String CREATE_JOKEID_INDEX = "create index if not exists jokeid on Favorite (jokeid)";
    private static final int DATABASE_VERSION = 2;
    private static final String DEFAULT_DB_NAME = "XiaoNiMei";
    /**
     * tb_favorite, tb_commend and tb_discuss share this exact column layout and differ only in
     * table name.
     */
    private static final String CREATE_TB_FAVORITE_TABLE = "create table if not exists tb_favorite (jokeid integer primary key autoincrement,jokename varchar(20),time varchar(20),text varchar(300),imgurl varchar(100),thmurl varchar(100),forward varchar(20),commend varchar(20),timestamp varchar(20),videourl varchar(20) )";
    public static final String TABLE_FAVORITE = "tb_favorite";
    private static final String CREATE_TB_COMMEND_TABLE = "create table if not exists tb_commend (jokeid integer primary key autoincrement,jokename varchar(20),time varchar(20),text varchar(300),imgurl varchar(100),thmurl varchar(100),forward varchar(20),commend varchar(20),timestamp varchar(20),videourl varchar(20) )";
    public static final String TABLE_COMMEND = "tb_commend";
    private static final String CREATE_TB_DISCUSS_TABLE = "create table if not exists tb_discuss (jokeid integer primary key autoincrement,jokename varchar(20),time varchar(20),text varchar(300),imgurl varchar(100),thmurl varchar(100),forward varchar(20),commend varchar(20),timestamp varchar(20),videourl varchar(20) )";
    public static final String TABLE_DISCUSS = "tb_discuss";
    private String dbName;

    public DatabaseHelper(Context context) {
        super(context, DEFAULT_DB_NAME, null, 2);
        this.dbName = DEFAULT_DB_NAME;
    }

    public DatabaseHelper(Context context, String DBName) {
        super(context, DBName, null, 2);
        this.dbName = DBName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    private boolean createTables(SQLiteDatabase db) {
        // true when this method opened the database itself and must close it
        boolean created = false;
        try {
            // A null db means the caller has no open connection, so one is opened here. On a fresh
            // database the framework first runs onCreate, which calls this method with that db.
            if (db == null) {
                db = getWritableDatabase();
                created = true;
            }
            // If a statement fails, the ones before it stay applied and the method returns false.
            db.execSQL(CREATE_FAVORITE_TABLE);
            db.execSQL(CREATE_JOKEID_INDEX);
            db.execSQL(CREATE_CONFIG_TABLE);
            db.execSQL(CREATE_TB_FAVORITE_TABLE);
            db.execSQL(CREATE_TB_COMMEND_TABLE);
            db.execSQL(CREATE_TB_DISCUSS_TABLE);
            com.RalveRix.LogUtil.info("SQLite", "success");
        } catch (Exception e) {
            if (created && db != null) {
                close();
            }
            com.RalveRix.LogUtil.info("SQLite", "db create error:" + e.toString());
            return false;
        }
        if (created && db != null) {
            close();
        }
        return true;
    }

    /**
     * The returned cursor belongs to the caller, who must close it. The method returns null when
     * the connection or the SQL fails.
     */
    public Cursor query(String sql, String[] selectionArgs) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            if (db != null) {
                c = db.rawQuery(sql, selectionArgs);
            } else {
                com.RalveRix.LogUtil.info("Query", "获取数据库连接失败");
            }
        } catch (SQLiteException e) {
            com.RalveRix.LogUtil.info("Query", "获取数据库连接异常：" + e.toString());
        } catch (SQLException e2) {
            com.RalveRix.LogUtil.info("Query", "执行SQL异常：" + e2.toString());
        }
        return c;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getConfig(String id) {
        String sql = "select value from Config where id=?";
        String value = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db != null) {
                // String.valueOf turns a null id into the text "null", so getConfig(null) looks up
                // a row whose id is "null".
                cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
                // Only the first matching row is read, and with id as the primary key there is at
                // most one. value stays null when no row matches.
                if (cursor.moveToNext()) {
                    value = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            com.RalveRix.LogUtil.info("DBHelper", "query db failed:" + e.toString());
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            // The helper is closed after every call, so each getConfig opens the database again.
            close();
        }
        return value;
    }

    /**
     * Public entry to createTables; passing null lets it open and close its own connection.
     */
    public boolean initTables(SQLiteDatabase db) {
        return createTables(db);
    }

    public boolean setConfig(String id, String value) {
        boolean result = false;
        // "insert or replace" overwrites any row with the same id, so setting a key twice keeps
        // only the last value.
        String sql = "insert or replace into Config (id,value)values(?,?)";
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db != null) {
                // A null value is stored as the text "null", not as SQL NULL. result turns true
                // only after execSQL returns without throwing.
                db.execSQL(sql, new Object[]{String.valueOf(id), String.valueOf(value)});
                result = true;
            }
        } catch (Exception e) {
            com.RalveRix.LogUtil.info("DBHelper", "update db failed:" + e.toString());
        } finally {
            close();
        }
        return result;
    }
}
