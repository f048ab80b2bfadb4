/*
 * Lists question entities, building a new CollQuestionView for each position and passing it the
 * enlarge mode and the tag given here.
 */
package com.rallalix.IntellectualQuestion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rallalix.IntellectualQuestion.entity.QuestionEntity;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter {

	private List<QuestionEntity> itemList = null;
	private Activity context = null;

	private static final String TAG = "QuestionListAdapter";

	private int tag;

	/**
	 * notifyAdapterChange refreshes the registered QuestionItemAdapters, not this adapter.
	 */
	public QuestionListAdapter(Activity context,
			List<QuestionEntity> itemList, int itag) {
		this.itemList = itemList;
		this.context = context;
		this.tag = itag;

		// 将自己加入到中央控制器中
		MySecondSetting.getInstance().addAdapterSetting(this);
		MySecondSetting.getInstance().notifyAdapterChange();
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setItemList(List<QuestionEntity> itemList) {
		this.itemList = itemList;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		QuestionEntity questionItem = itemList.get(position);
		// Uses the entity's own id, or -1 for a null entry.
		return (questionItem == null ? -1 : questionItem.getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View questionView = null;
		// convertView is ignored, so every call builds a new view.
		questionView = new CollQuestionView(context, itemList.get(position));
		((CollQuestionView) questionView).changeEnlargeMode();
		((CollQuestionView) questionView).setTag(tag);
		return questionView;
	}

}
