/*
 * Handler for the full-screen picture that shows a long download-complete toast for message what
 * 0, which follows a finished SavePictureTask copy, and ignores every other message.
 */
package com.rallalix.IntellectualQuestion;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PictureDownloadHandler extends Handler {
    final FullscreenPicview picView;

    PictureDownloadHandler(FullscreenPicview fullscreenPicview) {
        this.picView = fullscreenPicview;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 0:
                Toast.makeText(this.picView, "下载完成", Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }
}
