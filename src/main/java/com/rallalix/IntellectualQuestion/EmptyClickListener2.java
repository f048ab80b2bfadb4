/*
 * Click listener for DetailedQuestionView whose onClick is empty, so taps on its view have no
 * effect.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class EmptyClickListener2 implements android.view.View.OnClickListener {
    final DetailedQuestionView view;

    EmptyClickListener2(DetailedQuestionView view) {
        super();
        this.view = view;
    }

    @Override
    public void onClick(View v) {
    }
}
