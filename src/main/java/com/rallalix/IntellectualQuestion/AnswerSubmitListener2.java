/*
 * Handles the submit tap on DetailedQuestionView: it grades the selected answer, updates score and
 * counters, saves the question and user state, refreshes the screen and reports the outcome. The
 * view's question is the shared state. ItemSelectListener writes its last answer, and this
 * listener reads it, sets its wrong count and saves it through MainApp's questionStore. Submitting
 * acts only while the wrong count is 0 or 3. Grading then sets the count to 2 for right or 1 for
 * wrong, so later taps do nothing.
 */
package com.rallalix.IntellectualQuestion;

import android.util.Log;
import android.view.View;

import com.RalveRix.sql.SqlDataManager;
import com.rallalix.IntellectualQuestion.util.AppLog;
import com.rallalix.IntellectualQuestion.util.ReportType;
import com.rallalix.IntellectualQuestion.util.UrlBuilder;

import java.util.Date;

class AnswerSubmitListener2 implements android.view.View.OnClickListener {
    final DetailedQuestionView view;

    AnswerSubmitListener2(DetailedQuestionView view) {
        super();
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        // This is the same guard ItemSelectListener uses, so answer selection and submit lock
        // together once a result is recorded.
        if (this.view.question.getWrongCount() == 3 || this.view.question.getWrongCount() == 0) {
            // A last answer of -1 means no option was picked. Instead of grading, the submit image
            // is reset and a dialog opens: InsufficientIntelDialog when the user's intelligence is
            // 0, SimpleAnswerDialog otherwise.
            if (this.view.question.getLastAnswer() == -1) {
                AppLog.logInfo(this.view.TAG, "还未选择答案");
                this.view.submitImage.setImageResource(R.drawable.submit);
                if (MainApp.getInstance().userStatus.getIntelligence() == 0) {
                    new InsufficientIntelDialog(this.view, this.view).show();
                } else {
                    new SimpleAnswerDialog(this.view, this.view).show();
                }
            } else {
                // The update time is stamped before the branch, so both right and wrong results
                // carry it when saved.
                this.view.question.setUpdatedAt(new Date());
                String url;
                // The picked position is compared with getRightCount as the correct option index;
                // for example, last answer 2 with right count 2 takes the correct branch.
                if (this.view.question.getLastAnswer() == this.view.question.getRightCount()) {
                    this.view.showAnswerResult();
                    // themeMode 0 uses the light drawables. Any other value uses the dark ones
                    // and, on a right answer, also recolors the background.
                    if (this.view.themeMode == 0) {
                        this.view.resultImage
                                .setImageResource(R.drawable.correct);
                        this.view.redoButton
                                .setBackgroundResource(R.drawable.redo_image);
                    } else {
                        this.view.resultImage
                                .setImageResource(R.drawable.d_right);
                        this.view.redoButton
                                .setBackgroundResource(R.drawable.redo_image_dark);
                        this.view.backgroundView.setBackgroundColor(this.view
                                .getResources().getColor(
                                        R.color.after_redo_skip_dark));
                    }

                    // The question's correct score goes to addScore; scoreText later shows the
                    // intelligence read after all updates.
                    MainApp
                            .getInstance().userStatus
                                    .addScore(this.view,
                                            this.view.question.getScoreCorrect());

                    // Wrong count 2 marks a correct result, which AnalysisClickListener2 maps to
                    // correctAnalysis.
                    this.view.question.setWrongCount(2);
                    MainApp.getInstance().questionStore
                            .getCollectedIds();
                    MainApp.getInstance().questionStore
                            .saveQuestion(this.view.question);
                    // The user's correct counter goes up by one, for example from 4 to 5.
                    int streak = MainApp
                            .getInstance().userStatus.getCorrectCount();
                    MainApp
                            .getInstance().userStatus.setCorrectCount(streak + 1);
                    Log.d("right", ""
                            + MainApp
                                    .getInstance().userStatus.getStreak());
                    url = UrlBuilder.build(this.view,
                            this.view.question.getId(),
                            ReportType.correct, MainApp
                                    .getInstance().userStatus
                                            .getIntelligence());

                } else {
                    this.view.showAnswerResult();
                    if (this.view.themeMode == 0) {
                        this.view.redoButton
                                .setBackgroundResource(R.drawable.redo_image);
                        this.view.resultImage
                                .setImageResource(R.drawable.wrong);
                    } else {
                        this.view.resultImage
                                .setImageResource(R.drawable.d_wrong);
                        this.view.redoButton
                                .setBackgroundResource(R.drawable.redo_image_dark);
                    }
                    // On a wrong answer, addScore receives the question's wrong score instead.
                    MainApp
                            .getInstance().userStatus
                            .addScore(this.view,
                                            this.view.question.getScoreWrong());
                    MainApp.getInstance().questionStore
                            .getCollectedIds();
                    // Wrong count 1 marks a wrong result, which AnalysisClickListener2 maps to
                    // wrongAnalysis.
                    this.view.question.setWrongCount(1);
                    MainApp.getInstance().questionStore
                            .saveQuestion(this.view.question);
                    // The user's wrong counter goes up by one, mirroring the correct branch.
                    int wrongCount = MainApp
                            .getInstance().userStatus.getWrongCount();
                    MainApp
                            .getInstance().userStatus.setWrongCount(wrongCount + 1);
                    Log.d("wrong", ""
                            + MainApp
                                    .getInstance().userStatus.getWrongCount());
                    url = UrlBuilder.build(this.view,
                            this.view.question.getId(),
                            ReportType.wrong, MainApp
                                    .getInstance().userStatus
                                            .getIntelligence());
                }
                // Both branches end here: the question is saved, SqlDataManager reloads and writes
                // its changes, and then the score text shows the updated intelligence.
                MainApp.getInstance().questionStore
                        .saveQuestion(this.view.question);
                SqlDataManager.reloadSqlData();
                SqlDataManager.saveChangesInSqlDatabase(this.view);
                this.view.scoreText
                        .setText("" + MainApp
                                .getInstance().userStatus.getIntelligence());
                // The result dialog opens and the adapter is notified so the answer list redraws
                // in its graded state.
                new AnswerSelectionDialog(this.view, this.view).show();
                this.view.answersAdapter.notifyDataSetChanged();
                // The outcome URL is reported only for questions not marked favorite.
                if (!this.view.question.isFavorite()) {
                    this.view.reportState(url);
                    AppLog.logDebug("urlurl", "send");
                }
            }
        }
    }
}
