/*
 * Downloads one image on an AsyncTask worker thread for BitmapManager, decodes it, stores it in
 * the manager's memory map and writes it to a private file named from UrlBuilder.encode of the
 * URL, so later loadFromCache calls find it. Outcomes go to the manager's listener from the worker
 * thread: onProgress(0) on success, onStatusChanged(0) on failure.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.rallalix.IntellectualQuestion.util.AppLog;
import com.rallalix.IntellectualQuestion.util.UrlBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

class ImageDownloadTask extends AsyncTask<String, Void, Void> {
    final BitmapManager manager;

    ImageDownloadTask(BitmapManager bitmapManager) {
        this.manager = bitmapManager;
    }

    @Override
    protected Void doInBackground(String... strings) {
        // The trimmed URL is written back so the cache key, the file name and the extension checks
        // all use the same string.
        strings[0] = strings[0].trim();
        AppLog.log(BitmapManager.TAG, "doInBackground()#start");
        InputStream downloadStream = null;
        OutputStream outputStream = null;
        // Set once success is reported, so a later file-writing error does not also report
        // failure.
        boolean reported = false;
        try {
            downloadStream = new URL(strings[0]).openConnection().getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(downloadStream);
            if (bitmap == null) {
                this.manager.listener.onStatusChanged(0);
            } else {
                AppLog.log(BitmapManager.TAG, "从服务器下载图片成功！URL地址为：" + strings[0]);
                this.manager.putBitmap(strings[0], bitmap);
                reported = true;
                this.manager.listener.onProgress(0);
                AppLog.d("serverfilename", UrlBuilder.encode(strings[0].getBytes()));
                // MODE_PRIVATE overwrites an existing file of that name.
                outputStream = this.manager.context.openFileOutput(UrlBuilder.encode(strings[0].getBytes()), Context.MODE_PRIVATE);
                // Format follows the extension: .png and any unknown ending are saved as PNG, .jpg
                // and .jpeg as JPEG; the quality of 100 has no effect on PNG.
                if (strings[0].endsWith(".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                } else if (strings[0].endsWith(".jpg") || strings[0].endsWith(".jpeg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                }
                outputStream.flush();
            }
        } catch (Exception e) {
            // Network and file errors are logged, and the listener is told of the failure unless
            // success was already reported.
            e.printStackTrace();
            if (!reported) {
                this.manager.listener.onStatusChanged(0);
            }
        } finally {
            try {
                if (downloadStream != null) {
                    downloadStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
