/*
 * Renders leaderboard rows from RankDataEntity records: rank number with a crown for the top
 * three, a highlighted avatar for the entry whose uuid matches this device, a trend arrow, score
 * and user name. setList must be called before the adapter is shown, because getCount reads the
 * list without a null check. Child views are cached in a Holder stored as the row's tag.
 */
package com.rallalix.IntellectualQuestion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.entity.RankDataEntity;
import com.rallalix.IntellectualQuestion.MainApp;

import java.util.ArrayList;

public class RankListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RankDataEntity> list;

	public RankListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Does not notify the view; call notifyDataSetChanged after replacing the list.
	 */
	public void setList(ArrayList<RankDataEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RankDataEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// On first use the row is inflated and its five child views are found once and kept in the
		// tag; recycled rows fetch them back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_rank, null);
			holder.tend = (ImageView) convertView
					.findViewById(R.id.list_item_rank_tend);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.list_item_rank_icon);
			holder.scores = (TextView) convertView
					.findViewById(R.id.list_item_rank_scores);
			holder.username = (TextView) convertView
					.findViewById(R.id.list_item_rank_username);
			holder.rankNum = (TextView) convertView
					.findViewById(R.id.list_item_rank_number);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RankDataEntity rankDataEntity = getItem(position);
		// Ranks up to 3 get the crown; other ranks are reset to transparent so a recycled
		// top-three row loses its crown.
		if (rankDataEntity.getRankNum() <= 3) {
			holder.rankNum.setBackgroundResource(R.drawable.ic_huang_guan);
		} else {
			holder.rankNum.setBackgroundColor(Color.TRANSPARENT);
		}
		// equals is called on the entity's uuid, so that uuid must not be null.
		if (rankDataEntity.getUuid().equals(MainApp.deviceID)) {
			holder.icon.setImageResource(R.drawable.ic_head_press);
		} else {
			holder.icon.setImageResource(R.drawable.rank_icon_head);
		}
		// Values other than -1, 0 and 1 leave the arrow image unchanged.
		switch (rankDataEntity.getTend()) {
		case -1:
			holder.tend.setImageResource(R.drawable.ic_tend_down);
			break;
		case 0:
			holder.tend.setImageResource(R.drawable.ic_tend_nochange);
			break;
		case 1:
			holder.tend.setImageResource(R.drawable.ic_tend_up);
			break;
		}
		holder.scores.setText(String.valueOf(rankDataEntity.getScore()));
		holder.username.setText(rankDataEntity.getUsername());
		holder.rankNum.setText(String.valueOf(rankDataEntity.getRankNum()));
		return convertView;
	}

	/**
	 * Per-row cache of child views, so findViewById runs only when a row is first inflated.
	 */
	class Holder {
		public ImageView tend;
		public ImageView icon;
		public TextView scores;
		public TextView username;
		public TextView rankNum;
	}
}
