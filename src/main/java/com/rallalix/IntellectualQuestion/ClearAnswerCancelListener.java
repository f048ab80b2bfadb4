/*
 * Click handler on the redo dialog's free_add image that calls the owner's goToShopping and leaves
 * the dialog open.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class ClearAnswerCancelListener implements View.OnClickListener {
    final ClearAnswerDialog dialog;

    ClearAnswerCancelListener(ClearAnswerDialog clearAnswerDialog) {
        this.dialog = clearAnswerDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.owner.goToShopping();
    }
}
