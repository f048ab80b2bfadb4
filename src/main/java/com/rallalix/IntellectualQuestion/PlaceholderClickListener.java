/*
 * Click listener for DetailedQuestionView with an empty onClick, so a view given it ignores taps.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class PlaceholderClickListener implements android.view.View.OnClickListener {
    final DetailedQuestionView view;

    PlaceholderClickListener(DetailedQuestionView view) {
        super();
        this.view = view;
    }

    @Override
    public void onClick(View v) {
    }
}
