/*
 * Opens FullscreenPicview when tapped and passes the tag of DetailedQuestionView's current
 * question as the "url" extra, which is the only data the new activity receives.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Intent;
import android.view.View;

class FullscreenPicClickListener implements View.OnClickListener {
    final DetailedQuestionView view;

    FullscreenPicClickListener(DetailedQuestionView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.view, FullscreenPicview.class);
        intent.putExtra("url", this.view.question.getTag());
        this.view.startActivity(intent);
    }
}
