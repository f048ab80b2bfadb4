/*
 * Runnable that starts NotificationService from WelcomeActivity; the caller decides when and on
 * which thread it runs.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Intent;

class StartServiceRunnable implements Runnable {
    final WelcomeActivity activity;

    StartServiceRunnable(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, NotificationService.class);
        activity.startService(intent);
    }
}
