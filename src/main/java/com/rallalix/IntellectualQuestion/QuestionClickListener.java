/*
 * Opens DetailedQuestionView for the fragment's current question, passing the question id as an
 * int extra under the key questionID.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallalix.IntellectualQuestion.util.AppLog;

class QuestionClickListener implements View.OnClickListener {

    final CollectionItemView fragment;

    QuestionClickListener(CollectionItemView fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {

        // Read at click time, so the id follows whatever question the fragment holds when clicked,
        // not when the listener was made.
        int question_id = fragment.question.getId();
        AppLog.d("questionID", question_id + "");
        Bundle bundle = new Bundle();
        bundle.putInt("questionID", question_id);
        Context context = fragment.getContext();
        Intent intent = new Intent(context, DetailedQuestionView.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
