/*
 * Dismisses the analysis alert dialog when clicked, with no score or model change.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class AnalysisCloseListener2 implements View.OnClickListener {
    final AnalysisAlertDialog dialog;

    AnalysisCloseListener2(AnalysisAlertDialog analysisAlertDialog) {
        dialog = analysisAlertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
