/*
 * Shows each option of one UserProgress as a freshly inflated TextView row. On every getView call
 * the adapter reads the theme and text-size modes from the ThemeManager singleton, registers
 * itself there as listener and adapter, and has the manager broadcast the current settings before
 * styling the row. Text is size 15 or 20, and colours and backgrounds come in a light set and a
 * dark set. One row gets a highlighted background, and the question's wrong count decides whether
 * that row's index is taken from getRightCount or from getLastAnswer.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.model.UserProgress;

public class AnswerListAdapter2 extends BaseAdapter implements ThemeListener{


	private Context context;
	private UserProgress question;
	private int themeMode,textSizeMode;

	public AnswerListAdapter2 (UserProgress question,Context context){
		this.question = question;
		this.context = context;
	}

	@Override
	public void onThemeChanged(int mode) {
		this.themeMode = mode;

	}

	public void setQuestion(UserProgress question) {
		this.question = question;
	}

	@Override
	public int getCount() {

		// The row count follows the options list of whatever question was last set, so setQuestion
		// changes both the count and the rows.
		return question.getOptions().size();
	}

	@Override
	public Object getItem(int position) {

		return question.getOptions().get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is just the position, so ids are not stable across questions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The modes are read again here, so the row follows the global setting even when
		// onThemeChanged was not called.
		themeMode = ThemeManager.getInstance().getThemeMode();
		textSizeMode = ThemeManager.getInstance().getTextSizeMode();
		LayoutInflater mInflater = LayoutInflater.from(context);
		// The root of anwser_list_item_layout must be a TextView, because it is cast to one on the
		// next line.
		convertView = mInflater.inflate(R.layout.anwser_list_item_layout, null);
		TextView anchorTextView = (TextView) convertView;
		// Option entries must be CharSequence values, or this cast throws.
		anchorTextView.setText((CharSequence) question.getOptions().get(position));
		ThemeManager.getInstance().addListener((ThemeListener) this);
		ThemeManager.getInstance().addAdapter(this);
		ThemeManager.getInstance().notifyThemeChanged(ThemeManager.getInstance().getThemeMode());
		ThemeManager.getInstance().notifyTextSizeChanged();
		// Mode 0 gives size 15 and any other value gives 20.
		if (textSizeMode == 0) {

			anchorTextView.setTextSize(15);

		} else{
			anchorTextView.setTextSize(20);

		}

		// Mode 0 is the light set. In that set the text is made black only when the wrong count is
		// 1 or 2, and otherwise the layout's colour stays.
		if (themeMode == 0){
			// For example, with a wrong count of 2 and getRightCount() of 1, the row at position 1
			// gets the gray background and all other rows get the white one.
			if(question.getWrongCount() == 2 || question.getWrongCount()==1){

				anchorTextView.setTextColor(Color.BLACK);

				if (position == question.getRightCount()){
					anchorTextView.setBackgroundResource(R.drawable.entire_circle_corner_gray);
				} else 	anchorTextView.setBackgroundResource(R.drawable.entire_circle_corner_white);

			}else {
				// For other wrong counts, such as 0 or 3, the highlighted row is the one at index
				// getLastAnswer().
				if (position == question.getLastAnswer()){
					anchorTextView.setBackgroundResource(R.drawable.entire_circle_corner_gray);

				}else 	anchorTextView.setBackgroundResource(R.drawable.entire_circle_corner_white);

			}
		}else {

			anchorTextView.setTextColor(Color.WHITE);

			if(question.getWrongCount() ==2 || question.getWrongCount()==1){

				if (position == question.getRightCount()){
					anchorTextView.setBackgroundResource(R.drawable.entire_circle_corner_dark_on_button);
				} else 	anchorTextView.setBackgroundResource(R.drawable.dark_button);

			}else {
				if (position == question.getLastAnswer()){
					anchorTextView.setBackgroundResource(R.drawable.entire_circle_corner_dark_on_button);

				}else 	anchorTextView.setBackgroundResource(R.drawable.dark_button);

			}

		}




		return anchorTextView;
	}
}
