/*
 * Reuses the collection row for wrong-answer lists, then overwrites its state area: the icon is
 * hidden, the status label shows the question type, and the date field shows the answer date
 * instead of the collection date.
 */
package com.rallalix.IntellectualQuestion.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;

import java.util.List;

public class ErrorListAdapter extends CollectionListAdapter {

	public ErrorListAdapter(List<QuestionEntity> qList, Activity context) {
		super(qList, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent fills every field first, so these overrides must come after this call.
		View v = super.getView(position, convertView, parent);

		ImageView answer_status_img = (ImageView) v
				.findViewById(R.id.answer_status_img);
		answer_status_img.setVisibility(View.GONE);

		TextView question_type_text = (TextView) v
				.findViewById(R.id.answer_status_text);
		question_type_text.setText(getItem(position).getType());

		TextView date = (TextView) v.findViewById(R.id.coll_date);
		date.setText(getItem(position).getAnswer_date());

		return v;
	}

}
