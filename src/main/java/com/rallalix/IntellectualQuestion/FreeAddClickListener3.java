/*
 * Passes the question activity to FreeAddHelper.open when the analysis dialog's free-add button is
 * tapped, leaving the dialog open.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

import com.RalveRix.util.FreeAddHelper;

class FreeAddClickListener3 implements View.OnClickListener {
    final AnalysisAlertDialog2 dialog;

    FreeAddClickListener3(AnalysisAlertDialog2 analysisAlertDialog) {
        this.dialog = analysisAlertDialog;
    }

    public void onClick(View v) {
        FreeAddHelper.open(dialog.questionView);
    }
}
