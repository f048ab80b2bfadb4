/*
 * Gives a list row's action button a pressed look, choosing the images by the row item's status.
 * It swaps between the click and normal drawables that the adapter holds for all rows. Statuses 0,
 * 1, 2 and 3 each have their own pair, and 4 and 5 share the run pair. Any other status leaves the
 * background untouched.
 */
package net.bradavo.show;

import android.view.MotionEvent;
import android.view.View;

import net.bradavo.show.model.AdItem;

class ButtonTouchListener
  implements View.OnTouchListener
{
  private final ListItemView itemHolder;
  private final AdItem itemData;
  final OfferAdapter adapter;
  
  ButtonTouchListener(OfferAdapter adapter, AdItem item, ListItemView listItemView)
  {
    this.adapter = adapter;
    this.itemData = item;
    this.itemHolder = listItemView;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Status is read on every event, not stored. If it changes between press and release, the
    // release applies the new status's normal image.
    switch (itemData.status) {
    case 0:
      // Only down, up and cancel change the image; moves keep whatever is showing.
      if (event.getAction() == MotionEvent.ACTION_DOWN)
        itemHolder.actionButton.setBackgroundDrawable(adapter.downloadClick);
      else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
        itemHolder.actionButton.setBackgroundDrawable(adapter.downloadNormal);
      break;
    case 1:
      if (event.getAction() == MotionEvent.ACTION_DOWN)
        itemHolder.actionButton.setBackgroundDrawable(adapter.pauseClick);
      else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
        itemHolder.actionButton.setBackgroundDrawable(adapter.pauseNormal);
      break;
    case 2:
      if (event.getAction() == MotionEvent.ACTION_DOWN)
        itemHolder.actionButton.setBackgroundDrawable(adapter.continueClick);
      else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
        itemHolder.actionButton.setBackgroundDrawable(adapter.continueNormal);
      break;
    case 3:
      if (event.getAction() == MotionEvent.ACTION_DOWN)
        itemHolder.actionButton.setBackgroundDrawable(adapter.installClick);
      else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
        itemHolder.actionButton.setBackgroundDrawable(adapter.installNormal);
      break;
    case 4:
    case 5:
      if (event.getAction() == MotionEvent.ACTION_DOWN)
        itemHolder.actionButton.setBackgroundDrawable(adapter.runClick);
      else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
        itemHolder.actionButton.setBackgroundDrawable(adapter.runNormal);
      }
    }

    // Returns false, so the touch still reaches the button's click handling.
    return false;
  }

}
