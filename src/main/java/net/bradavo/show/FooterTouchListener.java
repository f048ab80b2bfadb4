/*
 * Turns touch actions on the footer's button row into background changes: down shows the pressed
 * images, while up and cancel restore the normal ones.
 */
package net.bradavo.show;

import android.view.MotionEvent;
import android.view.View;

import net.bradavo.show.core.Logger2;

class FooterTouchListener implements View.OnTouchListener
{
	final FooterBar footer;

	FooterTouchListener(FooterBar footer)
	{
		this.footer = footer;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{

		// Every raw action code is logged, including moves, which change nothing.
		Logger2.verbose("offer", event.getAction());
		switch (event.getAction())
		{
		case MotionEvent.ACTION_CANCEL:
			footer.resetBackground();
			break;
		case MotionEvent.ACTION_DOWN:
			footer.pressBackground();
			break;
		case MotionEvent.ACTION_UP:
			footer.resetBackground();
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
