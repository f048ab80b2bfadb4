/*
 * Click handler for the analysis dialog's free-add image; it opens FreePointsHelper against
 * MainActivity and leaves the dialog open.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;

import com.RalveRix.points.FreePointsHelper;

class FreeAddListener implements View.OnClickListener {
        final AnalysisAlertDialog dialog;

        FreeAddListener(AnalysisAlertDialog analysisAlertDialog) {
            dialog = analysisAlertDialog;
        }

        @Override
        public void onClick(View v) {
            FreePointsHelper.show(dialog.mainActivity);
        }
    }
