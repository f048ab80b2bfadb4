/*
 * Lists UserProgress items, each as a new CollectionItemView. The constructor registers the
 * adapter with ThemeManager and has it broadcast the text size. The mode is handed to every view
 * through setTag and picks which date and status text it shows.
 */
package com.rallalix.IntellectualQuestion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rallalix.IntellectualQuestion.model.UserProgress;
import com.rallalix.IntellectualQuestion.util.AppLog;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {

	private Activity activity = null;
	private List< UserProgress> questions = null;
	private int mode;

	public CollectionAdapter(Activity activity,List< UserProgress> questions,int mode) {
		this.questions=questions;
		this.activity = activity;
		this.mode = mode;
		ThemeManager.getInstance().addAdapter(this);
		ThemeManager.getInstance().notifyTextSizeChanged();
	}

	/**
	 * The new mode only reaches views created after this call, because each view receives the mode
	 * when it is built.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}


	public void setQuestions(List<UserProgress> questions) {
		this.questions = questions;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {

		UserProgress question = questions.get(position);
		// A null entry gets -1, and every other entry gets its question id.
		return question == null ? -1 : question.getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppLog.debug("listAdapter", "getViewi=" + position);

		CollectionItemView itemView = new CollectionItemView(activity,
						questions.get(position));

		// This resolves to CollectionItemView.setTag(int), not View.setTag(Object). It must come
		// after construction, since it writes into the child views that the constructor caches.
		itemView.setTag(mode);
		itemView.applyTextSize();
		return itemView;
	}
}
