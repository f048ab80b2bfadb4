/*
 * Click handler that closes the ShareLoginView it was built with, whichever view was clicked.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final ShareLoginView activity;

    FinishClickListener(ShareLoginView activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
