/*
 * Handles taps on the analysis button of DetailedQuestionView, choosing by the question's streak
 * value. A streak of 0 shows AnalysisAlertDialog2. A streak of 1 opens AnalysisActivity and then
 * reports a URL whose ReportType follows the question's wrong count. Any other value is only
 * logged.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Intent;
import android.view.View;

import com.rallalix.IntellectualQuestion.util.AppLog;
import com.rallalix.IntellectualQuestion.util.ReportType;
import com.rallalix.IntellectualQuestion.util.UrlBuilder;

class AnalysisClickListener2 implements android.view.View.OnClickListener {
    final DetailedQuestionView view;

    AnalysisClickListener2(DetailedQuestionView view) {
        super();
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        if (this.view.question.getStreak() == 0) {
            new AnalysisAlertDialog2(this.view, this.view).show();
        } else if (this.view.question.getStreak() == 1) {
            Intent startIntent = new Intent(this.view, AnalysisActivity.class);
            this.view.startActivity(startIntent);
            // Wrong count 2 maps to correctAnalysis and 1 maps to wrongAnalysis; any other count,
            // such as 0 or 3, keeps defaultAnalysis.
            ReportType analysisType = ReportType.defaultAnalysis;
            if (this.view.question.getWrongCount() == 2) {
                analysisType = ReportType.correctAnalysis;
            } else if (this.view.question.getWrongCount() == 1) {
                analysisType = ReportType.wrongAnalysis;
            }
            // The URL carries the question id, the chosen type and the user's current intelligence
            // value from MainApp.
            String url = UrlBuilder.build(this.view,
                    this.view.question.getId(),
                    analysisType, MainApp
                            .getInstance().userStatus.getIntelligence());
            this.view.reportState(url);
        } else {
            AppLog.logInfo("detailed", "查看解析出错");
        }

    }
}
