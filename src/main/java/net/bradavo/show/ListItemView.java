/*
 * Builds one offer row inside a padded container with a background image. A 55dp icon sits on the
 * left, and an action button with a hidden progress label sits on the right. Between them is a
 * vertical text column that holds the title, two subtitle views and a hidden horizontal progress
 * bar. Only one subtitle view is shown, chosen from OfferConfig's "ss" value when the view is
 * built. The children are public fields, so callers set text, images and visibility directly, and
 * the view itself holds no data.
 */
package net.bradavo.show;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.bradavo.show.core.DeviceInfo;

/**
 * List item view with an icon, a title, subtitles, a progress bar and an
 * action button.
 */
public class ListItemView extends RelativeLayout
{
	Context context;
	/**
	 * Holds the background that ListItemTouchListener swaps on press, and receives the touches for
	 * the row.
	 */
	public RelativeLayout container;
	public ImageView icon;

	public LinearLayout textContainer;
	public TextView titleView;
	/**
	 * This view and subtitleView are never both visible; which one shows is fixed at construction
	 * from "ss".
	 */
	public TextView altSubtitleView;
	public TextView subtitleView;
	/**
	 * Created GONE, so it takes no space until a caller makes it visible.
	 */
	public ProgressBar progressBar;
	public Button actionButton;

	/**
	 * Sits below actionButton and starts GONE, showing a zero percent label.
	 */
	public TextView progressText;

	public ListItemView(Context context)
	{
		super(context);
		this.context = context;

		container = new RelativeLayout(context);
		container.setPadding(DeviceInfo.dpToPx(context, 10),
				DeviceInfo.dpToPx(context, 5), DeviceInfo.dpToPx(context, 10),
				DeviceInfo.dpToPx(context, 3));

		BitmapDrawable background = ImageLoader.loadDrawable("/net/bradavo/show/assets/list_bg.png");

		BitmapDrawable background_click = ImageLoader.loadDrawable("/net/bradavo/show/assets/list_bg_click.png");

		BitmapDrawable emptyDrawable = ImageLoader.loadDrawable("/net/bradavo/show/assets/progressbar_empty.png");

		BitmapDrawable fullDrawable = ImageLoader.loadDrawable("/net/bradavo/show/assets/progressbar_full.png");

		// The 80dp minimum keeps rows the same height even when every text is empty.
		container.setMinimumHeight(DeviceInfo.dpToPx(context, 80));
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(CENTER_IN_PARENT);

		addView(container, layoutParams);

		container.setBackgroundDrawable(background);
		container.setOnTouchListener(new ListItemTouchListener(this, background_click, background));

		icon = new ImageView(context);
		// Ids 100001 and 200000 are the anchors that place titleContainer between the icon and the
		// button area; they only need to be unique inside container.
		icon.setId(100001);
		layoutParams = new LayoutParams(DeviceInfo.dpToPx(context, 55),
				DeviceInfo.dpToPx(context, 55));
		layoutParams.addRule(ALIGN_LEFT);
		layoutParams.addRule(CENTER_VERTICAL);
		container.addView(icon, layoutParams);

		// action button on the right
		RelativeLayout scoreContainer = new RelativeLayout(context);
		scoreContainer.setId(200000);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		layoutParams.addRule(CENTER_VERTICAL);
		container.addView(scoreContainer, layoutParams);

		// title and subtitle
		LinearLayout titleContainer = new LinearLayout(context);
		titleContainer.setPadding(DeviceInfo.dpToPx(context, 8),
				DeviceInfo.dpToPx(context, 5), DeviceInfo.dpToPx(context, 5),
				DeviceInfo.dpToPx(context, 5));
		titleContainer.setOrientation(LinearLayout.VERTICAL);
		titleContainer.setGravity(Gravity.CENTER_VERTICAL);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// MATCH_PARENT width is bounded by these rules, so the text column fills only the gap
		// between the icon and the button area.
		layoutParams.addRule(LEFT_OF, 200000);
		layoutParams.addRule(RIGHT_OF, 100001);
		layoutParams.addRule(CENTER_VERTICAL);

		container.addView(titleContainer, layoutParams);

		// This local shadows the field: the bare titleView is the wrapping LinearLayout, and
		// this.titleView is the TextView. The two must not be swapped in the lines below.
		LinearLayout titleView = new LinearLayout(context);
		titleView.setPadding(5, DeviceInfo.dpToPx(context, 5), 5, 0);
		// titleContainer is a LinearLayout, so these RelativeLayout params are converted on
		// addView and only size and margins apply; any rule added here would have no effect.
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleContainer.addView(titleView, layoutParams);

		LinearLayout innerTitleContainer = new LinearLayout(context);
		innerTitleContainer.setPadding(5, 5, 5, 5);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleContainer.addView(innerTitleContainer, layoutParams);
		innerTitleContainer.setOrientation(LinearLayout.VERTICAL);

		// Default horizontal orientation puts the two subtitle views side by side, but only one is
		// ever visible.
		textContainer = new LinearLayout(context);

		innerTitleContainer.addView(textContainer, layoutParams);

		this.titleView = new TextView(context);
		this.titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.titleView.setTextSize(17f);
		this.titleView.setTextColor(Color.BLACK);
		this.titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.titleView.setText("");
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleView.addView(this.titleView, layoutParams);

		subtitleView = new TextView(context);
		subtitleView.setMaxLines(1);
		subtitleView.setSingleLine();
		subtitleView.setTextSize(14f);
		subtitleView.setTextColor(Color.GRAY);
		subtitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		subtitleView.setText("");
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textContainer.addView(subtitleView, layoutParams);

		altSubtitleView = new TextView(context);
		altSubtitleView.setMaxLines(1);
		altSubtitleView.setSingleLine();
		altSubtitleView.setTextSize(14f);
		altSubtitleView.setTextColor(Color.GRAY);
		altSubtitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		altSubtitleView.setText("");

		// Reads "ss" once per construction: the value 1 shows subtitleView, and any other value
		// shows altSubtitleView. Rows already built do not follow later changes.
		if (new OfferConfig(context).getInt("ss") == 1)
		{
			subtitleView.setVisibility(View.VISIBLE);
			altSubtitleView.setVisibility(View.GONE);
		}
		else
		{
			subtitleView.setVisibility(View.GONE);
			altSubtitleView.setVisibility(View.VISIBLE);
		}

		// Shares the params object with subtitleView; GONE drops the hidden view from the layout,
		// so the visible one takes the row.
		textContainer.addView(altSubtitleView, layoutParams);

		// The horizontal style gives a determinate bar, 15dp tall, that starts GONE.
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(context, 15));
		innerTitleContainer.addView(progressBar, layoutParams);
		progressBar.setVisibility(View.GONE);

		actionButton = new Button(context);
		actionButton.setTextSize(14f);
		// This id lets progressText be placed BELOW the button.
		actionButton.setId(200003);
		actionButton.setText("");

		layoutParams = new LayoutParams(DeviceInfo.dpToPx(context, 90),
				DeviceInfo.dpToPx(context, 45));
		layoutParams.addRule(CENTER_IN_PARENT);
		scoreContainer.addView(actionButton, layoutParams);

		progressText = new TextView(context);
		progressText.setVisibility(View.GONE);
		progressText.setMaxLines(1);
		progressText.setSingleLine();
		progressText.setTextSize(10f);
		progressText.setTextColor(Color.GRAY);
		progressText.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
		progressText.setText("0%已下载");
		// The width is 80dp and -2 is WRAP_CONTENT for the height; a 15dp top margin separates the
		// label from the button.
		layoutParams = new LayoutParams(DeviceInfo.dpToPx(context, 80), -2);
		layoutParams.addRule(BELOW, 200003);
		layoutParams.topMargin = DeviceInfo.dpToPx(context, 15);
		scoreContainer.addView(progressText, layoutParams);
	}

}
