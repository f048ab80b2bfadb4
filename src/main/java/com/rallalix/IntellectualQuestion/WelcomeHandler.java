/*
 * Handler for WelcomeActivity. On any message it stores the message's what code and schedules
 * LaunchMainTask to run two seconds later on a one-shot Timer.
 */
package com.rallalix.IntellectualQuestion;

import android.os.Handler;
import android.os.Message;

import com.RalveRix.LogUtil;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

class WelcomeHandler extends Handler {
    final WelcomeActivity owner;
    int msgWhat;

    WelcomeHandler(WelcomeActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Kept in a field because LaunchMainTask reads it later as the msgwhat extra; a second
        // message before launch overwrites it.
        msgWhat = msg.what;
        Date currentTime = new Date();
        LogUtil.d("timetime", currentTime.getTime() / 1000 + "(ready)");
        final LaunchMainTask task = new LaunchMainTask(this);
        final Timer timer = new Timer();
        // After the 2000 ms delay, LaunchMainTask runs on the Timer's own thread. The finally
        // block cancels the Timer so that thread ends even if the task throws.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 2000);
    }
}
