/*
 * Touchable category tile that inflates an image-and-label layout and takes its label text and
 * color from XML attributes. It plays a scale-up animation on the image when a finger goes down,
 * and a scale-down one when the finger lifts or the gesture is cancelled. Both animations are
 * loaded once in the constructor, and this view is registered as their listener.
 */
package com.rallalix.IntellectualQuestion.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallalix.IntellectualQuestion.R;

public class QuestionClassView extends LinearLayout implements Animation.AnimationListener{
	Animation scaleUpAnimation;	//放大动画
	Animation scaleDownAnimation;	//缩小动画
	/**
	 * 记录图片是否已经放大
	 * */
	boolean imageIsLarge = false;
	/**
	 * 图片的宽和高
	 * */
	private final int imageWidth = 215;
	private final int imageHigh = 215;
	
	Context context;
	ImageView imageView;
	TextView textView;

	public QuestionClassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.question_class_view);
		// 属性下标：0为图片，1为文字，2为文字颜色
		int imgResourceId = typedArray.getResourceId(0, R.drawable.type_i_am_detector);
		String title = typedArray.getString(1);
		// The color falls back to the black color resource when attribute 2 is absent.
		int color = typedArray.getColor(2, getResources().getColor(R.color.black));
		// Passing this as the parent attaches the layout's children here, so the findViewById
		// calls below search this view's own subtree and must come after it.
		inflate(getContext(), R.layout.grid_item_select_question_classify, this);
		textView = (TextView) findViewById(R.id.question_class_text);
		textView.setText(title);
		textView.setTextColor(color);
		imageView = (ImageView) findViewById(R.id.question_class_img);
		
		scaleUpAnimation = AnimationUtils.loadAnimation(context, R.anim.image_scale_up);
		scaleDownAnimation = AnimationUtils.loadAnimation(context, R.anim.image_scale_down);
		
		scaleUpAnimation.setAnimationListener(this);
		scaleDownAnimation.setAnimationListener(this);
	}
	
	/**
	 * 设置字体颜色
	 * */
	public void setTextColor(int color){
		textView.setTextColor(color);
	}
	
	public void setTypeFace(Typeface typeFace){
	}
	/**
	 * 设置图片id
	 * */
	public void setBitmapResources(int res){
		imageView.setImageResource(res);
	}
	
	/**
	 * 监听触摸事件
	 * */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		
		// Move events match no case, so the image stays enlarged while dragging until an up or
		// cancel event arrives. Every event is then passed to the LinearLayout handling, whose
		// return value for the down event decides whether the later events of the gesture reach
		// this method at all.
		switch(event.getAction()){
			case MotionEvent.ACTION_CANCEL:
				imageView.startAnimation(scaleDownAnimation);
				break;
			case MotionEvent.ACTION_DOWN:
				imageView.startAnimation(scaleUpAnimation);
				break;
			case MotionEvent.ACTION_UP:
				imageView.startAnimation(scaleDownAnimation);
				break;
		}
		return super.onTouchEvent(event);
	}

	
	/**
	 * ImageView尺寸缩放
	 * */
	private void scaleView(int imageHigh) {
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		layoutParams.height = imageHigh;
		imageView.setLayoutParams(layoutParams);
	}

	/**
	 * 动画开始的监听事件
	 * */
	@Override
	public void onAnimationStart(Animation animation) {
	}
	/**
	 * 动画结束的监听事件
	 * */
	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	/**
	 * 重复播放动画的监听事件
	 * */
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
}
