/*
 * Closes the ShareSuccessDialog it was built with; that dialog attaches this listener to its
 * ensure button.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
    final ShareSuccessDialog view;

    DismissClickListener(ShareSuccessDialog view) {
        super();
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.dismiss();
    }
}
