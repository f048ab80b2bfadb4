/*
 * Process-wide bitmap cache keyed by URL: getImage looks in the in-memory map, then in a private
 * app file named by the MD5 of the URL, and otherwise starts a background download whose result is
 * added to the map and written to that same file. init must run before any other method, since it
 * creates the map and supplies the Context used for file access. A miss returns null at once; the
 * image is available only on a later call, after the download finishes. Map access in addImage,
 * getImageFromMap and getImage is synchronized on the map itself.
 */
package com.rallalix.IntellectualQuestion.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.rallalix.IntellectualQuestion.utility.Utility;
import com.rallalix.IntellectualQuestion.utility.ZLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CommentImageManager {

	public static final String TAG = "CommentImageManager";

	private static CommentImageManager commentImageManager = null;

	/**
	 * Running total of cached bitmap bytes, raised only when a new key is stored and reset to zero
	 * by clear.
	 */
	private long size = 0;

	private boolean isClosed;

	private Context context;

	public Map<String, Bitmap> images;

	private CommentImageManager() {
	}
	
	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls get the same
	 * object.
	 */
	public static synchronized CommentImageManager getInstance() {
		if (commentImageManager == null) {
			commentImageManager = new CommentImageManager();
		}
		return commentImageManager;
	}

	/**
	 * Calling init again replaces the map with an empty one, dropping the bitmaps cached in
	 * memory.
	 */
	public void init(Context context) {
		this.context = context;
		images = new HashMap<String, Bitmap>();
		isClosed = false;
	}

	private void addImage(String key, Bitmap image) {
		synchronized (images) {
			try {
				// For a duplicate key the first bitmap is kept and the new one is neither stored
				// nor counted.
				if (images.containsKey(key)) {
					// the kept bitmap is already counted in size
				} else {
					images.put(key, image);
					size += getSizeInBytes(image);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes only the direct children of the directory; File.delete fails on non-empty
	 * subdirectories, so those stay.
	 */
	private static void deleteFilesByDirectory(final File file) {
		if (file != null && file.exists() && file.isDirectory()) {
			ZLog.v("filelength", "" + file.length());
			for (File i : file.listFiles()) {
				ZLog.v("deletefilename", i.getName());
				i.delete();
			}
		}
	}

	public long getSize() {
		return size;
	}

	public long getSizeInBytes(Bitmap image) {
		if (image == null) {
			return 0;
		}
		// Bytes per row times height; for example, a 100x50 ARGB_8888 bitmap has 400-byte rows,
		// giving 20000.
		return image.getRowBytes() * image.getHeight();
	}

	public void close() {
	}

	/**
	 * Deletes every file in the app's private files directory, which holds the URL-named files
	 * written on download, then empties the map and zeroes size; files are deleted only when the
	 * map holds at least one entry.
	 */
	public void clear() {
		Iterator<Map.Entry<String, Bitmap>> iterator = images.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Bitmap> entry = iterator.next();
			String key = entry.getKey();
			context.getCacheDir().getPath();
			deleteFilesByDirectory(context.getFilesDir());
		}
		images.clear();
		size = 0;
	}

	public Bitmap getImageFromMap(String key) {
		synchronized (images) {
			Bitmap bmp = null;
			if (images.containsKey(key)) {
				bmp = images.get(key);
			}
			return bmp;
		}
	}

	
	
	/**
	 * Runs in an AsyncTask so the caller returns at once; on failure the stack trace is printed
	 * and nothing is cached.
	 */
	public void loadBitmapFromServer(String url) {
		new AsyncTask<String, Void, Void>() {
			@Override
			protected Void doInBackground(String... strings) {
				InputStream is = null;
				OutputStream os = null;
				// The trimmed URL becomes both the map key and the source of the file name.
				strings[0] = strings[0].trim();
				ZLog.d(TAG, "doInBackground()#start");
				try {
					URL url = new URL(strings[0]);
					is = url.openConnection().getInputStream();
					Bitmap img = BitmapFactory.decodeStream(is);
					if (img != null) {
						ZLog.d(TAG, "从服务器下载图片成功！URL地址为：" + strings[0]);
						addImage(strings[0], img);
						// The file name is the MD5 of the URL bytes, the same name
						// loadBitmapFromCache opens.
						String filename = Utility.md5sum(strings[0]
								.getBytes());
						// Writes to the app's private files directory, replacing any earlier file
						// of that name; the format follows the URL suffix (JPEG for .jpg or .jpeg,
						// PNG otherwise) at quality 100.
						os = context.openFileOutput(filename,
								Context.MODE_PRIVATE);

						// 输出至文件
						if (strings[0].endsWith(".png")) {
							img.compress(Bitmap.CompressFormat.PNG, 100, os);
						} else if (strings[0].endsWith(".jpg")
								|| strings[0].endsWith(".jpeg")) {
							img.compress(Bitmap.CompressFormat.JPEG, 100, os);
						} else {
							img.compress(Bitmap.CompressFormat.PNG, 100, os);
						}
						os.flush();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (is != null)
							is.close();
						if (os != null)
							os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return null;
			}
		}.execute(url);
	}
	
	public Bitmap getImage(String imageUrl) {
		Log.d(TAG, "getImage imageUrl= " + imageUrl);
		Bitmap img = null;
		// The map lock is held across the disk read, so other callers wait while a cached file
		// decodes; addImage locks the same monitor again, which Java allows on the same thread.
		synchronized (images) {
			if (images.containsKey(imageUrl)) {
				img = images.get(imageUrl);
			}  
			else if (loadBitmapFromCache(imageUrl)) {
				Log.e(TAG, "loadBitmapFromCache##" + "getimageurl="
						+ images.get(imageUrl));
				img = images.get(imageUrl);
			}
			else {
				Log.d(TAG, "loadBitmapFromServer##" + "getimageurl="
						+ images.get(imageUrl) + "imageurl=" + imageUrl);
				loadBitmapFromServer(imageUrl);
			}
		}
		return img;
	}
	
	/**
	 * boolean值true:从本地缓存中加载成功
	 * 
	 * @param url
	 */
	public boolean loadBitmapFromCache(final String url) {
		boolean isBitmap = false;
		InputStream input = null;
		try {
			ZLog.d(TAG, "loadBitmapFromCache url is " + url);
			// A missing file makes openFileInput throw FileNotFoundException, an IOException, so
			// the method returns false.
			String filename = Utility.md5sum(url.getBytes());
			input = context.openFileInput(filename);
			// 图片解析成Bitmap对象
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			// A file that exists but fails to decode also returns false.
			if (bitmap == null) {
				ZLog.d(TAG, "loadBitmapFromCache()#加载图片失败：本地不存在图片");
			} else {
				ZLog.d(TAG, "loadBitmapFromCache()#本地加载图片成功");
				addImage(url, bitmap);
				isBitmap = true;
			}
		} catch (IOException e) {
			Log.d(TAG, "loadBitmapFromCache()#本地加载图片失败！");
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
			}
		}
		return isBitmap;
	}

	// 每分钟回收一次内存中的图片
	private class ImageReCycle implements Runnable {
		@Override
		public void run() {
			ZLog.d("ImageRecycle", "图片回收线程开启");
			// Until isClosed is true, every 60 seconds it recycles every cached bitmap and empties
			// the map; an interrupt skips only that round.
			while (!isClosed) {
				try {
					Thread.sleep(60000);
					Set<String> keys = images.keySet();
					Iterator<String> iterator = keys.iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						images.get(key).recycle();
					}
					ZLog.d("ImageReCycle", "回收了" + images.size() + "图片");
					images.clear();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			ZLog.d("ImageRecycle", "图片回收线程关闭");
		}
	}
}
