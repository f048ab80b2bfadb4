/*
 * Click handler for the result dialog's next-question button: shows MainActivity's loading dialog
 * first, then asks dataManager to load the next question, and finally dismisses the result dialog.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class NextQuestionListener implements View.OnClickListener {
        final AnswerSelectionAlertDialog dialog;

        NextQuestionListener(AnswerSelectionAlertDialog answerSelectionAlertDialog) {
            dialog = answerSelectionAlertDialog;
        }

        @Override
        public void onClick(View v) {
            dialog.mainActivity.loadingDialog.show();
            MainApp.getInstance().dataManager.loadNext();
            dialog.dismiss();
        }
    }
