/*
 * Click handler for the result dialog's close image; it only dismisses that dialog, leaving
 * MainActivity's state bar as applyTheme set it.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class AnswerCloseListener implements View.OnClickListener {
        final AnswerSelectionAlertDialog dialog;

        AnswerCloseListener(AnswerSelectionAlertDialog answerSelectionAlertDialog) {
            dialog = answerSelectionAlertDialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
