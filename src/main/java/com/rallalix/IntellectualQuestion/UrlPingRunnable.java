/*
 * Runnable that requests the given URL once for DetailedQuestionView and closes the response
 * unread. Any failure, such as a malformed URL, is only printed.
 */
package com.rallalix.IntellectualQuestion;

import java.net.URL;

class UrlPingRunnable implements Runnable {
    final DetailedQuestionView view;
    final String url;

    UrlPingRunnable(DetailedQuestionView view, String url) {
        super();
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(this.url);
            url.openConnection().getInputStream().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
