/*
 * Opens the PuzzleComment screen for the current question, passing its id, difficulty, type and
 * comment count in a Bundle.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallalix.IntellectualQuestion.comment.PuzzleComment;

class CommentClickListener  implements View.OnClickListener{
	final MainActivity activity;
	CommentClickListener(final MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		// 跳转到评论activity;
		Intent it = new Intent(activity, PuzzleComment.class);// 跳转到评论
		activity.restartState = 1;
		Bundle b = new Bundle();
		// The receiving screen looks these values up by these exact keys, so any rename must be
		// made on both sides.
		b.putInt("puzzleid", activity.question.getId());
		b.putString("puzzleDiffculty",activity.question.getDifficulty());
		b.putString("puzzleType",activity.question.getType());
		b.putInt("puzzlecommentcount",activity.question.getCommentCount());
		it.putExtras(b);
		activity.startActivity(it);
	}
}
