/*
 * Click handler for the insufficient-intel dialog's close image; a click just dismisses that
 * dialog.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class InsufficientIntelCloseListener implements View.OnClickListener {
    final  InsufficientIntelDialog dialog;

    InsufficientIntelCloseListener(InsufficientIntelDialog dialogVar) {
        this.dialog = dialogVar;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
