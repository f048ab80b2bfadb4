/*
 * Builds one gallery cell in code: a RelativeLayout with a left-aligned FrameLayout that stacks an
 * image and a hidden progress bar. A black, centered, 16-size text view fills the cell. The image,
 * text and spinner are kept in package-visible fields.
 */
package net.bradavo.show.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.bradavo.show.core.DeviceInfo;

public class GalleryItemView extends LinearLayout{

	Context context;
	ProgressBar progressBar;
	
	TextView textView;
	ImageView imageView;
	
	public GalleryItemView(Context context) {
		super(context);
		
		this.context = context;		
		
		RelativeLayout root = new RelativeLayout(context);		
		FrameLayout layout1 = new FrameLayout(context);
		layout1.setId(100001);
		
		imageView = new ImageView(context);		
		
		progressBar = new ProgressBar(context);
		// Hidden at first; in the FrameLayout it is drawn over the image once it is made visible.
		progressBar.setVisibility(View.GONE);
		
		layout1.addView(imageView);
		layout1.addView(progressBar);
		
		textView = new TextView(context);
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.CENTER);
		// Without a unit argument the size is in scaled pixels (sp).
		textView.setTextSize(16);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // 20 dp converted to pixels by DeviceInfo.dpToPx.
        params1.leftMargin = DeviceInfo.dpToPx(context, 20);		
		root.addView(layout1, params1);

        // The text view fills the whole RelativeLayout, so it overlaps the left frame instead of
        // sitting beside it; its gravity centers the text in that area.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);	        
		root.addView(textView, params2);
		
		LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(root, param);		
	}
}
