package net.bradavo.show;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.bradavo.show.core.DeviceInfo;

/**
 * 一个RelativeLayout,显示更多推荐的应用列表
 *
 */
@SuppressWarnings("deprecation")
public class MoreAppsPanel extends RelativeLayout {
	
	/**
	 * Holds the title bar plus a gray content area containing the app list, its empty-state row
	 * and a footer.
	 */
	Context context;
	
	public RelativeLayout titleBar;
	public TextView titleText;
	public Button exitButton;
	public TextView countText;

	
	@SuppressWarnings("javadoc")
	public MoreAppsPanel(Context context) {
		super(context);
		this.context = context;
		this.titleBar = new RelativeLayout(context);
		this.titleBar.setBackgroundColor(Color.BLACK);
		this.titleBar.setPadding(DeviceInfo.dpToPx(context, 2), 0, DeviceInfo.dpToPx(context, 10), 0);
		// This ID is what the content area's BELOW rule points at, so the two values must stay
		// equal.
		this.titleBar.setId(100001);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				DeviceInfo.dpToPx(context, 50));
		rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Starts with the orange image, the same one as scheme 1 in refresh(); refresh() replaces
		// it according to config.
		BitmapDrawable bg = ImageLoader.loadDrawable("/net/bradavo/show/assets/title_bg_orange.png");
		this.titleBar.setBackgroundDrawable(bg);
		this.addView(titleBar, rllp);
		{
			this.exitButton = new Button(context);
			this.exitButton.setGravity(Gravity.CENTER);
			this.exitButton.setId(200002);
			this.exitButton.setText("");
			BitmapDrawable exitDrawable = ImageLoader.loadDrawable("/net/bradavo/show/assets/exit_normal.png");
			BitmapDrawable exitPressedDrawable = ImageLoader.loadDrawable("/net/bradavo/show/assets/exit_click.png");
			this.exitButton.setBackgroundDrawable(exitDrawable);
			// The listener only swaps this button's background between the pressed and normal
			// images; clicks are handled elsewhere.
			this.exitButton.setOnTouchListener(new ExitButtonTouchListener(this, 
					exitPressedDrawable, exitDrawable));
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					DeviceInfo.dpToPx(context, 75), 
					DeviceInfo.dpToPx(context, 80));
			params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params1.addRule(RelativeLayout.CENTER_VERTICAL);
			this.titleBar.addView(exitButton, params1);
			
			this.countText = new TextView(context);
			this.countText.setTextSize(16);
			this.countText.setTextColor(Color.WHITE);
			this.countText.setGravity(Gravity.CENTER);
			this.countText.setId(200001);
			this.countText.setText("");
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
					DeviceInfo.dpToPx(context, 40));
			params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params3.addRule(RelativeLayout.CENTER_VERTICAL);
			this.titleBar.addView(this.countText, params3);
			
			this.titleText = new TextView(context);
			this.titleText.setTextColor(0xFFEEEEEE);
			this.titleText.setTextSize(18);
			this.titleText.setGravity(Gravity.CENTER);
			this.titleText.setId(200003);
			this.titleText.setText("");
			// Spans the whole bar and is centred in it, so the title stays centred regardless of
			// the exit button and count widths.
			RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
					DeviceInfo.dpToPx(context, 40));
			params4.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.titleBar.addView(this.titleText, params4);
		}
		LinearLayout baseLayout = new LinearLayout(context);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setBackgroundColor(0xFFEEEEEE); //灰色底色
		RelativeLayout.LayoutParams rllp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rllp2.addRule(RelativeLayout.BELOW, 100001);
		this.addView(baseLayout, rllp2);
		
		// Both 1dp dividers share these params; the width and height are all that the LinearLayout
		// keeps from them.
		RelativeLayout.LayoutParams lllp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				DeviceInfo.dpToPx(context, 1));
		LinearLayout divider0 = new LinearLayout(context);
		divider0.setBackgroundColor(0xFFAAAAAA);
		RelativeLayout divider1 = new RelativeLayout(context);
		divider1.setBackgroundColor(0xFFCCCCCC);
		baseLayout.addView(divider0, lllp1);
		baseLayout.addView(divider1, lllp1);
		this.listView = new ListView(context);
		// A transparent cache hint stops the list painting a solid colour over the gray background
		// while scrolling.
		this.listView.setCacheColorHint(0);
		this.listView.setDividerHeight(2);
		// Passing null also resets the divider height to 0, so no gap or line is drawn between
		// rows.
		this.listView.setDivider(null);
		this.listView.setFadingEdgeLength(0);
		this.moreFooter = new FooterBar(context);
		this.moreFooter.setText("更 多 推 荐");
		
		// Added here, before any adapter is set, because older Android versions reject footers
		// added after setAdapter. It is added with isSelectable set to false.
		this.listView.addFooterView(this.moreFooter, null, false);
				
		{
			// Row holding the spinner, empty message and status text; callers toggle which of the
			// three is visible.
			LinearLayout ll = new LinearLayout(context);
			ll.setGravity(Gravity.CENTER);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			this.progressBar = new ProgressBar(context);
			
			this.emptyText = new TextView(context);
			this.emptyText.setTextColor(0xFFAAAAAA);
			this.emptyText.setTextSize(18);
			this.emptyText.setGravity(Gravity.CENTER);
			this.emptyText.setVisibility(View.GONE);
			this.emptyText.setText("暂时没有适合您的应用，请稍后再试！");
			
			this.statusText = new TextView(context);
			this.statusText.setTextColor(Color.BLUE);
			this.statusText.setTextSize(18);
			this.statusText.setGravity(Gravity.CENTER);
			this.statusText.setVisibility(View.GONE);
			
			ll.addView(this.progressBar, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			ll.addView(this.emptyText, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			ll.addView(this.statusText, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params1.addRule(RelativeLayout.CENTER_IN_PARENT);
			baseLayout.addView(ll, params1);
			// The ListView hides itself and shows this row while its adapter reports empty; the
			// footer does not count as an item.
			this.listView.setEmptyView(ll);
		}
		
		RelativeLayout.LayoutParams rllp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		baseLayout.addView(this.listView, rllp3);
	}
	
	
	/**
	 * Re-reads config and score on every call, so it can be called again whenever either changes.
	 */
	public void refresh() {
		OfferConfig config = new OfferConfig(context);
		this.titleText.setText(config.getString("tit"));
		ScoreManager scoreMgr = new ScoreManager(context);
		int score = 0;
		// Only types 0 and 4 fetch a score; any other type shows 0.
		if(OfferController.currentType == 0) {
			score = scoreMgr.getScore();
		} else if(OfferController.currentType == 4){
			score = scoreMgr.requestScore();
		}
		String name = config.getString("sn");
		String text = score + " " + name;
		Spannable sp = new SpannableString(text);
		// AbsoluteSizeSpan(int) takes pixels, hence dpToPx. Example: score 120 with name "pts"
		// gives "120 pts"; chars 0-3 are 16dp, chars 3-7 (space included) are 12dp.
		sp.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(context, 16)), 0,("" + score).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(context, 12)), ("" + score).length(), text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.countText.setText(sp);
		
		BitmapDrawable bg = null;
		// An unlisted value leaves the previous background and text colours in place.
		switch(config.getInt("cs")) {
		case 1: //orange
			bg = ImageLoader.loadDrawable("/net/bradavo/show/assets/title_bg_orange.png");
			this.titleBar.setBackgroundDrawable(bg);
			this.titleText.setTextColor(Color.WHITE);
			this.countText.setTextColor(Color.WHITE);
			break;
		case 2: //yellow
			bg = ImageLoader.loadDrawable("/net/bradavo/show/assets/title_bg_yellow.png");
			this.titleBar.setBackgroundDrawable(bg);
			this.titleText.setTextColor(Color.BLACK);
			this.countText.setTextColor(Color.BLACK);
			break;
		case 3: //green
			bg = ImageLoader.loadDrawable("/net/bradavo/show/assets/title_bg_green.png");
			this.titleBar.setBackgroundDrawable(bg);
			this.titleText.setTextColor(Color.WHITE);
			this.countText.setTextColor(Color.WHITE);
			break;
		case 4: //blue
			bg = ImageLoader.loadDrawable("/net/bradavo/show/assets/title_bg_blue.png");
			this.titleBar.setBackgroundDrawable(bg);
			this.titleText.setTextColor(Color.WHITE);
			this.countText.setTextColor(Color.WHITE);
			break;
		case 5: //black
			bg = ImageLoader.loadDrawable("/net/bradavo/show/assets/title_bg_black.png");
			this.titleBar.setBackgroundDrawable(bg);
			this.titleText.setTextColor(Color.WHITE);
			this.countText.setTextColor(Color.WHITE);
			break;
		case 6: //gray
			bg = ImageLoader.loadDrawable("/net/bradavo/show/assets/title_bg_gray.png");
			this.titleBar.setBackgroundDrawable(bg);
			this.titleText.setTextColor(Color.BLACK);
			this.countText.setTextColor(Color.BLACK);
			break;
		}
		
		
		// INVISIBLE rather than GONE keeps the view's space in the bar.
		if(config.getInt("ss") == 1 && CavasSdk.enabled) {
			this.countText.setVisibility(View.VISIBLE);
		} else {
			this.countText.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * 设置列表的上拉更多推荐区域是否可用
	 * @param enable t/f
	 */
	public void setFooterViewEnable(boolean enable) {
		if(enable) {
			this.listView.removeFooterView(this.moreFooter);
			this.listView.addFooterView(this.moreFooter, null, false);
		} else {
			this.listView.removeFooterView(this.moreFooter);
		}
	}
	
	
	public ListView listView;	
	public FooterBar moreFooter;
	public ProgressBar progressBar;
	public TextView emptyText;
	public TextView statusText;
}
