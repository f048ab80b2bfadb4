/*
 * Compound widget that inflates a title and icon layout into this LinearLayout, fills both from
 * XML attributes, and exposes the two child views so callers can change them later.
 */
package com.rallalix.IntellectualQuestion.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.R;

/**
 * 自定义一个可以监听时间的控件及布局
 */
public class MyImageButton extends LinearLayout {
	
	private TextView title;
	private ImageView icon;
	private View root;
	
	public MyImageButton(Context context){
		super(context);
	}

	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflating with this as the root attaches the layout's children here and returns this, so
		// root is the button itself.
		root = LayoutInflater.from(context)
				.inflate(R.layout.view_image_button, this);
		
		// A missing title gives null text and a missing icon gives a null drawable, which clears
		// the image; the array is recycled only after both values are read.
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.MyImageButtonAttrs);
		
		// 属性下标：0为标题文字，1为图标
		String titileStr = a.getString(0);
		Drawable iconDraw = a.getDrawable(1);
		
		title = (TextView)root.findViewById(R.id.view_image_button_title);
		icon = (ImageView)root.findViewById(R.id.view_image_button_image);
		
		title.setText(titileStr);
		title.setSingleLine(true);
		title.setGravity(Gravity.CENTER);
		icon.setImageDrawable(iconDraw);;
		
		setBackgroundColor(Color.WHITE);
		setClickable(true);
		
		a.recycle();
	}
	
	public TextView getTitle(){
		return this.title;
	}
	
	public ImageView getIcon(){
		return this.icon;
	}	
}
