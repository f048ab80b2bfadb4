package com.rallalix.IntellectualQuestion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.entity.QuestionClass;

import java.util.ArrayList;

/** The rows of the class switcher: one class name a row. */
public class SelectClassAdapter extends BaseAdapter {
	private final ArrayList<QuestionClass> classList;
	private final Context context;

	public SelectClassAdapter(ArrayList<QuestionClass> classList, Context context) {
		this.classList = classList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return classList.size();
	}

	@Override
	public QuestionClass getItem(int position) {
		return classList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setText(getItem(position).getClassName());
		row.setTextColor(Color.WHITE);
		row.setTextSize(16);
		row.setPadding(16, 14, 16, 14);
		return row;
	}
}
