package com.rallalix.IntellectualQuestion;

import android.view.View;
import android.widget.AdapterView;

import com.rallalix.IntellectualQuestion.util.AppLog;

class AnswerItemClickListener implements AdapterView.OnItemClickListener{
	final MainActivity activity;
	AnswerItemClickListener(final MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, // The
			// AdapterView where the click happened
			View view, // The view within the AdapterView that was clicked
			int position, // The position of the view in the adapter
			long id // The row id of the item that was
	// clicked
	) {
		AppLog.debug("MainActivity", "answerState is " + activity.question.getAnswerState());
		// Only states 0 and 3 accept a choice; taps on answered questions are ignored.
		if (activity.question.getAnswerState() == 3
				|| activity.question.getAnswerState() == 0) {
			// The list position is stored as the chosen index, so the adapter order must match the
			// index that getCorrectIndex uses.
			activity.question.setSelectedIndex(position);
			activity.answerAdapter.notifyDataSetChanged();
			MainApp.getInstance().questionPager.saveQuestion(activity.question);
		}

	}
}
