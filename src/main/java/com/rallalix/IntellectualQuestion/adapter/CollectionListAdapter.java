/*
 * Backs a list of question records: each row shows the answer state as an icon and a colored
 * label, a date, the question text and, when ImageManager already holds the bitmap, the question
 * picture. The list can be swapped with setqList, and a null list is treated as empty by getCount.
 * Rows reuse convertView but look up every child view again on each call.
 */
package com.rallalix.IntellectualQuestion.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.ImageManager;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;

import java.util.List;

public class CollectionListAdapter extends BaseAdapter {

	private Activity context;
	private List<QuestionEntity> qList;
	private Typeface typeface;

	public CollectionListAdapter(List<QuestionEntity> qList, Activity context) {
		super();
		this.qList = qList;
		this.context = context;
		// The font is read from the app assets once, at construction, so a live Activity is needed
		// before the adapter exists.
		typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/mini.ttf");
	}

	public List<QuestionEntity> getqList() {
		return qList;
	}

	/**
	 * Replacing the list does not refresh the view; the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setqList(List<QuestionEntity> qList) {
		this.qList = qList;
	}

	@Override
	public int getCount() {
		return qList != null ? qList.size() : 0;
	}

	@Override
	public QuestionEntity getItem(int position) {
		// Returns null for a null or empty list; for a non-empty list an out-of-range position
		// still throws from List.get.
		if (qList != null && qList.size() > 0) {
			return qList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with no parent means layout params on the root of the row XML are not
			// applied.
			convertView = context.getLayoutInflater().inflate(
					R.layout.list_item_colllection, null);
		}
		ImageView answer_status_img = (ImageView) convertView
				.findViewById(R.id.answer_status_img);
		TextView answer_status_text = (TextView) convertView
				.findViewById(R.id.answer_status_text);
		TextView date = (TextView) convertView.findViewById(R.id.coll_date);
		TextView question_content_text = (TextView) convertView
				.findViewById(R.id.question_text);
		ImageView question_img = (ImageView) convertView
				.findViewById(R.id.question_img);

		QuestionEntity questionEntity = getItem(position);
		// 0: 未回答, 1: 答错, 2: 答对, 3: 跳过
		switch (questionEntity.getAnswerState()) {
		// States 0 and 3 share one look: the icon is hidden and only the label text differs.
		case 0:
		case 3:
			answer_status_img.setVisibility(View.GONE);
			answer_status_text.setText(questionEntity.getAnswerState() == 0 ? "未回答" : "跳过");
			answer_status_text.setTextColor(context.getResources().getColor(
					R.color.not_answer));
			break;
		case 1:
			answer_status_img.setImageResource(R.drawable.wrong);
			// Visibility is set again because a recycled row may have had the icon hidden by state
			// 0 or 3.
			answer_status_img.setVisibility(View.VISIBLE);
			answer_status_text.setText("答错了");
			answer_status_text.setTextColor(context.getResources().getColor(
					R.color.wrong));
			break;
		case 2:
			answer_status_img.setImageResource(R.drawable.correct);
			answer_status_img.setVisibility(View.VISIBLE);
			answer_status_text.setText("答对了");
			answer_status_text.setTextColor(context.getResources().getColor(
					R.color.right_1));
			break;
		}

		date.setText(questionEntity.getColl_date());
		question_content_text.setText(questionEntity.getContent());

		// Hidden first so a recycled row never keeps the previous question's picture; it becomes
		// visible only when ImageManager returns a bitmap right away.
		question_img.setVisibility(View.GONE);
		if (questionEntity.getImgurl() != null) {
			Bitmap bitmap = ImageManager.getInstance().getImage(
					questionEntity.getImgurl());
			if (bitmap != null) {
				question_img.setImageBitmap(bitmap);
				question_img.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
}
