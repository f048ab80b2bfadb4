/*
 * Lazily creates a DatabaseHelper and returns its shared database on each getDatabase call;
 * close() closes that connection and drops the helper, so the next call builds a new one.
 */
package net.bradavo.show.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
	Context context;
	public DatabaseHelper helper;

	public DatabaseManager(Context context) {
		this.context = context;
	}

	/**
	 * Needs helper to be non-null, which getDatabase ensures.
	 */
	private synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = this.helper.open();

		if (db != null) {
			db.setLockingEnabled(false);
		}

		return db;
	}

	public SQLiteDatabase getDatabase() {
		if (helper == null) {
			helper = new DatabaseHelper(context);
		}
		return getWritableDatabase();
	}

	public void close() {
		try {
			if (helper != null) {
				helper.close();
				helper = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
