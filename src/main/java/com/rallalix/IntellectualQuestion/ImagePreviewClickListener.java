/*
 * Opens FullscreenPicview when tapped and passes the current question's tag under the "url" extra,
 * the same Intent FullscreenPicClickListener builds.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Intent;
import android.view.View;

class ImagePreviewClickListener implements android.view.View.OnClickListener {
    final DetailedQuestionView view;

    ImagePreviewClickListener(DetailedQuestionView view) {
        super();
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.view, FullscreenPicview.class);
        intent.putExtra("url", this.view.question.getTag());
        this.view.startActivity(intent);
    }
}
