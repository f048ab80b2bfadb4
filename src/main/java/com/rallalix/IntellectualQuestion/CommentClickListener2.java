/*
 * Opens PuzzleComment for the question shown in DetailedQuestionView and passes the question's id
 * and details as Intent extras in a Bundle.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallalix.IntellectualQuestion.comment.PuzzleComment;

class CommentClickListener2 implements android.view.View.OnClickListener {
    final DetailedQuestionView view;

    CommentClickListener2(DetailedQuestionView view) {
        super();
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.view, PuzzleComment.class);
        Bundle bundles = new Bundle();
        // The receiving activity finds these values only under these exact keys, spelled as
        // written. Subject goes under puzzleDiffculty, title under puzzleType and the choice value
        // under puzzlecommentcount.
        bundles.putInt("puzzleid", this.view.puzzleId);
        bundles.putString("puzzleDiffculty", this.view.question
                .getSubject());
        bundles.putString("puzzleType", this.view.question.getTitle());
        bundles.putInt("puzzlecommentcount", this.view.question
                .getChoice());
        intent.putExtras(bundles);
        this.view.startActivity(intent);
    }
}
