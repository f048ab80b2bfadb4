/*
 * A Gallery subclass that turns on static transformations, so each child is drawn through a matrix
 * built in getChildStaticTransformation that shifts it horizontally. onSizeChanged records the new
 * width, copies it into the layout width and flags that the first child must be measured. The next
 * transformation call reads that child's width and left padding. onFling does nothing and returns
 * false, while scrolling uses Gallery's own handling.
 */
package net.bradavo.show.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class CoverFlow extends Gallery {
	/**
	 * Scratch canvas reused for every child; only its matrix is used, and it is saved and restored
	 * around each translation.
	 */
	private Canvas mTransformationCanvas = new Canvas();
	/**
	 * Measured child width and padding, kept per CoverFlow instance.
	 */
	private int mChildWidth;
	private int mChildPaddingLeft;
	private boolean mNeedsInit = false;
	private int mWidth;
	private int mOffset;

	public CoverFlow(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation t) {
		
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		mTransformationCanvas.save();
		Matrix m = t.getMatrix();

		if (this.mNeedsInit) {
			// Needs at least one child whenever a transformation is requested after a size change.
			View child0 = this.getChildAt(0);
			mChildWidth = child0.getWidth();
			mChildPaddingLeft = child0.getPaddingLeft();
			mNeedsInit = false;
		}

		int childPaddingLeft = mChildPaddingLeft;

		// The shift is half the child width, plus its left padding and mOffset, minus half the
		// view width. For example, child width 100, padding 10, offset 0 and view width 480 give
		// 50 + 10 - 240 = -180; integer division drops the half of odd widths.
		mTransformationCanvas.translate(mChildWidth / 2 + childPaddingLeft + mOffset - mWidth / 2, 0);
		mTransformationCanvas.getMatrix(m);
		mTransformationCanvas.restore();

		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Skipped while an init is still pending, so a second size change before the next
		// transformation call does not replace mWidth.
		if (!mNeedsInit) {
			mWidth = w;

			ViewGroup.LayoutParams params = getLayoutParams();
			params.width = mWidth;

			mNeedsInit = true;
		}

		super.onSizeChanged(w, h, oldw, oldh);
	}
}
