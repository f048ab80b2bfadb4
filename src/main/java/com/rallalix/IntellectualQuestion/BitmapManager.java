/*
 * Serves images by URL from a shared in-memory map, then from private files named by
 * UrlBuilder.encode of the URL bytes, then by starting an ImageDownloadTask. A download later
 * stores its bitmap with putBitmap, writes the file and notifies the QuestionLoadListener, so init
 * (which creates the map) and setListener must come before lookups and downloads. cacheSize tracks
 * the byte total of the bitmaps put in the map.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.rallalix.IntellectualQuestion.util.AppLog;
import com.rallalix.IntellectualQuestion.util.UrlBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BitmapManager {
    public static final  String TAG = "ImageManager";
    private static BitmapManager instance;
    Context context;
    boolean initialized;
    QuestionLoadListener listener;
    private long cacheSize = 0;
    /**
     * 此处用map将图片在内存中缓存
     */
    public Map<String, Bitmap> bitmapCache;

    private BitmapManager() {
    }

    /**
     * Lazily creates the single instance while holding the class lock.
     */
    public static synchronized BitmapManager getInstance() {
        BitmapManager bitmapManager;
        synchronized (BitmapManager.class) {
            if (instance == null) {
                instance = new BitmapManager();
            }
            bitmapManager = instance;
        }
        return bitmapManager;
    }

    /**
     * 清空文件缓存
     */
    private static void clearDirectory(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            AppLog.d("filelength", "" + dir.length());
            for (File file : dir.listFiles()) {
                AppLog.d("deletefilename", file.getName());
                file.delete();
            }
        }
    }

    /**
     * On replacement the old size is subtracted first, so swapping a 20000-byte bitmap for a
     * 30000-byte one raises cacheSize by 10000; the map lock serializes this with getCachedBitmap.
     */
    final void putBitmap(String imageUrl, Bitmap bitmap) {
        synchronized (this.bitmapCache) {
            try {
                 if (this.bitmapCache.containsKey(imageUrl)) {
                     this.cacheSize -= getBitmapSize(bitmapCache.get(imageUrl));
                 }
                 this.bitmapCache.put(imageUrl, bitmap);
                 this.cacheSize += getBitmapSize(bitmap);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Row bytes times height, for example 400 row bytes and a height of 50 give 20000; a null
     * bitmap counts as 0.
     */
    public long getBitmapSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Replaces the map with an empty one, dropping earlier bitmaps, and starts a thread running
     * ImageRecycler with this manager.
     */
    public void init(Context context) {
        this.context = context;
        this.bitmapCache = new HashMap();
        this.initialized = false;
        new Thread(new ImageRecycler(this)).start();
    }

    public void setListener(QuestionLoadListener listener) {
        this.listener = listener;
    }

    public void loadFromServer(String url) {
        new ImageDownloadTask(this).execute(new String[]{url});
    }

    /**
     * A null result means a download was started; the bitmap enters the map only when that
     * download finishes.
     */
    public Bitmap getImage(String imageurl) {
        // 从cache缓存中获取图片
        Bitmap bitmap;
        Log.e("ImageManager", "getImage imageUrl= " + imageurl);
        if (bitmapCache.containsKey(imageurl)) {
            bitmap = bitmapCache.get(imageurl);
        } else if (loadFromCache(imageurl)) {
            Log.e("ImageManager", "loadBitmapFromCache##getimageurl="
                    + bitmapCache.get(imageurl));
            bitmap = bitmapCache.get(imageurl);
        } else {
            Log.e("ImageManager", "loadBitmapFromServer##getimageurl="
                    + bitmapCache.get(imageurl) + "imageurl="+ imageurl);
            bitmap = null;
            loadFromServer(imageurl);
        }
        return bitmap;
    }

    /**
     * clearDirectory runs once per map entry and each run deletes every file directly in the
     * private files directory, so an empty map deletes no files; the map and cacheSize are reset
     * either way.
     */
    public void clearCache() {
        Iterator iterator = bitmapCache.entrySet().iterator();
        while (iterator.hasNext())  {
            final String key = (String)((Map.Entry<?,?>) iterator.next()).getKey();
            AppLog.d("filenpath", context.getCacheDir().getPath());
            clearDirectory(context.getFilesDir());
        }
        bitmapCache.clear();
        cacheSize = 0;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void release() {
    }

    /**
     * True only when the private file exists and decodes, which also puts the bitmap in the map; a
     * missing file arrives as an IOException and gives false, and other throwables are rethrown
     * after the stream is closed.
     */
    public boolean loadFromCache(String url) {
        boolean ret = false;
        InputStream in = null;
        try {
            AppLog.log(TAG, "loadBitmapFromCache url is " + url);
            in = context.openFileInput(UrlBuilder.encode(url.getBytes()));
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                AppLog.log(TAG, "loadBitmapFromCache()#加载图片失败：本地不存在图片");
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
                return false;
            }
            AppLog.log(TAG, "loadBitmapFromCache()#本地加载图片成功");
            putBitmap(url, bitmap);
            ret = true;
            try {
                in.close();
            } catch (IOException e) {
            }
            return ret;
        } catch (IOException e2) {
            Log.d(TAG, "loadBitmapFromCache()#本地加载图片失败！");
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            return ret;
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            throw th;
        }
    }

    /**
     * Looks only in the memory map, never on disk or the network; null when the URL is absent.
     */
    public Bitmap getCachedBitmap(String url) {
        Bitmap bitmap;
        synchronized (bitmapCache) {
            if (bitmapCache.containsKey(url)) {
                bitmap = bitmapCache.get(url);
            } else {
                bitmap = null;
            }
        }
        return bitmap;
    }
}
