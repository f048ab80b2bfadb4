package net.bradavo.show;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.bradavo.show.core.DeviceInfo;

/**
 * 一个RelativeLayout,显示按钮
 *
 */
public class ActionButton extends RelativeLayout {
	
	Drawable leftNormal = null;
	Drawable rightNormal = null;
	Drawable centerNormal = null;
	Drawable leftPressed = null;
	Drawable rightPressed = null;
	Drawable centerPressed = null;
	Context context;
	RelativeLayout leftPart, rightPart;
	TextView label;

	public ActionButton(Context context) {
		super(context);
		this.context = context;
		leftPart = new RelativeLayout(context);
		// IDs 100001 and 100002 are what the label's RIGHT_OF and LEFT_OF rules refer to; they
		// only need to be unique within this layout.
		leftPart.setId(100001);
		RelativeLayout.LayoutParams rllp0 = new RelativeLayout.LayoutParams(
				DeviceInfo.dpToPx(context, 16), DeviceInfo.dpToPx(context, 52));
		rllp0.addRule(ALIGN_PARENT_LEFT);
		addView(leftPart, rllp0);

		rightPart = new RelativeLayout(context);
		rightPart.setId(100002);
		RelativeLayout.LayoutParams rllp2 = new RelativeLayout.LayoutParams(
				DeviceInfo.dpToPx(context, 76), DeviceInfo.dpToPx(context, 52));
		rllp2.addRule(ALIGN_PARENT_RIGHT);
		addView(rightPart, rllp2);

		label = new TextView(context);
		label.setSingleLine();
		label.setGravity(Gravity.CENTER);
		label.setText("");
		RelativeLayout.LayoutParams rllp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(
						context, 52));
		// MATCH_PARENT width is narrowed by these two rules, so the label fills exactly the gap
		// between the caps.
		rllp1.addRule(LEFT_OF, 100002);
		rllp1.addRule(RIGHT_OF, 100001);
		addView(label, rllp1);
		this.setOnTouchListener(new ActionButtonTouchListener(this));
	}

	public void applyNormalBackground() {
		// Before the first updateState call the drawables are null, which just clears the
		// backgrounds. Any exception is printed and swallowed.
		try {
			this.leftPart.setBackgroundDrawable(this.leftNormal);
			this.rightPart.setBackgroundDrawable(this.rightNormal);
			this.label.setBackgroundDrawable(this.centerNormal);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Last value passed to updateState. Values 0 and 1 show a download label with size, 2 an
	 * install label, 3 a run label; any other value is stored but changes nothing.
	 */
	int state = 0;
	
	public void updateState(final int state, final int fileSize) {
		this.state = state;
		switch(state) {
		case 0:
			this.leftNormal =  ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_left_1.png");
			this.rightNormal = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_right_1.png");
			this.centerNormal = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_center_1.png");
			this.leftPressed = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_click_left_1.png");
			this.rightPressed = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_click_right_1.png");
			this.centerPressed = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_click_center_1.png");
			this.applyNormalBackground();
			// Divides by 1024 and rounds to two decimals: 2560 gives 2.5, 1000 gives 0.98. Values
			// 0 to 5 round to 0.0, and the label then omits the size.
			double size = Math.round(fileSize * 1.0 / 1024 * 100) * 1.0 / 100.0;
			String sizeText = "(大小:" + size + "M)";
			if(size == 0) {
				Spannable sp = new SpannableString("点击下载 ");
				// Span bounds are taken from the same literal as the text, trailing space
				// included, so they always match.
				sp.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(context, 16)), 0,"点击下载 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				this.setText(sp);
			} else {
				String text = "点击下载 " + sizeText;
				Spannable sp = new SpannableString(text);
				sp.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(context, 16)), 0,"点击下载 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The size part, from just after the trailing space to the end, is drawn smaller
				// at 12dp.
				sp.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(context, 12)), "点击下载 ".length(), text.length(),
		                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				this.setText(sp);
			}
			break;
		case 1:
			this.leftNormal =  ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_left_1.png");
			this.rightNormal = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_right_1.png");
			this.centerNormal = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_center_1.png");
			this.leftPressed = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_click_left_1.png");
			this.rightPressed = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_click_right_1.png");
			this.centerPressed = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_click_center_1.png");
			this.applyNormalBackground();
			double size2 = Math.round(fileSize * 1.0 / 1024 * 100) * 1.0 / 100.0;
			String sizeText2 = "(大小:" + size2 + "M)";
			if(size2 == 0) {
				Spannable sp = new SpannableString("继续下载 ");
				sp.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(context, 16)), 0,"继续下载 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				this.setText(sp);
			} else {
				String text = "继续下载 " + sizeText2;
				Spannable sp = new SpannableString(text);
				sp.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(context, 16)), 0,"继续下载 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(context, 12)), "继续下载 ".length(), text.length(),
		                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				this.setText(sp);
			}

			break;
		case 2:
			this.leftNormal =  ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_left_2.png");
			this.rightNormal = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_right_2.png");
			this.centerNormal = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_center_2.png");
			this.leftPressed = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_click_left_2.png");
			this.rightPressed = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_click_right_2.png");
			this.centerPressed = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_click_center_2.png");
			this.applyNormalBackground();
			String text = "已下载，点击安装";
			Spannable sp = new SpannableString(text);
			sp.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(context, 16)), 0,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.setText(sp);
			break;
		case 3:
			this.leftNormal =  ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_left_3.png");
			this.rightNormal = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_right_3.png");
			this.centerNormal = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_center_3.png");
			this.leftPressed = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_click_left_3.png");
			this.rightPressed = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_click_right_3.png");
			this.centerPressed = ImageLoader.loadDrawable("/net/bradavo/show/assets/detail_btn_click_center_3.png");
			this.applyNormalBackground();
			String text2 = "点击运行";
			Spannable sp2 = new SpannableString(text2);
			sp2.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(context, 16)), 0,text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.setText(sp2);
			break;
		}
	}

	public void applyPressedBackground() {
		try {
			this.leftPart.setBackgroundDrawable(this.leftPressed);
			this.rightPart.setBackgroundDrawable(this.rightPressed);
			this.label.setBackgroundDrawable(this.centerPressed);
		}catch(Exception e) {
			e.printStackTrace();
		}	
	}

	
	/**
	 * Re-applies the normal images on every resize, which also clears a pressed look left from
	 * before the resize.
	 */
	@Override
	protected void onSizeChanged(int newW, int newH, int oldW, int oldH) {
		try {
			this.leftPart.setBackgroundDrawable(this.leftNormal);
			this.rightPart.setBackgroundDrawable(this.rightNormal);
			this.label.setBackgroundDrawable(this.centerNormal);
		}catch(Exception e) {
			e.printStackTrace();
		}
		super.onSizeChanged(newW, newH, oldW, oldH);
	}

	/**
	 * Null text is ignored and the previous label is kept.
	 */
	public void setText(CharSequence text) {
		if (label != null && text != null) {
			label.setText(text);
		}
	}

	public void setTextColor(int color) {
		if (label != null) {
			label.setTextColor(color);
		}
	}

	public void setTextSize(float size) {
		if (label != null) {
			label.setTextSize(size);
		}
	}
}
