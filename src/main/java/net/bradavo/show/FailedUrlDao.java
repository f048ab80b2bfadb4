/*
 * Keeps URLs with their data in the app_submit_fail_url table through DatabaseManager, with calls
 * to add a URL once, list all URLs, and delete one URL or all of them. Each method prints and
 * swallows SQL errors instead of throwing.
 */
package net.bradavo.show;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.bradavo.show.core.DatabaseManager;

//失败列表的dao操作存在一致性问题，特别是多线程，后续使用要注意方法的同步问题

public class FailedUrlDao {
    Context context;
    DatabaseManager helper;

    public FailedUrlDao(Context context) {
        this.context = context;
        this.helper = new DatabaseManager(context);
    }

    public void deleteAll() {
        SQLiteDatabase db = helper.getDatabase();
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append("DELETE FROM app_submit_fail_url");
        try {
            db.execSQL(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByUrl(String url) {
        SQLiteDatabase db = helper.getDatabase();
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append("DELETE FROM app_submit_fail_url WHERE url = ? ");
        try {
            // The URL is bound as an argument, so it needs no quoting; deleting a URL that is not
            // in the table changes nothing.
            db.execSQL(sb.toString(),new Object[]{url});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertIfAbsent(String url,String data) {
        // This stays true if the count query fails, so an insert is then attempted anyway.
        boolean shouldInsert = true;
        SQLiteDatabase db = helper.getDatabase();
        StringBuilder sb = new StringBuilder();

        sb.setLength(0);
        sb.append("SELECT count(_id) FROM app_submit_fail_url  ");
        sb.append("WHERE url = ? ");
        Cursor c = null;
        try {
            c = db.rawQuery(sb.toString(), new String[]{
                    url
            });
            if(c != null && c.moveToFirst()) {
                 // A non-zero count means the URL is already stored, so a repeated call adds no
                 // second row and keeps the first data.
                 if (c.getInt(0) != 0) {
                     shouldInsert = false;
                 }
            }
        } catch (Exception e) {
           e.printStackTrace();
        } finally {
           if(c != null) {
              c.close();
           }
        }
        if (!shouldInsert) {
            return;
        }
        sb.setLength(0);
        sb.append("INSERT INTO app_submit_fail_url (url, data) ");
        sb.append("VALUES (?, ?)");
        try {
            db.execSQL(sb.toString(), new Object[]{
                url,
                data
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getAllUrls() {
		// The result is an empty list, never null, when the table has no rows or the query fails.
		ArrayList<String> urls = new ArrayList<String>();
        SQLiteDatabase db = helper.getDatabase();
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append("SELECT url ");
        sb.append("FROM app_submit_fail_url ");
        Cursor c = null;
        try {
            c = db.rawQuery(sb.toString(), null);
            if(c != null && c.moveToFirst()) {
                 do {
                    urls.add(c.getString(0));
                 } while (c.moveToNext());
	        }
	    } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(c != null) {
                c.close();
            }
        }
        return urls;
    }
}
