/*
 * Shows a post's comments, or one placeholder row when the list is empty: getCount then returns 1
 * and getItemViewType returns 0, so the framework keeps the two row layouts in separate recycle
 * pools. Each comment row shows name, time, avatar and text; shielded comments show a fixed gray
 * notice, others use black text in read mode 0 and white text in any other mode. The adapter
 * registers with MySecondSetting in its constructor and redraws when onReadModeChange delivers a
 * new mode.
 */
package com.rallalix.IntellectualQuestion.comment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.ImageManager;
import com.rallalix.IntellectualQuestion.MySecondSetting;
import com.rallalix.IntellectualQuestion.R;

import java.util.List;

public final class CommentListAdapter extends BaseAdapter implements
		MySecondSetting.SettingReadMode {
	private static final String TAG = "CommentListAdapter";
	private Activity context;
	private List<Comment> mList;
	private Handler handler;
	/**
	 * Current read mode; 0 selects black comment text, any other value white.
	 */
	private int mode;

	@Override
	public int getViewTypeCount() {
		// Type 0 is the empty-list placeholder and type 1 a comment row.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The type depends only on whether the list is empty, so at any moment every row has the
		// same type.
		if (mList.size() == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	public CommentListAdapter(Activity context, List<Comment> mList) {
		this.context = context;
		this.mList = mList;
		// Registers before reading the mode so that later changes reach onReadModeChange.
		MySecondSetting.getInstance().addReadViewSetting(this);
		mode = MySecondSetting.getInstance().getReadMode();
	}

	@Override
	public int getCount() {
		// An empty list still reports one row so that the placeholder is drawn.
		if (mList.size() == 0) {
			return 1;
		} else {
			return mList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Null for the placeholder row.
		return mList.size() == 0 ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("CommentListAdapter", "position=" + position);
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			// A recycled view here comes from the type-0 pool, so it already has the placeholder
			// layout.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_items_joke_comment_title, null);
			}

			convertView.setVisibility(View.VISIBLE);

			TextView textView = (TextView) convertView
					.findViewById(R.id.text_has_nocomment);
			ImageView cry = (ImageView) convertView.findViewById(R.id.cry);
			Log.e("CommentListAdapter", "mList.size()=" + mList.size());

			cry.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
			break;
		case 1:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_items_joke_comments, null);
			}

			convertView.setVisibility(View.VISIBLE);

			TextView textName = (TextView) convertView
					.findViewById(R.id.list_row_user_name);
			TextView textTime = (TextView) convertView
					.findViewById(R.id.list_row_comment_time);
			TextView textContent = (TextView) convertView
					.findViewById(R.id.list_row_content);

			ImageView userPortrait = (ImageView) convertView
					.findViewById(R.id.user_portrait);

			// Type 1 only occurs with a non-empty list, so the position is a valid index here.
			Comment c = mList.get(position);

			textName.setText(c.getPubUser());
			textTime.setText(c.getPubTime());
			Log.e("Comment Log", c.getPubTime());
			Log.e("CommentListAdapter", "c.getStatus-=" + c.getStatus()
					+ "c.getUserHead()=" + c.getUserHead());

			// 显示头像
			if (c.getUserHead() != null && c.getUserHead().length() != 0) {
				Bitmap bmp = ImageManager.getInstance().getImage(
						c.getUserHead());
				if (bmp == null) {
					bmp = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.ic_launcher);
				}
				userPortrait.setImageBitmap(bmp);
			} else {
				userPortrait.setImageResource(R.drawable.ic_launcher);
			}

			// Only shielded status hides the text; audited and unaudited comments are shown the
			// same way.
			if (Comment.COMMENT_STATUS_SHIELD == c.getStatus()) {
				textContent.setTextColor(Color.GRAY);
				textContent.setText("发言被屏蔽！");
			} else {
				if (mode == 0) {
					textContent.setTextColor(context.getResources().getColor(
							R.color.black));
				} else {
					textContent.setTextColor(context.getResources().getColor(
							R.color.white));
				}
				textContent.setText(c.getPuzzleContent());
			}
			break;
		default:
			break;
		}

		return convertView;
	}

	@Override
	public void onReadModeChange(int mode) {
		this.mode = mode;
		notifyDataSetChanged();
	}

	/**
	 * Pairs an avatar ImageView with the URL of its image.
	 */
	private class DownloadUserPortrait implements Runnable {
		ImageView portrait = null;
		Drawable Drawable = null;
		String userHead = null;

		public DownloadUserPortrait(ImageView portrait, String userHead) {
			this.portrait = portrait;
			this.userHead = userHead;
		}

		@Override
		public void run() {

		}
	}
}
