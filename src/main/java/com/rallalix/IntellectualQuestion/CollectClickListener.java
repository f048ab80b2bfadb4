/*
 * Passes a tap to the view's collectionHelper, asking it to collect the question currently shown
 * in DetailedQuestionView.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class CollectClickListener implements android.view.View.OnClickListener {
    final DetailedQuestionView view;

    CollectClickListener(DetailedQuestionView view) {
        super();
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.collectionHelper.collect(this.view.question);
    }
}
