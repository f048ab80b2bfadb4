/*
 * Closes DetailedQuestionView by calling finish on it whenever the attached view is tapped.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class FinishClickListener2 implements android.view.View.OnClickListener {
    final DetailedQuestionView view;

    FinishClickListener2(DetailedQuestionView view) {
        super();
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.finish();
    }
}
