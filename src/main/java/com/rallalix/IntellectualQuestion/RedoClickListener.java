/*
 * Passes a tap straight to DetailedQuestionView.redo with no checks of its own, so any state rules
 * live there.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class RedoClickListener implements View.OnClickListener {
    final DetailedQuestionView view;

    RedoClickListener(DetailedQuestionView detailedQuestionView) {
        super();
        view = detailedQuestionView;
    }

    @Override
    public void onClick(View v) {
        view.redo();
    }
}
