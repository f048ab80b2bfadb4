/*
 * Click listener holding a SimpleAnswerDialog; any click on its view dismisses the dialog and
 * changes nothing else.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final SimpleAnswerDialog dialog;

    DismissDialogListener(SimpleAnswerDialog simpleAnswerDialog) {
        this.dialog = simpleAnswerDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
