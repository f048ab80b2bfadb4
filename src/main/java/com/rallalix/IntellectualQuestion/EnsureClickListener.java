/*
 * Click handler for the confirm dialog's ensure button; it only dismisses the dialog, the same as
 * the close image handler.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class EnsureClickListener implements View.OnClickListener {
        final ConfirmAlertDialog dialog;

        EnsureClickListener(ConfirmAlertDialog confirmAlertDialog) {
            dialog = confirmAlertDialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
