/*
 * Handles the analysis button. While model status is 0, it checks the player's score against the
 * absolute cost for the question's type. If the score is too low it opens InsufficientScoreDialog.
 * Otherwise it spends the cost, refreshes MainActivity's score text, sets the model to status 1,
 * saves it and starts AnalysisActivity. The alert dialog is dismissed in every status-0 outcome;
 * for any other status only an error is logged and the dialog stays open.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Intent;
import android.view.View;

import com.rallalix.IntellectualQuestion.util.AppLog;

class AnalysisButtonListener2 implements View.OnClickListener {
    final AnalysisAlertDialog dialog;

    AnalysisButtonListener2(AnalysisAlertDialog analysisAlertDialog) {
        dialog = analysisAlertDialog;
    }



    @Override
    public void onClick(View v) {
        // Only status 0 leads to spending; because status 1 is set below, a second pass with the
        // same model goes to the logging branch instead.
        if (dialog.mainActivity.model.getStatus() == 0) {
            if (dialog.mainActivity.model.getType() == 0
                    || dialog.mainActivity.model.getType() == 3) {
                // A score equal to the cost is enough: with score 5 and a default cost of -5, abs
                // gives 5, 5 < 5 is false, and the spend runs.
                if (MainApp.getInstance().scoreManager.getScore() < Math.abs(dialog.mainActivity.model
                        .getDefaultCost())) {
                    new InsufficientScoreDialog(dialog.mainActivity, dialog.mainActivity).show();
                    dialog.dismiss();
                } else {
                    MainApp.getInstance().scoreManager.spendOneCost(dialog.mainActivity, dialog.mainActivity.model
                            .getDefaultCost());
                    dialog.mainActivity.currentValueText.setText(MainApp.getInstance().scoreManager
                            .getScore()
                            + "");

                    // The new status is saved before AnalysisActivity starts, so the stored model
                    // already reflects the spend when the activity is left.
                    dialog.mainActivity.model.setStatus(1);
                    MainApp.getInstance().dataManager.saveModel(dialog.mainActivity.model);

                    Intent it = new Intent(dialog.mainActivity, AnalysisActivity.class);
                    // restartState is set before startActivity so it is already 1 when
                    // MainActivity is paused for AnalysisActivity.
                    dialog.mainActivity.restartState = 1;
                    dialog.mainActivity.startActivity(it);

                    dialog.dismiss();
                }
            } else if (dialog.mainActivity.model.getType() == 2) {
                if (MainApp.getInstance().scoreManager.getScore() < Math.abs(dialog.mainActivity.model
                        .getTwoCost())) {
                    new InsufficientScoreDialog(dialog.mainActivity, dialog.mainActivity).show();
                    dialog.dismiss();
                } else {
                    // Type 2 spends through spendTwoCost, passing the cost as the model stores it;
                    // abs is applied only in the comparison above.
                    MainApp.getInstance().scoreManager.spendTwoCost(dialog.mainActivity, dialog.mainActivity.model
                            .getTwoCost());
                    dialog.mainActivity.currentValueText.setText(MainApp.getInstance().scoreManager
                            .getScore()
                            + "");

                    dialog.mainActivity.model.setStatus(1);
                    MainApp.getInstance().dataManager.saveModel(dialog.mainActivity.model);

                    Intent it = new Intent(dialog.mainActivity, AnalysisActivity.class);
                    dialog.mainActivity.restartState = 1;
                    dialog.mainActivity.startActivity(it);

                    dialog.dismiss();
                }
            } else if (dialog.mainActivity.model.getType() == 1) {
                if (MainApp.getInstance().scoreManager.getScore() < Math.abs(dialog.mainActivity.model
                        .getOneCost())) {
                    new InsufficientScoreDialog(dialog.mainActivity, dialog.mainActivity).show();
                    dialog.dismiss();
                } else {
                    // Type 1 checks and spends oneCost, through the same spend call that types 0
                    // and 3 use for the default cost.
                    MainApp.getInstance().scoreManager.spendOneCost(dialog.mainActivity, dialog.mainActivity.model
                            .getOneCost());
                    dialog.mainActivity.currentValueText.setText(MainApp.getInstance().scoreManager
                            .getScore()
                            + "");

                    dialog.mainActivity.model.setStatus(1);
                    MainApp.getInstance().dataManager.saveModel(dialog.mainActivity.model);

                    Intent it = new Intent(dialog.mainActivity, AnalysisActivity.class);
                    dialog.mainActivity.restartState = 1;
                    dialog.mainActivity.startActivity(it);

                    dialog.dismiss();
                }
            } else {
                // An unknown type logs and dismisses without spending.
                AppLog.error("MainActivity", "查看解析出错了");
                dialog.dismiss();
            }
        } else if (dialog.mainActivity.model.getStatus() == 1) {
            // Statuses other than 0 only log; the dialog is not dismissed here, so the close image
            // is the way out.
            AppLog.error("MainActivity", "查看解析出错");
        } else {
            AppLog.error("MainActivity", "查看解析出错");
        }
    }
}
