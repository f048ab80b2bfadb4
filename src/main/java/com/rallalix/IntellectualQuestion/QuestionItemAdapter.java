/*
 * Shows the answers of one QuestionEntity as TextView rows. Each row is styled by text size, by
 * colors for day or night, and by which answer is highlighted. The constructor registers the
 * adapter with MySecondSetting both as a read-mode listener and as an adapter. getView reads both
 * modes from MySecondSetting on every call. It keeps every row it returns, so selectItem can
 * restyle the rows in place without a new layout pass.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.entity.QuestionEntity;

import java.util.HashSet;
import java.util.Iterator;

public class QuestionItemAdapter extends BaseAdapter implements
		MySecondSetting.SettingReadMode {

	
	/**
	 * Refreshed from MySecondSetting in each getView and also set by onReadModeChange;
	 * reFreshAnswerItem reads this field, so selectItem uses whichever value came last.
	 */
	private int mode;
	
	private int largemode;

	private QuestionEntity questionEntity;
	
	private Context context;

	/**
	 * listItem中的TextView都会存到这个set表中
	 */
	private HashSet textViewSet;
	public QuestionItemAdapter(QuestionEntity questionEntity,Context context) {
		this.questionEntity = questionEntity;
		this.context = context;
		textViewSet = new HashSet<TextView>();
		// Registered once, so setting changes redraw the rows; a notify from getView would lay the
		// list out again without end.
		MySecondSetting.getInstance().addReadViewSetting(this);
		MySecondSetting.getInstance().addAdapterSetting(this);
	}
	
	/**
	 * Does not redraw; notifyDataSetChanged or selectItem must follow.
	 */
	public void setQuestionEntity(QuestionEntity questionEntity) {
		this.questionEntity = questionEntity;
	}

	@Override
	public int getCount() {
		// The entity's answer list must be non-null.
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
		mode = MySecondSetting.getInstance().getReadMode();
		largemode = MySecondSetting.getInstance().getEnlargeMode();
		TextView tv;
		// The row layout's root must be a TextView because of the cast.
		if (convertView == null) {
			tv = (TextView) LayoutInflater.from(context).inflate(
					R.layout.anwser_list_item_layout, null);
		} else {
			tv = (TextView) convertView;
		}
		tv.setText(questionEntity.getAnswers().get(position));
		reFreshAnswerItem(tv, position);
		// The position kept here is read back by selectItem.
		tv.setTag(position);
		// A recycled convertView is the same object, so the set holds each inflated row only once.
		textViewSet.add(tv);
		
		return tv;
	}
	/**
	 * Restyles each stored row at its tagged position from the entity's current state; for
	 * example, after userAnswer changes, the newly picked row turns gray.
	 */
	@SuppressWarnings("unchecked")
	public void selectItem(){
		Iterator<TextView> tvit = textViewSet.iterator();
		while (tvit.hasNext()) {
			TextView itvitem = tvit.next();
			if(itvitem!=null){
				reFreshAnswerItem(itvitem, (Integer)itvitem.getTag());
			}
		}
	}
	@SuppressWarnings("deprecation")
	private void reFreshAnswerItem(TextView tv, int position) {
		// Sizes are in sp; any enlarge mode other than 0 gives 20.
		if(largemode==MySecondSetting.READ_MODE_Unenlarge){
			tv.setTextSize(17);
		}else{
			tv.setTextSize(20);
		}
		
		// Only READ_MODE_DAY (0) counts as day; any other mode is styled as night.
		if (mode == MySecondSetting.READ_MODE_DAY) {
			// 如果是正常模式下
			if (questionEntity.getAnswerState() == 2
					|| questionEntity.getAnswerState() == 1) {
				// 用户已经回答过这道题|用户已经收藏过这道题
				tv.setTextColor(Color.BLACK);
				// Once the question is answered or collected (state 1 or 2), the highlight marks
				// the correct answer rather than the user's pick.
				if (position == questionEntity.getCorrectCursor()) {
					// 如果是正确答案
					tv.setBackgroundResource(R.drawable.entire_circle_corner_gray);
				} else {
					// 不是正确答案
					tv.setBackgroundResource(R.drawable.entire_circle_corner_white);
				}
			} else {
				// 用户没有答过这道题,设置单个答案的背景图
				tv.setTextColor(Color.BLACK);
				// Before the question is answered, the highlight follows the current pick; for
				// example, userAnswer 2 grays the third row.
				if (position == questionEntity.getUserAnswer()) {
					tv.setBackgroundResource(R.drawable.entire_circle_corner_gray);
				} else {
					tv.setBackgroundResource(R.drawable.entire_circle_corner_white);
				}
			}
		} else {
			// Night mode always sets the text color. Day mode sets it in both of its branches.
			tv.setTextColor(Color.WHITE);
			// 如果是夜间模式
			if (questionEntity.getAnswerState() == 2
					|| questionEntity.getAnswerState() == 1) {
				// 用户已经回答过这道题|用户已经收藏过这道题

				if (position == questionEntity.getCorrectCursor()) {
					// 如果是正确答案
					tv.setBackgroundResource(R.drawable.entire_circle_corner_dark_on_button);
				} else {
					// 如果不是正确答案
					tv.setBackgroundResource(R.drawable.dark_button);
				}
			} else {
				// 用户没有答过这道题,设置单个答案的背景图
				if (position == questionEntity.getUserAnswer()) {
					tv.setBackgroundResource(R.drawable.entire_circle_corner_dark_on_button);
				} else {
					tv.setBackgroundResource(R.drawable.dark_button);
				}
			}
		}
	}

	/**
	 * Only stores the mode; it does not redraw, and the next getView overwrites it with the value
	 * from MySecondSetting.
	 */
	@Override
	public void onReadModeChange(int mode) {
		this.mode = mode;
	}
	
}
