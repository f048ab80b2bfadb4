/*
 * Persists lists of Serializable objects as Java-serialized records in a cache file that
 * CacheFileMgr opens by the key mBuffPath. write hands a list to put, which streams each element
 * through one ObjectOutputStream. read calls get, which reads records back until the stream ends,
 * and writeObject stores a single object the same way. The public methods are synchronized on the
 * instance, so reads and writes through one BufferStore never interleave; failures are logged or
 * printed and swallowed, so callers never see an exception.
 */
package com.RalveRix.XiaoNiMei;

import android.content.Context;
import android.os.Environment;

import com.RalveRix.File.CacheFileMgr;
import com.RalveRix.ZLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过缓存文件读写可序列化对象
 */
public class BufferStore<T extends Serializable>
{
    private static final String TAG = "BufferStore";

    /**
     * Key passed to CacheFileMgr for both input and output streams; it also appears in the log
     * lines.
     */
    private String mBuffPath;

    public BufferStore(String path, Context context)
    {
        mBuffPath = path;
        mContext = context;
        // CacheFileMgr is initialised with the context here, before any method below asks it for a
        // stream.
        CacheFileMgr.instance().init(mContext);
    }

    private Context mContext;

    /**
     * 写Buff
     * @param infos 要写的信息
     * @param count 大小
     */
    public synchronized  void write(List<T> infos, int count)
    {
        // A null list or a count of zero or less writes nothing. Past this check count plays no
        // further part, and every element of infos is written.
        if (infos == null || count <= 0)
            return;
        ZLog.d(TAG,mBuffPath + infos.size());
        put(infos);
        ZLog.d(TAG,"");
    }

    /**
     * 读函数
     * @return 读到的信息
     */
    public synchronized List<T> read(){
        return get();
    }

    /**
     * 写上面的方法的辅助函数
     * @param infosToWrite 要写的信息
     */
    private  void put(List<T> infosToWrite)
    {

        // The logged external-storage path is only diagnostic; the stream that is actually written
        // comes from CacheFileMgr.
        ZLog.d(TAG,Environment.getExternalStorageDirectory() + "/" + mBuffPath + ".txt");
        
                try
                {
                    FileOutputStream outStream = CacheFileMgr.instance().getOutputStream(mBuffPath);
                    // One ObjectOutputStream writes a single stream header followed by one record
                    // per element, which is the layout get reads back with one ObjectInputStream.
                    ObjectOutputStream oos = new ObjectOutputStream(outStream);
                    for(T t:infosToWrite){
                        oos.writeObject(t);
                    }
                    // Closing the object stream flushes any buffered records before the underlying
                    // file stream is closed.
                    oos.close();
                    outStream.close();
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
            } 
    }

    /**
     * 读上面的方法的辅助函数
     * @return 返回读到的信息
     */
    @SuppressWarnings("unchecked")
    private List<T> get()
    {
        // The list starts empty, so an unmounted card, a null stream or a read error returns an
        // empty or partly filled list rather than null.
        List<T> list = new ArrayList<T>();
            try
            {
                //判断sd卡是否装载
                boolean state = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                if(state) {
                    ZLog.d(TAG,Environment.getExternalStorageDirectory() + "/" + mBuffPath + ".txt");
                    // A null stream from CacheFileMgr skips reading and leaves the list empty.
                    FileInputStream fis = CacheFileMgr.instance().getInputStream(mBuffPath);
                    ZLog.d(TAG,mBuffPath);
                    if (fis != null)
                    {
                        // the list ends at the end of the file, with an EOFException
                        try
                        {
                            ObjectInputStream ois = new ObjectInputStream(fis);
                            while (true)
                            {
                                // The cast to T is unchecked, so a record of another class is not
                                // rejected here; the error appears only where the caller uses that
                                // element as T.
                                T t = (T)ois.readObject();
                                // A null record also stops the loop. The EOFException at the end
                                // is an IOException, so the handler below catches it and the
                                // records collected so far are returned.
                                if (t == null)
                                    break;
                                list.add(t);
                            }
                            ois.close();
                        }
                        finally
                        {
                            fis.close();
                        }
                    }
                    else
                    {
                        ZLog.d(TAG,(fis == null) + "");
                    }
                }
            }
            catch (FileNotFoundException e)
            {
                ZLog.d(TAG,"",e);
                e.printStackTrace();
            }
            catch (IOException e)
            {
                ZLog.d(TAG,"",e);
                e.printStackTrace();
            }
            catch(ClassNotFoundException e)
            {
                ZLog.d(TAG,"",e);
                e.printStackTrace();
            }

            return list;
    }

    /**
     * 写入单一对象
     * @param t 要写入的对象
     */
    public synchronized  void writeObject(T t)
    {
        // Writes exactly one record with its own stream header. Whether earlier contents remain
        // depends on the stream that CacheFileMgr returns.
        try
        {
            FileOutputStream outStream = CacheFileMgr.instance().getOutputStream(mBuffPath);
            ObjectOutputStream oos = new ObjectOutputStream(outStream);
            oos.writeObject(t);
            ZLog.d(TAG,t.toString());
            oos.close();
            outStream.close();
        }
        catch (FileNotFoundException e)
        {
            // Errors are logged with an empty message and dropped.
            ZLog.d(TAG,"");
        }
        catch (IOException e)
        {
            ZLog.d(TAG,"");
        } 
    }
    
}
