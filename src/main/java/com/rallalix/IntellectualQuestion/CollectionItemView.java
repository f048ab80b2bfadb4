/*
 * A LinearLayout row that shows one UserProgress in a collection list. The constructor inflates
 * coll_item_view, caches the child views in a ViewHolder, fills in the category and optional
 * image, attaches a click listener and the asset font, then registers with ThemeManager and
 * triggers a theme broadcast so onThemeChanged colours the row. setTag(int) fills in the date and
 * the status or title text, choosing them by tag. applyTextSize sets sizes from the manager's
 * text-size mode. Every method reads the views that initViews fills, so initViews must run first.
 */
package com.rallalix.IntellectualQuestion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.model.UserProgress;
import com.rallalix.IntellectualQuestion.util.AppLog;

public class CollectionItemView extends LinearLayout implements
		ThemeListener {

	private int themeMode;
	/**
	 * TAG_FIRST shows createdDate with an answer status. TAG_SECOND shows updatedDate with the
	 * title in red or dark. TAG_THIRD shows lastViewedDate with the title in blue.
	 */
	public static final int TAG_FIRST = 0;
	public static final int TAG_SECOND = 1;
	public static final int TAG_THIRD = 2;
	public UserProgress question;
	private int tag;
	private float textScale;
	/** 子View的缓存实例 */
	private ViewHolder views = null;

	public CollectionItemView(Activity activity, UserProgress question) {
		super(activity);
		this.question = question;
		AppLog.debug("contentId", question.getId() + "");
		// The mode starts at 0 until the broadcast from the constructor's final step calls
		// onThemeChanged.
		themeMode = 0;
		// 初始化基本View
		initViews();
		// 绑定数据和监听
		bindData();
		// The listener and font steps use views that initViews set up, so they must stay after it.
		bindListeners();
		applyFont();
		ThemeManager.getInstance().addListener(this);
		ThemeManager.getInstance().notifyThemeChanged(
				ThemeManager.getInstance().getThemeMode());
	}

	private void applyFont() {

		// The font is loaded from the assets on each construction and applied only to titleText
		// and contentText.
		Typeface mediumFont = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/mini.ttf");
		((TextView)  this.findViewById(R.id.answer))
				.setTypeface(mediumFont);
		((TextView)  this.findViewById(R.id.coll_date))
				.setTypeface(mediumFont);

	}

	private void bindListeners() {
		views.rootView.setOnClickListener(new QuestionClickListener(this));
	}

	private void initViews() {
		inflate(getContext(), R.layout.coll_item_view, this);
		views = new ViewHolder();
		// Fields do not follow id names: titleText is R.id.answer, contentText is R.id.coll_date,
		// valueText is R.id.question and currentText is R.id.comment_count.
		views.rootView = (View) findViewById(R.id.item_root);
		views.currentText = (TextView) findViewById(R.id.comment_count);
		views.titleText = (TextView) findViewById(R.id.answer);
		views.contentText = (TextView) findViewById(R.id.coll_date);
		views.valueText = (TextView) findViewById(R.id.question);
		views.freeAddImage = (ImageView) findViewById(R.id.content_image);
		views.rewardView = findViewById(R.id.coll_item);
	}

	protected void bindData() {

		Log.d("collcorrrefreshId","collrefreshId="+question.getId());
		views.valueText.setText(question.getCategory());
		// A null or empty tag hides the image. Otherwise the bitmap cached under that tag is
		// shown, or the loading_white placeholder while the cache has none.
		if (question.getTag() == null || question.getTag().equals("")) {
			views.freeAddImage.setVisibility(View.GONE);
		} else {
			Bitmap bitmap = MainApp.getInstance().imageCache
					.getBitmap(question.getTag());
			if (bitmap != null) {
				views.freeAddImage.setImageBitmap(bitmap);
			} else {
				views.freeAddImage.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.loading_white));
			}
			views.freeAddImage.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onThemeChanged(int mode) {

		themeMode = mode;

		// 0 为日间主题
		if (mode == 0) {
			// Mode 0 uses the day drawables, and any other value uses the dark ones with the
			// dark_font colour.
			views.rootView.setBackgroundResource(R.drawable.coll_item_background);
			views.rewardView
					.setBackgroundResource(R.drawable.coll_itme_header_background);
			views.valueText.setTextColor(Color.BLACK);
			views.contentText.setTextColor(Color.WHITE);
			views.currentText.setTextColor(Color.WHITE);
		} else {
			views.rootView
					.setBackgroundResource(R.drawable.entire_circle_corner_dark);
			views.rewardView.setBackgroundResource(R.drawable.entire_out_k);
			views.valueText.setTextColor(getResources().getColor(
					R.color.dark_font));
			views.contentText.setTextColor(getResources().getColor(
					R.color.dark_font));
			views.currentText.setTextColor(getResources().getColor(
					R.color.dark_font));
		}
	}

	public void applyTextSize() {

		// Mode 1 gives sizes 20 and 22, and any other value gives 16 for all four views.
		if (ThemeManager.getInstance().getTextSizeMode() == 1) {
			views.titleText.setTextSize(20);
			views.contentText.setTextSize(20);
			views.valueText.setTextSize(22);
			views.currentText.setTextSize(22);
		} else {
			views.titleText.setTextSize(16);
			views.contentText.setTextSize(16);
			views.valueText.setTextSize(16);
			views.currentText.setTextSize(16);
		}
	}

	/**
	 * The theme mode is read fresh here so that the status colour matches the current theme.
	 */
	public void setTag(int tag) {

		themeMode = ThemeManager.getInstance().getThemeMode();
		this.tag = tag;
		switch (tag) {

		case TAG_FIRST:
			views.contentText.setText(question.createdDate);
			break;
		case TAG_SECOND:

			views.contentText.setText(question.updatedDate);
			break;
		case TAG_THIRD:
			
			views.contentText.setText(question.lastViewedDate);
			break;
		// An unknown tag leaves the date unchanged, and the title then falls to the question title
		// in blue.
		default:
			break;
		}

		int colorId = R.color.blue;
		String text = "";

		// Wrong counts 0 to 3 map to unanswered, wrong (red or d_answer_question), right (green or
		// dark_testfriend_button) and skipped. Any other count leaves the text empty and blue.
		if (tag == TAG_FIRST) {
			switch (question.getWrongCount()) {
			case 0:
				text = "未回答"; // 未答对未答错
				break;
			case 1:
				if (themeMode==0){
					text = "答错了";
					colorId = R.color.red;
				}
				else {
					text = "答错了";
					colorId = R.color.d_answer_question;
				}
				break;
			case 2:
				text = "答对了";
				if (themeMode==0)
					colorId = R.color.green;
				else
					colorId= R.color.dark_testfriend_button;
				break;
			case 3:
				text = "跳过"; // 跳过当前回答
				break;
			}
		} else {
			text = question.getTitle();
			if (tag == TAG_SECOND) {
				if (themeMode==0)
					colorId = R.color.red;
				else
					colorId = R.color.d_answer_question;
			}
		}
		views.titleText.setTextColor(getResources().getColor(colorId));
		views.titleText.setText(text);
		views.currentText.setText("评论（" + question.getChoice() + ")");
	}

}
