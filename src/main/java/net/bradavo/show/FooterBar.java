/*
 * Builds a footer bar from two layers that both fill it and overlap. One is a button row of left
 * cap, centre text and right cap drawn with images; the other is a loading layer with a spinner
 * and a label. showLoading and showButtons swap which layer is visible. A FooterTouchListener on
 * the button row calls pressBackground and resetBackground, which switch all three pieces between
 * the pressed and normal images together. onSizeChanged applies the normal images again.
 */
package net.bradavo.show;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.bradavo.show.core.DeviceInfo;

public class FooterBar extends RelativeLayout
{

	/**
	 * Normal images, loaded once in the constructor and reused by resetBackground and
	 * onSizeChanged.
	 */
	Drawable btnLeft = null, btnRight = null, btnCenter = null;
	/**
	 * Pressed images, applied only as a set of three by pressBackground.
	 */
	Drawable btnClickLeft = null, btnClickRight = null, btnClickCenter = null;

	Context context;
	RelativeLayout rightButton, leftButton, buttonRow, loadingView;
	TextView centerText;

	
	public FooterBar(Context context)
	{
		super(context);
		
		this.context = context;
		
		btnLeft = ImageLoader.loadDrawable("/net/bradavo/show/assets/footer_btn_left.png");
		btnRight = ImageLoader.loadDrawable("/net/bradavo/show/assets/footer_btn_right.png");
		btnCenter = ImageLoader.loadDrawable("/net/bradavo/show/assets/footer_btn_center.png");
		btnClickLeft = ImageLoader.loadDrawable("/net/bradavo/show/assets/footer_btn_click_left.png");
		btnClickRight = ImageLoader.loadDrawable("/net/bradavo/show/assets/footer_btn_click_right.png");
		btnClickCenter = ImageLoader.loadDrawable("/net/bradavo/show/assets/footer_btn_click_center.png");
		
		buttonRow = new RelativeLayout(context);
		// Both rows fill the footer and overlap, and visibility decides which one shows.
		addView(buttonRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		loadingView = new RelativeLayout(context);
		loadingView.setVisibility(View.INVISIBLE);
		// The left padding of 20dp, against 10dp on the other sides, insets the spinner from the
		// left edge.
		loadingView.setPadding(DeviceInfo.dpToPx(context, 20), DeviceInfo.dpToPx(context, 10), DeviceInfo.dpToPx(context, 10), DeviceInfo.dpToPx(context, 10));
		addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		ProgressBar progressBar = new ProgressBar(context);
		// This id lets progressText be placed RIGHT_OF the spinner; it only has to be unique
		// inside loadingView.
		progressBar.setId(500001);
	    LayoutParams layoutParams = new LayoutParams(
	            DeviceInfo.dpToPx(context, 45),
	            DeviceInfo.dpToPx(context, 45));
	    layoutParams.addRule(ALIGN_PARENT_LEFT);
	    layoutParams.addRule(CENTER_VERTICAL);
	    loadingView.addView(progressBar, layoutParams);
	    
		TextView progressText = new TextView(context);
		progressText.setPadding(DeviceInfo.dpToPx(context, 20), 0, 0, 0);
		progressText.setTextSize(16f);
		progressText.setTextColor(Color.BLACK);
		progressText.setText("加载中...");
	    layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    layoutParams.addRule(RIGHT_OF, 500001);
	    layoutParams.addRule(CENTER_VERTICAL);
	    loadingView.addView(progressText, layoutParams);
		
		leftButton = new RelativeLayout(context);
		// Ids 100001 and 100002 are the anchors that keep centerText between the two caps through
		// RIGHT_OF and LEFT_OF.
		leftButton.setId(100001);
		// Each cap is 24dp wide and 72dp tall, the same height as centerText, so the three pieces
		// line up as one bar.
		layoutParams = new LayoutParams(
				DeviceInfo.dpToPx(context, 24),
				DeviceInfo.dpToPx(context, 72));
		layoutParams.addRule(ALIGN_PARENT_LEFT);

		buttonRow.addView(leftButton, layoutParams);
		
		rightButton = new RelativeLayout(context);
		
		rightButton.setId(100002);
		
		layoutParams = new LayoutParams(
				DeviceInfo.dpToPx(context, 24),
				DeviceInfo.dpToPx(context, 72));
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		buttonRow.addView(rightButton, layoutParams);

		centerText = new TextView(context);
		centerText.setTextSize(18f);
		centerText.setTextColor(Color.BLACK);
		centerText.setSingleLine();
		centerText.setGravity(Gravity.CENTER);
		centerText.setText("");
		// MATCH_PARENT width is bounded by the LEFT_OF and RIGHT_OF rules, so the text fills only
		// the gap between the caps.
		layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(context, 72));
		layoutParams.addRule(LEFT_OF, 100002);
		layoutParams.addRule(RIGHT_OF, 100001);
		
		buttonRow.addView(centerText, layoutParams);
		
		buttonRow.setOnTouchListener(new FooterTouchListener(this));
	}
	
	public void resetBackground()
	{
		// Any exception is printed and swallowed. A failure part way through can leave some pieces
		// changed, and the caller is not told.
		try
		{
			leftButton.setBackgroundDrawable(btnLeft);

			rightButton.setBackgroundDrawable(btnRight);

			centerText.setBackgroundDrawable(btnCenter);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void pressBackground()
	{

		try
		{
			leftButton.setBackgroundDrawable(btnClickLeft);
			rightButton.setBackgroundDrawable(btnClickRight);
			centerText.setBackgroundDrawable(btnClickCenter);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * INVISIBLE rather than GONE keeps both layers in the layout, so the footer keeps its size
	 * when the layers swap.
	 */
	public void showLoading()
	{
		buttonRow.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.VISIBLE);
	}
	
	public void showButtons()
	{
		buttonRow.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Applies the normal images on each size change, with the same steps and the same exception
	 * handling as resetBackground.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		try
		{
			leftButton.setBackgroundDrawable(btnLeft);

			rightButton.setBackgroundDrawable(btnRight);

			centerText.setBackgroundDrawable(btnCenter);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setText(CharSequence text)
	{
		// A null text is ignored, so setText(null) keeps the previous label.
		if(centerText != null && text != null){
				centerText.setText(text);	
		}
			
	}

	public void setTextColor(int color)
	{
		if(centerText != null)
			centerText.setTextColor(color);
		
	}

	public void setTextSize(float size)
	{
		if(centerText != null)
			centerText.setTextSize(size);
		
	}
}
