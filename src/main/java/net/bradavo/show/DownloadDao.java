package net.bradavo.show;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.bradavo.show.core.DatabaseManager;
import net.bradavo.show.model.AdItem;

/**
 * The saved progress of downloads, one download_info row per range.
 */
public class DownloadDao {
    Context context;
    DatabaseManager helper;

    public DownloadDao(Context context) {
        this.context = context;
        this.helper = new DatabaseManager(context);
    }

    public boolean exists(String url) {
        SQLiteDatabase db = helper.getDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT count(_id) FROM download_info WHERE url = ? ", new String[]{url});
            return c != null && c.moveToFirst() && c.getInt(0) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /** A download record exists for the item's download url. */
    public boolean loadProgress(AdItem item) {
        return item.downloadUrl != null && exists(item.downloadUrl);
    }

    public List<DownloadThreadInfo> queryByUrl(String url) {
        List<DownloadThreadInfo> list = new ArrayList<DownloadThreadInfo>();
        SQLiteDatabase db = helper.getDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT thread_id, start_pos, end_pos, compelete_size, max_size, url FROM download_info WHERE url = ? ",
                    new String[]{url});
            if (c != null && c.moveToFirst()) {
                do {
                    list.add(new DownloadThreadInfo(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4), c.getString(5)));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    public void insertAll(List<DownloadThreadInfo> infos) {
        SQLiteDatabase db = helper.getDatabase();
        for (DownloadThreadInfo info : infos) {
            try {
                db.execSQL("INSERT INTO download_info (thread_id, start_pos, end_pos, compelete_size, max_size, url) VALUES (?, ?, ?, ?, ?, ?)",
                        new Object[]{info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getCompleteSize(),
                                info.getMaxSize(), info.getUrl()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateProgress(int threadId, int completeSize, String url) {
        SQLiteDatabase db = helper.getDatabase();
        try {
            db.execSQL("UPDATE download_info SET compelete_size = ? WHERE thread_id = ? AND url = ? ",
                    new Object[]{completeSize, threadId, url});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByUrl(String url) {
        SQLiteDatabase db = helper.getDatabase();
        try {
            db.execSQL("DELETE FROM download_info WHERE url = ? ", new Object[]{url});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
