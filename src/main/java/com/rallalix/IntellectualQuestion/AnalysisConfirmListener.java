/*
 * Handles the analysis dialog's confirm button. When streak is 0 it picks the cost by wrong count,
 * then either opens InsufficientIntelDialog if the balance is short or consumes the cost,
 * refreshes the balance label, sets streak to 1, saves the progress and starts AnalysisActivity;
 * both outcomes dismiss the dialog. Streak 1 or any other value only logs an error and leaves the
 * dialog open.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Intent;
import android.view.View;

import com.rallalix.IntellectualQuestion.util.AppLog;

class AnalysisConfirmListener implements View.OnClickListener {
    final AnalysisAlertDialog2 dialog;

    AnalysisConfirmListener(AnalysisAlertDialog2 analysisAlertDialog) {
        this.dialog = analysisAlertDialog;
    }

    public void onClick(View v) {
        // Only streak 0 charges; a successful purchase sets it to 1, so a later click falls into
        // the error branches instead of paying twice.
        if (dialog.questionView.progress.getStreak() == 0) {
            if (dialog.questionView.progress.getWrongCount() == 0 || dialog.questionView.progress.getWrongCount() == 3) {
                // Compares against the absolute cost, the same figure the dialog shows: a balance
                // of 3 with a costType0 of -5 gives 3 < 5, so the shortage dialog opens and
                // nothing is consumed.
                if (MainApp.getInstance().intelManager.getIntel() < Math.abs(dialog.questionView.progress.getCostType0())) {
                    (new InsufficientIntelDialog(dialog.questionView, dialog.questionView)).show();
                    dialog.dismiss();
                } else {
                    // consume gets the raw signed cost, not the absolute value used in the check.
                    // The label is then read back from the manager, so it shows whatever balance
                    // consume left.
                    MainApp.getInstance().intelManager.consume(dialog.questionView, dialog.questionView.progress.getCostType0());
                    dialog.questionView.intelText.setText(MainApp.getInstance().intelManager.getIntel() + "");
                    dialog.questionView.progress.setStreak(1);
                    // Streak is set before saving so the stored progress records the purchase
                    // before the analysis screen opens.
                    MainApp.getInstance().questionService.saveQuestion(dialog.questionView.progress);
                    Intent intent = new Intent(dialog.questionView, AnalysisActivity.class);
                    dialog.questionView.startActivity(intent);
                    dialog.dismiss();
                }
            } else if (dialog.questionView.progress.getWrongCount() == 2) {
                if (MainApp.getInstance().intelManager.getIntel() < Math.abs(dialog.questionView.progress.getCostType2())) {
                    (new InsufficientIntelDialog(dialog.questionView, dialog.questionView)).show();
                    dialog.dismiss();
                } else {
                    MainApp.getInstance().intelManager.consume(dialog.questionView, dialog.questionView.progress.getCostType2());
                    dialog.questionView.intelText.setText(MainApp.getInstance().intelManager.getIntel() + "");
                    dialog.questionView.progress.setStreak(1);
                    MainApp.getInstance().questionService.saveQuestion(dialog.questionView.progress);
                    Intent intent = new Intent(dialog.questionView, AnalysisActivity.class);
                    dialog.questionView.startActivity(intent);
                    dialog.dismiss();
                }
            } else if (dialog.questionView.progress.getWrongCount() == 1) {
                if (MainApp.getInstance().intelManager.getIntel() < Math.abs(dialog.questionView.progress.getCostType1())) {
                    (new InsufficientIntelDialog(dialog.questionView, dialog.questionView)).show();
                    dialog.dismiss();
                } else {
                    MainApp.getInstance().intelManager.consume(dialog.questionView, dialog.questionView.progress.getCostType1());
                    dialog.questionView.intelText.setText(MainApp.getInstance().intelManager.getIntel() + "");
                    dialog.questionView.progress.setStreak(1);
                    MainApp.getInstance().questionService.saveQuestion(dialog.questionView.progress);
                    Intent intent = new Intent(dialog.questionView, AnalysisActivity.class);
                    dialog.questionView.startActivity(intent);
                    dialog.dismiss();
                }
            } else {
                // A wrong count outside 0 to 3 charges nothing and just closes the dialog.
                AppLog.error(dialog.questionView.context, "查看解析出错了");
                dialog.dismiss();
            }
        } else if (dialog.questionView.progress.getStreak() == 1) {
            AppLog.error(dialog.questionView.context, "查看解析出错");
        } else {
            AppLog.error(dialog.questionView.context, "查看解析出错");
        }
    }
}
