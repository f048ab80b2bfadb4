package net.bradavo.show;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swaps the panel's exit button between the pressed and normal images, whichever view the event
 * came from.
 */
class ExitButtonTouchListener implements View.OnTouchListener {
	ExitButtonTouchListener(final MoreAppsPanel panel, 
			final BitmapDrawable pressedDrawable, 
			final BitmapDrawable normalDrawable) {
		this.panel = panel;
		this.pressedDrawable = pressedDrawable;
		this.normalDrawable = normalDrawable;
	}
	@Override
	@SuppressWarnings("deprecation")
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.panel.exitButton.setBackgroundDrawable(this.pressedDrawable);
			break;
		case MotionEvent.ACTION_CANCEL:
			this.panel.exitButton.setBackgroundDrawable(this.normalDrawable);
			break;
		case MotionEvent.ACTION_UP:
			this.panel.exitButton.setBackgroundDrawable(this.normalDrawable);
			break;
		}
		// Returning false lets the Button's own touch handling run, so its click listener still
		// fires.
		return false;
	}
	final MoreAppsPanel panel;
	private final BitmapDrawable pressedDrawable;
	private final BitmapDrawable normalDrawable;
}
