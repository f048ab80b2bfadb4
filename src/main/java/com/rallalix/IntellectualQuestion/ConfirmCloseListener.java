/*
 * Click handler for the confirm dialog's close image; it only dismisses the dialog, with the same
 * effect as EnsureClickListener.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class ConfirmCloseListener implements View.OnClickListener {
        final ConfirmAlertDialog dialog;

        ConfirmCloseListener(ConfirmAlertDialog confirmAlertDialog) {
            dialog = confirmAlertDialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
