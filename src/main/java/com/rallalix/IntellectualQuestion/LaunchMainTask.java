/*
 * Timer job from WelcomeHandler that opens MainActivity, passes the handler's stored message code
 * as the msgwhat extra, and then finishes the welcome activity.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Intent;

import com.RalveRix.LogUtil;

import java.util.Date;
import java.util.TimerTask;

class LaunchMainTask extends TimerTask {
    final WelcomeHandler handler;

    LaunchMainTask(WelcomeHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        Date currentTime = new Date();
        // Logs whole seconds since the epoch, to compare with the "(ready)" entry WelcomeHandler
        // writes.
        LogUtil.d("timetime", currentTime.getTime() / 1000 + "(start)");
        Intent intent = new Intent(handler.owner, MainActivity.class);
        intent.putExtra("msgwhat", handler.msgWhat);
        handler.owner.startActivity(intent);
        handler.owner.finish();
    }
}
