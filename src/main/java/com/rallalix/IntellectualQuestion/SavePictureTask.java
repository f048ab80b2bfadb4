/*
 * Copies the picture from the app's private files, named by picView.fileName, to getSaveName() in
 * the Intel folder on external storage, on the background thread started by SavePictureListener.
 * On success it calls sendHandlerMessage(0) for the completion toast; on failure it deletes the
 * target file if present.
 */
package com.rallalix.IntellectualQuestion;

import android.os.Environment;

import com.rallalix.IntellectualQuestion.utility.ZLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class SavePictureTask implements Runnable {
    final FullscreenPicview picView;
    FileInputStream inputStream;
    FileOutputStream outputStream;

    SavePictureTask(FullscreenPicview fullscreenPicview) {
        this.picView = fullscreenPicview;
        this.inputStream = null;
        this.outputStream = null;
    }

    @Override
    public void run() {
        File saveFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Intel/" + this.picView.getSaveName());
        new File(this.picView.filePath);
        try {
            ZLog.d("fullpic", "copy start");
            this.inputStream = this.picView.openFileInput(this.picView.fileName);
            this.outputStream = new FileOutputStream(saveFile);
            // Copies in 512-byte chunks until read signals the end of the stream with -1.
            byte[] buffer = new byte[512];
            while (true) {
                int temp = this.inputStream.read(buffer);
                if (temp <= 0) {
                    break;
                }
                this.outputStream.write(buffer, 0, temp);
            }
            // Streams are closed and set to null on the success path so the finally block does not
            // close them again.
            this.outputStream.close();
            this.outputStream = null;
            this.inputStream.close();
            this.inputStream = null;
            this.picView.sendHandlerMessage(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (saveFile.exists()) {
                if (saveFile != null) {
                    saveFile.delete();
                }
                ZLog.d("fullpic", "destination exit! ");
            }
            ZLog.d("fullpic", "exception");
        } finally {
            if (this.inputStream != null) {
                try {
                    this.inputStream.close();
                } catch (IOException iOException1) {
                    if (saveFile.exists() && saveFile != null) {
                        saveFile.delete();
                    }
                }
            }
            ZLog.d("fullpic", "finally ");
            if (this.outputStream != null) {
                try {
                    this.outputStream.close();
                } catch (IOException iOException2) {
                    if (saveFile.exists() && saveFile != null) {
                        saveFile.delete();
                    }
                }
            }
        }
    }
}
