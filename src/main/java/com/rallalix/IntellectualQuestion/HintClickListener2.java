/*
 * Opens a ClearAnswerDialog for the question only when its wrong count is 1 or 2; any other count
 * makes the click do nothing.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class HintClickListener2 implements View.OnClickListener {
    final DetailedQuestionView view;

    HintClickListener2(DetailedQuestionView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (view.progress.getWrongCount() == 1 || view.progress.getWrongCount() == 2) {
            ClearAnswerDialog clearAnswerDialog = new ClearAnswerDialog(view, view);
            clearAnswerDialog.show();
        }
    }
}
