package net.bradavo.show;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import net.bradavo.show.core.Logger2;

/**
 * Progress bar that paints its background into an off-screen buffer and draws the filled part over
 * it on each progress update. onDraw only copies that buffer to the screen.
 */
public class ProgressView extends View {

	Paint paint;
	Bitmap foregroundBitmap;
	Bitmap backgroundBitmap;
	Bitmap clippedForeground;
	int backgroundColor = 0xffdddddd;
	int foregroundColor = 0xffffff00;
	int progress;
	int max;
	private static final int CORNER_RADIUS = 5;
	Canvas drawCanvas;
	Bitmap drawBuffer;
	ProgressListener onCompleteListener;
	boolean initialized;
	boolean pendingProgress;
	Context context;
	int viewWidth;
	int viewHeight;

	public ProgressView(Context context) {
		super(context);
		this.context = context;

	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/** Returns a copy of the bitmap with rounded corners, or null for a null bitmap. */
	private Bitmap roundCorners(Bitmap bitmap, int radius) {
		Bitmap output = null;
		if (bitmap == null)
			return output;
		output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		float roundPx = radius;

		paint.setAntiAlias(true);
		// Clears the output to transparent so that only the rounded shape drawn next keeps pixels.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the rounded rect was painted, so the corners
		// outside it stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Stretches to exactly newWidth x newHeight, ignoring aspect ratio. The source must have a
	 * nonzero size.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		float ratioWidth = newWidth * 1.0f / bitmap.getWidth();
		float ratioHeight = newHeight * 1.0f / bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.setScale(ratioWidth, ratioHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, false);
	}

	/**
	 * Takes the top-left region, clamped to the bitmap size. Returns null when either side is zero
	 * or negative, as it is at progress 0.
	 */
	private Bitmap cropBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		if (newWidth > bitmap.getWidth())
			newWidth = bitmap.getWidth();
		if (newHeight > bitmap.getHeight())
			newHeight = bitmap.getHeight();
		if (newWidth <= 0 || newHeight <= 0)
			return null;
		else
			return Bitmap.createBitmap(bitmap, 0, 0, newWidth, newHeight);
	}

	/**
	 * Rebuilds the buffer with only the background, so any earlier progress drawing is discarded.
	 * Does nothing until the view has a nonzero size.
	 */
	public void prepareCanvas() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		if (viewWidth == 0 || viewHeight == 0)
			return;
		drawBuffer = Bitmap.createBitmap(viewWidth, viewHeight,
				Bitmap.Config.ARGB_8888);
		drawCanvas = new Canvas(drawBuffer);
		paint = new Paint();

		if (backgroundBitmap != null) {
			// 源图片
			int bgImageOriginalWidth = backgroundBitmap.getWidth();
			int bgImageOriginalHeight = backgroundBitmap.getHeight();
			// Both ends are taken as 20 px wide and kept at that width, and only the middle is
			// stretched. For example, a 100 px wide source leaves a 60 px middle.
			int bgArrowWidth = 20;
			int bgContentWidth = bgImageOriginalWidth - bgArrowWidth
					- bgArrowWidth;

			// 缩放一次高即可，两个边框用同一个缩放值即可
			Matrix preMatrix = new Matrix();
			// Despite its name, this is the vertical factor, because postScale takes (sx, sy). A
			// 40 px view with a 20 px source gives 2.0.
			float preWidthRatio = viewHeight * 1.0f / bgImageOriginalHeight;
			float preHeightRatio = 1.0f;
			preMatrix.postScale(preHeightRatio, preWidthRatio);

			// 左边框
			Bitmap leftBound = Bitmap.createBitmap(backgroundBitmap, 0, 0,
					bgArrowWidth, bgImageOriginalHeight, preMatrix, true);

			// 右边框
			Bitmap rightBound = Bitmap.createBitmap(backgroundBitmap,
					bgArrowWidth + bgContentWidth, 0, bgArrowWidth,
					bgImageOriginalHeight, preMatrix, true);

			// 中间主体在高度缩放之外，再按剩余宽度缩放
			float postWidthRatio = (viewWidth - bgArrowWidth - bgArrowWidth)
					* 1.0f / bgContentWidth;
			float postHeightRatio = 1.0f;
			// Stacks on the height scale, so the middle is scaled both ways. A 300 px view with a
			// 60 px middle gives (300-40)/60, about 4.33.
			preMatrix.postScale(postWidthRatio, postHeightRatio);

			// 中间主体
			Bitmap content = Bitmap.createBitmap(backgroundBitmap,
					bgArrowWidth, 0, bgContentWidth, bgImageOriginalHeight,
					preMatrix, true);

			drawCanvas.drawBitmap(leftBound, 0, 0, paint);
			drawCanvas.drawBitmap(rightBound, viewWidth - bgArrowWidth, 0,
					paint);
			drawCanvas.drawBitmap(content, bgArrowWidth, 0, paint);

		} else {
			paint.setColor(backgroundColor);
			RectF rect = new RectF(0, 0, viewWidth, viewHeight);
			drawCanvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
		}
		// ---------------缩放进度条
		if (foregroundBitmap != null) {
			// Overwrites the field, so later calls rescale an image that is already at view size.
			foregroundBitmap = scaleBitmap(foregroundBitmap, viewWidth,
					viewHeight);
		}

		initialized = true;
	}

	public ProgressListener getOnProgressCompleteListener() {
		return onCompleteListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		canvas.drawColor(0);
		// drawBuffer exists only after prepareCanvas has seen a nonzero size.
		canvas.drawBitmap(drawBuffer, 0, 0, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// getWidth and getHeight already report the new size at this point.
		prepareCanvas();
		if (initialized && pendingProgress) {
			pendingProgress = false;
			setProgress(progress);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setBackgroundBitmap(Bitmap backgroundBitmap) {
		this.backgroundBitmap = backgroundBitmap;
	}

	@Override
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setForegroundBitmap(Bitmap foregroundBitmap) {
		this.foregroundBitmap = foregroundBitmap;
	}

	public void setForegroundColor(int foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setOnProgressCompleteListener(ProgressListener listener) {
		this.onCompleteListener = listener;
	}

	public void setProgress(int progress) {
		Logger2.verbose("progress", "/" + progress);
		this.progress = progress;
		// Before the first sizing, only the value is stored and the bar is made visible. Nothing
		// is drawn.
		if (!initialized) {
			pendingProgress = true;
			setVisibility(View.VISIBLE);
			return;
		}
		if (getVisibility() == View.GONE)
			setVisibility(View.VISIBLE);
		// Redrawing the background first means a lower progress than before does not leave the old
		// fill painted.
		prepareCanvas();
		// Float math avoids int overflow in progress * viewWidth. For example, 30 of 120 on a 300
		// px view gives 75.
		int progressWidth = (int) (1.0f * progress * viewWidth / max);
		if (foregroundBitmap != null) {
			// At zero width nothing is drawn over the background.
			if (progressWidth != 0) {
				clippedForeground = cropBitmap(foregroundBitmap, progressWidth,
						viewHeight);
				clippedForeground = roundCorners(clippedForeground,
						CORNER_RADIUS);

				if (clippedForeground != null)
					drawCanvas.drawBitmap(clippedForeground, 0, 0, paint);
			}
			invalidate();
		} else {
			paint.setColor(foregroundColor);
			RectF rect = new RectF(0, 0, progressWidth, viewHeight);
			drawCanvas
					.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
			invalidate();
		}

		// Fires on every call at or above max, not just the first one.
		if (progress >= max && onCompleteListener != null)
			onCompleteListener.onComplete();
	}
}
