package com.rallalix.IntellectualQuestion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.MySecondSetting;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.entity.IntellTestQuestion;

/**
 * Lists the answers of one IQ test question, as QuestionItemAdapter does for a quiz question:
 * after answer state 1 or 2 the highlighted row is the correct answer, before that the user's
 * choice. The read and enlarge modes are read on every getView.
 */
public class IntellTestQuestionAnswerAdapter extends BaseAdapter {

	private IntellTestQuestion questionEntity;

	private Context context;

	public IntellTestQuestionAnswerAdapter(IntellTestQuestion questionEntity, Context context) {
		this.questionEntity = questionEntity;
		this.context = context;
	}

	public void setQuestionEntity(IntellTestQuestion questionEntity) {
		this.questionEntity = questionEntity;
	}

	@Override
	public int getCount() {
		return questionEntity.getAnswers().size();
	}

	@Override
	public Object getItem(int position) {
		return questionEntity.getAnswers().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			tv = (TextView) LayoutInflater.from(context).inflate(
					R.layout.anwser_list_item_layout, null);
		} else {
			tv = (TextView) convertView;
		}
		tv.setText(questionEntity.getAnswers().get(position));
		MySecondSetting setting = MySecondSetting.getInstance();
		tv.setTextSize(setting.getEnlargeMode() == MySecondSetting.READ_MODE_Unenlarge ? 17 : 20);
		boolean day = setting.getReadMode() == MySecondSetting.READ_MODE_DAY;
		tv.setTextColor(day ? Color.BLACK : Color.WHITE);
		int state = questionEntity.getAnswerState();
		boolean marked = state == IntellTestQuestion.ANSWER_STATE_WRONG_ANSWER
				|| state == IntellTestQuestion.ANSWER_STATE_RIGHT_ANSWER
				? position == questionEntity.getCorrectCursor()
				: position == questionEntity.getUserAnswer();
		if (day) {
			tv.setBackgroundResource(marked ? R.drawable.entire_circle_corner_gray
					: R.drawable.entire_circle_corner_white);
		} else {
			tv.setBackgroundResource(marked ? R.drawable.entire_circle_corner_dark_on_button
					: R.drawable.dark_button);
		}
		return tv;
	}
}
