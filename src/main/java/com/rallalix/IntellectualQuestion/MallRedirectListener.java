/*
 * Click handler for the result dialog's free-add image: calls MainActivity.releaseStatistics and
 * writes a debug log line, without dismissing the dialog.
 */
package com.rallalix.IntellectualQuestion;

import android.util.Log;
import android.view.View;

class MallRedirectListener implements View.OnClickListener {
        final AnswerSelectionAlertDialog dialog;

        MallRedirectListener(AnswerSelectionAlertDialog answerSelectionAlertDialog) {
            dialog = answerSelectionAlertDialog;
        }

        @Override
        public void onClick(View v) {
                dialog.mainActivity.releaseStatistics();
                Log.d("MainActivity", "答对/答错 去积分商城成功");
        }
    }
