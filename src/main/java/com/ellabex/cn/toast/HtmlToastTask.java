package com.ellabex.cn.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.Toast;

/**
 * Shows a message from the points wall page, which may hold HTML, as a Toast on the main thread.
 */
public final class HtmlToastTask implements Runnable {
    private final Context context;
    private final String message;

    public HtmlToastTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, Html.fromHtml(message), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
