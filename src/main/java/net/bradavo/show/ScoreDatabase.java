package net.bradavo.show;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.bradavo.show.core.DatabaseManager;
import net.bradavo.show.core.Logger2;

/**
 * 记录积分应用的数据库操作
 * */
public class ScoreDatabase {
	DatabaseManager dbHelper;
	Context context;

	public ScoreDatabase(Context context) {
		this.context = context;
		dbHelper = new DatabaseManager(context);
	}

	/**
	 * Returns every recorded package name with "|" on both sides of each, for example "|a|b|".
	 * Returns an empty string when there are no rows or on error.
	 */
	public String getRecordedPackages() {
		SQLiteDatabase db = dbHelper.getDatabase();
		Cursor cursor = null;
		StringBuilder stringBuilder = new StringBuilder();
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT pk_name, score FROM score_record_info ");
			cursor = db.rawQuery(sql.toString(), null);
			if (cursor != null && cursor.moveToFirst()) {
				stringBuilder.append("|");
				do {
					stringBuilder.append(cursor.getString(cursor
							.getColumnIndex("pk_name")));
					stringBuilder.append("|");
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Duplicates are checked by package name alone, whereas hasRecord matches both package and
	 * nwid.
	 */
	public void insertRecord(String pkName, int nwid, int score) {
		SQLiteDatabase db = dbHelper.getDatabase();
		boolean alreadyRecorded = false;
		StringBuilder selection = new StringBuilder();
		selection.append("SELECT count(_id) FROM score_record_info ");
		selection.append("WHERE pk_name = ? ");

		Cursor cursor = null;
		try {
			// Query errors are printed and leave alreadyRecorded false, so the insert is still
			// attempted.
			cursor = db.rawQuery(selection.toString(), new String[] { pkName });
			if (cursor != null && cursor.moveToFirst()
					&& cursor.getInt(0) > 0) {
				alreadyRecorded = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// 没有记录时添加到数据库
		if (!alreadyRecorded) {
			selection.setLength(0);
			selection.append("INSERT INTO score_record_info (pk_name, nwid, score) ");
			selection.append("VALUES (?, ?, ? )");
			Logger2.verbose("offer", selection.toString());
			// Values are bound as arguments rather than concatenated into the SQL.
			Object[] selectionArgs = new Object[] { pkName, nwid, score };
			try {
				db.execSQL(selection.toString(), selectionArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True when at least one row matches both the package and the network id. Any query error
	 * reads as false.
	 */
	public boolean hasRecord(String pkName, int nwid) {
		SQLiteDatabase db = dbHelper.getDatabase();
		boolean queryResult = false;
		Cursor cursor = null;
		try {
			StringBuilder selection = new StringBuilder();
			selection.append("SELECT _id FROM score_record_info WHERE pk_name = ? ");
			selection.append("AND nwid = ? ");
			cursor = db.rawQuery(selection.toString(), new String[] { pkName,
					String.valueOf(nwid) });
			queryResult = cursor != null && cursor.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return queryResult;
	}
}
