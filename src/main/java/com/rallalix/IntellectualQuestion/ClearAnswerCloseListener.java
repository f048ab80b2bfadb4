/*
 * Click handler for the redo dialog's close image; it only dismisses the dialog, changing no
 * answer or intel state.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class ClearAnswerCloseListener implements View.OnClickListener  {
    final ClearAnswerDialog dialog;

    ClearAnswerCloseListener(ClearAnswerDialog clearAnswerDialog) {
        this.dialog = clearAnswerDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
