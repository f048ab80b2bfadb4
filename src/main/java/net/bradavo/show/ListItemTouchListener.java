/*
 * Swaps a ListItemView's container background between the two drawables it is given: pressed on
 * down, and normal again on up or cancel.
 */
package net.bradavo.show;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import net.bradavo.show.core.Logger2;

class ListItemTouchListener implements View.OnTouchListener
{
	private final BitmapDrawable normalBackground;
	private final BitmapDrawable pressedBackground;
	final ListItemView item;

	/**
	 * The pressed drawable comes before the normal one, the reverse of the field order;
	 * ListItemView passes background_click first, then background.
	 */
	ListItemTouchListener(ListItemView item, BitmapDrawable pressBackground, BitmapDrawable normalBackground)
	{
		this.item = item;
		this.normalBackground = normalBackground;
		this.pressedBackground = pressBackground;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{

		Logger2.verbose("offer", event.getAction());
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:

			item.container.setBackgroundDrawable(pressedBackground);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			item.container.setBackgroundDrawable(normalBackground);
			break;
		// Move and other actions keep the current background, so a drag stays pressed until an up
		// or cancel arrives.
		case MotionEvent.ACTION_MOVE:
		default:
			break;
		}
		// Returning false lets the event continue to other handlers.
		return false;
	}

}
