/*
 * Confirms a redo: if the user's intel value minus the redo cost is below 0 (5 minus 10 gives -5)
 * it swaps to InsufficientIntelDialog; otherwise it resets the question for a fresh answer,
 * charges the cost and lowers the redo count by one.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

class ClearAnswerConfirmListener implements View.OnClickListener {
    final ClearAnswerDialog dialog;

    ClearAnswerConfirmListener(ClearAnswerDialog clearAnswerDialog) {
        this.dialog = clearAnswerDialog;
    }

    @Override
    public void onClick(View view) {
        // A user holding exactly the cost, 10 minus 10 giving 0, may still redo.
        if (MainApp.getInstance().userInfo.getIntelValue() - this.dialog.owner.entity.getClearValue() < 0) {
            new InsufficientIntelDialog(this.dialog.owner, this.dialog.owner).show();
            this.dialog.dismiss();
            return;
        }
        this.dialog.owner.entity.setStatus(3);
        this.dialog.owner.entity.setCleared((Boolean) true);
        this.dialog.owner.entity.setAnswerTimes(1);
        this.dialog.owner.refreshQuestion();
        this.dialog.owner.entity.setSelectedAnswer(-1);
        this.dialog.owner.adapter.notifyDataSetChanged();
        MainApp.getInstance().userInfo.consumeIntelValue(this.dialog.owner, this.dialog.owner.entity.getClearValue());
        MainApp.getInstance().userInfo.setRedoCount(MainApp.getInstance().userInfo.getRedoCount() - 1);
        this.dialog.dismiss();
    }
}
