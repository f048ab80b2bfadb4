/*
 * Click handler that calls finish() on the full-screen picture view it was built with, closing
 * that screen.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final FullscreenPicview picView;

    CloseClickListener(FullscreenPicview fullscreenPicview) {
        this.picView = fullscreenPicview;
    }

    @Override
    public void onClick(View view) {
        this.picView.finish();
    }
}
