/*
 * Opens one SQLite database shared by every helper through a static handle, creating its directory
 * and tables when a new connection is opened. Each open() call then reads the version stored in
 * the config row with _id 1 and compares it with OfferController.versionCode. When the stored
 * version is lower, it adds missing tables and the server_id column, then rewrites that row with
 * the current version. close() releases the shared handle, so every instance sees it closed.
 */
package net.bradavo.show.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import net.bradavo.show.OfferController;

public class DatabaseHelper {

	private Context context;
	private String dbPath;
	/**
	 * Static, so all helpers and managers share one connection, and a close from any of them
	 * affects the rest.
	 */
	private static SQLiteDatabase database = null;
    /**
     * Static and set by each constructor; open() appends it to dbPath, so a helper must be
     * constructed before open() runs.
     */
    public static String dbName = "";
	
	public DatabaseHelper(Context context) {
		this.context = context;
		// Keeps only the directory that holds the database file, ending in a slash so dbName can
		// be appended.
		this.dbPath = this.context.getApplicationContext().getDatabasePath("mogo_offer.db").getParent() + "/";
		DatabaseHelper.dbName = "mogo_offer.db";
	}
	
	/**
	 * Returns true when the CREATE statement stored in sqlite_master for tableName contains str,
	 * ignoring case. It returns false when the table is missing, either string is null or the
	 * query throws. Needs the static database to be open.
	 */
	private boolean tableSqlContains(String tableName, String str) {
		Cursor cursor = null;
		boolean ret = false;
		try {
			cursor = database.rawQuery("select sql from sqlite_master where tbl_name=? and type='table' ", new String[]{tableName});
			if(cursor != null && cursor.moveToFirst()) {
				String tableSql = cursor.getString(0);
				if(tableSql != null && str != null) {
					ret = tableSql.toLowerCase().contains(str.toLowerCase());
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}
	
	public SQLiteDatabase open() {
		File file = new File(dbPath);

		if (!file.exists()){
			file.mkdirs();
		}
		StringBuilder sbSql = new StringBuilder();
		
		// Tables are created only when a new connection is opened; "if not exists" makes this
		// harmless on an existing file.
		if (database == null || !database.isOpen()) {
			database = SQLiteDatabase.openDatabase(dbPath + DatabaseHelper.dbName, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			database.execSQL("create table if not exists config(_id integer PRIMARY KEY AUTOINCREMENT, key char, value char)");

			database.execSQL("create table if not exists download_info(_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, start_pos integer, end_pos integer, compelete_size integer, max_size integer, url char)");
		
			sbSql.setLength(0);
			sbSql.append("create table if not exists app_record_info(");
			sbSql.append("_id integer PRIMARY KEY AUTOINCREMENT, app_id char,");
			sbSql.append("app_name char,pk_name, ");
			sbSql.append(" icon char, url char,");
			sbSql.append("des char, score integer, nwid integer, asize integer, action integer, actdes char, hash char, ");
			sbSql.append("curact integer, server_id integer");
			sbSql.append(")");
			database.execSQL(sbSql.toString());
			database.execSQL("create table if not exists score_record_info(_id integer PRIMARY KEY AUTOINCREMENT, pk_name char, nwid integer, score integer)");
			database.execSQL("create table if not exists app_trace(_id integer PRIMARY KEY AUTOINCREMENT, aid char, uuid char, nwid integer, adid char, adpk char, type integer, date char)");
			database.execSQL("create table if not exists app_submit_fail_url(_id integer PRIMARY KEY AUTOINCREMENT, url char, data char)");

			database.setLockingEnabled(false);			
		}
		
		// Used when no config row exists, so a fresh file runs the upgrade branch whenever
		// OfferController.versionCode is above 100.
		int versionCode = 100;

		// 升级数据库
		sbSql.setLength(0);
		sbSql.append("SELECT value FROM config WHERE _id = 1 ");
		Cursor c = null;
		try {
			c = database.rawQuery(sbSql.toString(), null);
			if(c != null && c.moveToFirst()) {
				// The value column is declared char; getInt converts the stored text, e.g. "105"
				// gives 105.
				versionCode = c.getInt(0);
			}
			if(versionCode < OfferController.versionCode) {
				database.execSQL("create table if not exists app_trace(_id integer PRIMARY KEY AUTOINCREMENT, aid char, uuid char, nwid integer, adid char, adpk char, type integer, date char)");
				database.execSQL("create table if not exists app_submit_fail_url(_id integer PRIMARY KEY AUTOINCREMENT, url char, data char)");
				// ALTER TABLE ADD fails if the column already exists, so the stored schema text is
				// checked first.
				if(!tableSqlContains("app_record_info", "server_id")) {
					database.execSQL("ALTER TABLE app_record_info ADD server_id ");
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(c != null) {
				c.close();
			}
		}
		
		// The delete and INSERT OR REPLACE leave one config row, _id 1, holding the current
		// version. This runs on every open and outside the try, so an SQL error here reaches the
		// caller.
		sbSql.setLength(0);
		sbSql.append("DELETE FROM config WHERE _id = ? ");
		database.execSQL(sbSql.toString(),  new Object[]{1});
		
		sbSql.setLength(0);
		sbSql.append("INSERT OR REPLACE INTO config (_id, key, value) values(1, 'version', ?)");
		database.execSQL(sbSql.toString(), new Object[]{OfferController.versionCode});		
		return database;
	}
	
	/**
	 * The handle is nulled so the next open() reconnects and reruns table creation.
	 */
	public void close() {
		if (database != null && database.isOpen()){
			database.close();
			database = null;
		}
	}
}
