/*
 * Keeps downloaded bitmaps in a memory map keyed by URL, held through soft references, and also
 * writes each one to a private app file named by the MD5 of its URL. getImage looks in memory
 * first, then in the file through loadBitmapFromCache, and otherwise starts loadBitmapFromServer
 * on an AsyncTask and returns null for now. A download puts the bitmap in memory, posts
 * onImageLoadSuccessed to the main thread, and then writes the file. init must run before any
 * other call because it sets the context and creates the map, and the listener must be set before
 * any download starts.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.rallalix.IntellectualQuestion.utility.Utility;
import com.rallalix.IntellectualQuestion.utility.ZLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageManager {
    public static final String TAG = "ImageManager";

	private QuestionManager.QuestionManagerListener questionManagerListener;
    
    /**
     * Soft references let the garbage collector reclaim bitmaps under memory pressure, so a key
     * can be present while its reference has already been cleared.
     */
    public Map<String, SoftReference<Bitmap>> images;
    /**
     * Running total of getSizeInBytes over every bitmap put into the map; it does not shrink when
     * a soft reference is cleared, and only clear resets it.
     */
    private long size = 0;

    private static ImageManager imageManager = null;

    private Context context;

    private boolean isClosed;
    
    public static ImageManager getInstance() {
        if (imageManager == null) {
            imageManager = new ImageManager();
        }
        return imageManager;
    }

    /**
     * Calling init again replaces the map and drops the cached bitmaps, but it leaves size as it
     * was.
     */
    public void init(Context context) {
        this.context = context;
        images = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
        isClosed = false;
        new Thread(new ImageReCycle()).start();
    }

    private ImageManager() {
    }
    
    private class ImageReCycle implements Runnable {

        public void run() {
        }
    }

    /**
     * A null URL does nothing; no listener call is made.
     */
    public void loadBitmapFromServer(final String url) {
        new AsyncTask<String, Void, Void>() {
            
			@Override
            protected Void doInBackground(String... params) {
                    
            	if(params[0]!=null){
            		// The trimmed URL is the key used for the map, the listener callback and the
            		// file name.
            		params[0] = params[0].trim();
            		ZLog.d(TAG, "doInBackground()#start");
            		InputStream netInputStream = null;
        			OutputStream os = null;
        			// Set just before success is posted, so a failure while writing the file
        			// afterwards does not also report onImageLoadFailed.
        			boolean reported = false;
        			
                	try {
                        URL serverUrl = new URL(params[0]);
                        URLConnection connection = serverUrl.openConnection();
                        netInputStream = connection.getInputStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(netInputStream);
                        
                        // decodeStream gives null when the bytes are not a decodable image; in
                        // that case nothing is cached and nothing is written.
                        if(bitmap==null){
                        	questionManagerListener.onImageLoadFailed(0);
                        	return null;
                        }else{
                        	ZLog.d(TAG,"从服务器下载图片成功！"+"URL地址为："+params[0]);
                        }
                        
                        // 将Bitmap加入到内存缓存器中
                        addImage(params[0], bitmap);
                        
                        reported = true;
                        // Posted through a Handler so that the listener runs on the main thread.
                        runOnMainThread(new Runnable(){

							public void run() {
								questionManagerListener.onImageLoadSuccessed(0,params[0]);
							}
                        });
                        ZLog.v("serverfilename", Utility.md5sum(params[0].getBytes()));
                        // This is the same name loadBitmapFromCache opens, and MODE_PRIVATE
                        // overwrites any earlier file for the URL.
                        os = context.openFileOutput(Utility.md5sum(params[0].getBytes()),
                                Context.MODE_PRIVATE);
                        // 将最新下载的图片存入本地缓存
                        if (params[0].endsWith(".png")) {
                            bitmap.compress(CompressFormat.PNG, 100, os);
                        } else if (params[0].endsWith(".jpg") || params[0].endsWith(".jpeg")) {
                            bitmap.compress(CompressFormat.JPEG, 100, os);
                        } else {
                            // A URL that ends in neither extension is saved as PNG; for example,
                            // "a.jpg?v=2" does not end with ".jpg". Both formats are written at
                            // quality 100.
                            bitmap.compress(CompressFormat.PNG, 100, os);
                        }
                        os.flush();
                    } catch (Exception e) {
                        // Connection, read and write errors are logged here, and the listener is
                        // told of the failure unless success was already reported.
                        e.printStackTrace();
                        if (!reported) {
                        	questionManagerListener.onImageLoadFailed(0);
                        }
                    } finally {
                    	// Runs on every path, including the early return when the bitmap is null,
                    	// so the connection stream is released.
                    	try{
                    		if (netInputStream != null) {
                        		netInputStream.close();
                        	}
                        	if (os != null) {
                                os.close();
                            }
                    	}catch (IOException e) {
    							e.printStackTrace();
    					}
                    	
                    }
            		
            	}
            	
                return null;
            }
        }.execute(url);
    }
    /**
     * Creates a new Handler on the main looper for each call, so the context from init is needed.
     */
    private void runOnMainThread(Runnable run){
		Handler handler = new Handler(context.getMainLooper());
    	handler.post(run);
    }
    /**
     * Returns the bitmap from memory or from the file; otherwise it starts a download and returns
     * null, and the caller learns of the result through onImageLoadSuccessed and can then call
     * again.
     */
    public Bitmap getImage(String imageurl) {
    	if(imageurl==null){
    		return null;
    	}
    	Log.e(TAG, "getImage imageUrl= "+imageurl);
        // All three checks are needed because a key may map to a reference the collector has
        // already cleared.
        if (!images.containsKey(imageurl) || images.get(imageurl) == null
                || images.get(imageurl).get() == null) {
        	if(loadBitmapFromCache(imageurl)){
        		Log.e(TAG, "loadBitmapFromCache##getimageurl="+images.get(imageurl));
        	}else{
        		Log.e(TAG, "loadBitmapFromServer##getimageurl="+images.get(imageurl)+"imageurl="+imageurl);
        		loadBitmapFromServer(imageurl);
        		return null;
        	}
        }else{
        	Log.i("get image from soft reference ", imageurl);
        }
        return images.get(imageurl).get();
    }
    
    /**
     * 从本地加载图片
     */
    public boolean loadBitmapFromCache(String url) {
    	// A missing file makes openFileInput throw FileNotFoundException, an IOException, which
    	// ends in false; a null URL also gives false.
    	boolean isLoadBitmapSucceed = false;
        InputStream dataIn = null;
    	try {
    		ZLog.d(TAG, "loadBitmapFromCache url is "+url);
    		Bitmap bitmap = null;
			if(url!=null){
				dataIn = context.openFileInput(Utility.md5sum(url.getBytes()));
            	bitmap = BitmapFactory.decodeStream(dataIn);
			}
        	
        	if(bitmap==null){
        		ZLog.d(TAG, "loadBitmapFromCache()#加载图片失败：本地不存在图片");
        		return isLoadBitmapSucceed;
        	}else{
        		ZLog.d(TAG, "loadBitmapFromCache()#本地加载图片成功");
        		addImage(url, bitmap);
        		isLoadBitmapSucceed = true;
        	}
			
		} catch (IOException e) {
			Log.d(TAG, "loadBitmapFromCache()#本地加载图片失败！");
		} finally{
			try {
				if (dataIn != null) {
					dataIn.close();
				}
			} catch (IOException e) {
			}
		}
		return isLoadBitmapSucceed;
    }
    

    /**
     * The lock makes the check, the put and the size update one step with respect to other
     * addImage calls; if a live bitmap is already stored, the new one is dropped and size stays
     * the same.
     */
    private void addImage(String imageurl, Bitmap bitmap) {
    	synchronized (this) {
			try {
	    		if (images.containsKey(imageurl) && images.get(imageurl) != null
	                    && images.get(imageurl).get() != null) {
	            	// The kept bitmap's bytes are already counted in size.
	            } else {
	            	images.put(imageurl, new SoftReference<Bitmap>(bitmap));
	            	size += getSizeInBytes(bitmap);
	            }
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
    }

    /**
     * Each pass of the loop deletes every file in the app's files directory, so disk files are
     * removed only when the memory map has at least one entry; then the map and size are reset.
     */
    public void clear() {
    	
    	for (Iterator<Map.Entry<String, SoftReference<Bitmap>>> itor = images.entrySet().iterator(); itor.hasNext();) {
    		Map.Entry<String, SoftReference<Bitmap>> entry = itor.next();
    		String key = entry.getKey();
    		String path = context.getCacheDir().getPath();
    		ZLog.v("filenpath", path);
    		deleteFilesByDirectory(context.getFilesDir());
		}
        images.clear();
        size = 0;
        
    }
    
    /**
     * Deletes only the directory's direct entries; File.delete fails on a subdirectory that is not
     * empty.
     */
    private static void deleteFilesByDirectory(File directory) {  
        if (directory != null && directory.exists() && directory.isDirectory()) {  
        	ZLog.v("filelength", directory.length()+"");
            for (File item : directory.listFiles()) {
            	ZLog.v("deletefilename", item.getName());
                item.delete();  
            }  
        }  
    }  

    public long getSize() {
        return size;
    }

    /**
     * Row bytes times height; for example, a 100×50 ARGB_8888 bitmap has 400 row bytes, which
     * gives 20000.
     */
    public long getSizeInBytes(Bitmap bitmap) {
        if(bitmap == null)
        {
            return 0;
        }
        return bitmap.getRowBytes() *  bitmap.getHeight();
    }


    public void close() {
    }
    
    /**
     * Both the success and failure paths of a download call this listener.
     */
    public void setQuestionManagerListener(QuestionManager.QuestionManagerListener questionManagerListener) {
		this.questionManagerListener = questionManagerListener;
	}
    
}
