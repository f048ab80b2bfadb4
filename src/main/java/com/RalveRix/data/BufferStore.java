/*
 * Stores objects of one Serializable type in a file obtained by name from StorageManager, using
 * Java object serialization. A list goes out as a run of separate objects on one
 * ObjectOutputStream and comes back by reading objects until the stream runs out. The constructor
 * initializes the StorageManager singleton with the given context before any stream is opened.
 * load, save and cache are synchronized on the instance, and I/O errors are logged or printed
 * rather than thrown.
 */
package com.RalveRix.data;

import android.content.Context;
import android.os.Environment;

import com.RalveRix.storage.StorageManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BufferStore<T extends Serializable> {
    private static final String TAG = "BufferStore";
    private Context context;
    private String fileName;

    public BufferStore(String fileName, Context context) {
        this.fileName = fileName;
        this.context = context;
        StorageManager.getInstance().init(this.context);
    }

    private void writeList(List<T> aList) {
        // The external-storage path ending in ".txt" appears only in this log message; the stream
        // itself comes from StorageManager by file name alone.
        com.RalveRix.LogUtil.debug(TAG, "开始存入....." + Environment.getExternalStorageDirectory() + "/" + this.fileName + ".txt");
        try {
            FileOutputStream fos = StorageManager.getInstance().openOutput(this.fileName);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            // Each element is its own writeObject call with no count in front, which is why
            // readList has to read until the end of the stream.
            for (T t : aList) {
                os.writeObject(t);
            }
            os.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    private List<T> readList() {
        List<T> list = new ArrayList<>();
        try {
            // Reading happens only when external storage reports "mounted"; in any other state an
            // empty list is returned.
            if (Environment.getExternalStorageState().equals("mounted")) {
                com.RalveRix.LogUtil.debug(TAG, "开始读取....." + Environment.getExternalStorageDirectory() + "/" + this.fileName + ".txt");
                FileInputStream fis = StorageManager.getInstance().openInput(this.fileName);
                com.RalveRix.LogUtil.debug(TAG, this.fileName);
                if (fis != null) {
                    // the list ends at the end of the file, with an EOFException
                    try {
                        ObjectInputStream is = new ObjectInputStream(fis);
                        // The loop normally ends with an EOFException at file end. That is an
                        // IOException, so the handler below logs it and the list gathered so far
                        // is returned, while the finally block still closes the file stream.
                        while (true) {
                            T t = (T) is.readObject();
                            // A null object stops reading early, so anything written after a null
                            // element is not loaded.
                            if (t == null) {
                                break;
                            }
                            list.add(t);
                        }
                        is.close();
                    } finally {
                        fis.close();
                    }
                } else {
                    com.RalveRix.LogUtil.debug(TAG, "" + (fis == null));
                }
            }
        } catch (FileNotFoundException e) {
            com.RalveRix.LogUtil.error(TAG, "开始读取.....1", e);
            e.printStackTrace();
        } catch (IOException e2) {
            com.RalveRix.LogUtil.error(TAG, "开始读取.....2", e2);
            e2.printStackTrace();
        } catch (ClassNotFoundException e3) {
            com.RalveRix.LogUtil.error(TAG, "开始读取.....3", e3);
            e3.printStackTrace();
        }
        return list;
    }

    public synchronized List<T> load() {
        return readList();
    }

    public synchronized void save(T data) {
        try {
            FileOutputStream fos = StorageManager.getInstance().openOutput(this.fileName);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(data);
            com.RalveRix.LogUtil.debug(TAG, "写入成功：" + data.toString());
            os.close();
            fos.close();
        } catch (FileNotFoundException e) {
            com.RalveRix.LogUtil.debug(TAG, "写入失败文件打开异常！");
        } catch (IOException e2) {
            com.RalveRix.LogUtil.debug(TAG, "写入失败文件打开异常！");
        }
    }

    /**
     * maxSize only has to be positive for the write to happen; the list is written whole and is
     * never cut down to maxSize. A null list writes nothing.
     */
    public synchronized void cache(List<T> list, int maxSize) {
        if (list != null) {
            if (maxSize > 0) {
                com.RalveRix.LogUtil.debug(TAG, "写入本地：" + this.fileName + list.size());
                writeList(list);
                com.RalveRix.LogUtil.debug(TAG, "缓存完成！");
            }
        }
    }
}
