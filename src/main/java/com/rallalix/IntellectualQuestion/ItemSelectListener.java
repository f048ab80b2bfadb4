/*
 * Records which answer option the user taps in DetailedQuestionView's list, for
 * AnswerSubmitListener2 to grade later.
 */
package com.rallalix.IntellectualQuestion;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements android.widget.AdapterView.OnItemClickListener {
    final DetailedQuestionView view;

    ItemSelectListener(DetailedQuestionView view) {
        super();
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
            long id) {
        // A change is allowed only at wrong count 0 or 3. The tapped position becomes the last
        // answer, the list redraws to show it, and the question is saved.
        if (this.view.question.getWrongCount() == 3 || this.view.question.getWrongCount() == 0) {
            this.view.question.setLastAnswer(position);
            this.view.answersAdapter.notifyDataSetChanged();
            MainApp.getInstance().questionStore
                    .saveQuestion(this.view.question);
        }
    }
}
