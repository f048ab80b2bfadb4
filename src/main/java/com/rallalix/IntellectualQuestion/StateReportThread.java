/*
 * Thread that sends one report for ShareManager by opening the given URL and closing the response
 * unread, so only the request itself matters. Any error, including a malformed URL, is logged and
 * dropped.
 */
package com.rallalix.IntellectualQuestion;

import com.rallalix.IntellectualQuestion.util.AppLog;

import java.net.URL;
import java.net.URLConnection;

class StateReportThread extends Thread {
    final ShareManager owner;
    final String url;

    StateReportThread(ShareManager owner, String url) {
        super();
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        super.run();
        try {
            URL url = new URL(this.url);
            URLConnection connection = url.openConnection();
            connection.getInputStream().close();
        } catch (Exception e) {
            AppLog.logDebug("sendStateToServer", "error");
            e.printStackTrace();
        }
    }
}
