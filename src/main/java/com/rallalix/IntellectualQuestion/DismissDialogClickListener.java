/*
 * Click handler bound to a SimpleAnswerDialog that does nothing but dismiss that dialog when its
 * view is clicked.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final SimpleAnswerDialog dialog;

    DismissDialogClickListener(SimpleAnswerDialog simpleAnswerDialog) {
        this.dialog = simpleAnswerDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
