package net.bradavo.show;

import android.view.MotionEvent;
import android.view.View;

import net.bradavo.show.core.Logger2;

/**
 * Shows the pressed images on DOWN and restores the normal ones on UP or CANCEL.
 */
class ActionButtonTouchListener implements View.OnTouchListener {
	ActionButtonTouchListener(final ActionButton owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Logger2.verbose("offer", event.getAction());
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.owner.applyPressedBackground();
			break;
		case MotionEvent.ACTION_CANCEL:
			this.owner.applyNormalBackground();
			break;
		case MotionEvent.ACTION_UP:
			this.owner.applyNormalBackground();
			break;
		}	
		// Returning false means UP and CANCEL arrive only if the view's own onTouchEvent consumes
		// DOWN, as it does when the view is clickable.
		return false;
	}

	final ActionButton owner;
}
