/*
 * Click handler for the result dialog's help area: shares the current model through MainActivity's
 * shareHelper, then dismisses the dialog.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class HelpListener implements View.OnClickListener {
        final AnswerSelectionAlertDialog dialog;

        HelpListener(AnswerSelectionAlertDialog answerSelectionAlertDialog) {
            dialog = answerSelectionAlertDialog;
        }

        @Override
        public void onClick(View v) {
            dialog.mainActivity.shareHelper.share(dialog.mainActivity.model);
            dialog.dismiss();
        }
    }
