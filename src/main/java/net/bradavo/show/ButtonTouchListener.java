package net.bradavo.show;

import android.view.MotionEvent;
import android.view.View;

import net.bradavo.show.model.AdItem;

class ButtonTouchListener
  implements View.OnTouchListener
{
  private final ListItemView itemHolder;
  private final AdItem itemData;
  final OfferAdapter detail;
  
  ButtonTouchListener(OfferAdapter paramAppAdapter, AdItem paramAppItem, ListItemView listItemView)
  {
    this.detail = paramAppAdapter;
    this.itemData = paramAppItem;
    this.itemHolder = listItemView;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    switch (itemData.status) {
    case 0:
      if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
        itemHolder.actionButton.setBackgroundDrawable(detail.downloadClick);
      else if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP) || (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL))
        itemHolder.actionButton.setBackgroundDrawable(detail.downloadNormal);
      break;
    case 1:
      if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
        itemHolder.actionButton.setBackgroundDrawable(detail.pauseClick);
      else if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP) || (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL))
        itemHolder.actionButton.setBackgroundDrawable(detail.pauseNormal);
      break;
    case 2:
      if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
        itemHolder.actionButton.setBackgroundDrawable(detail.continueClick);
      else if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP) || (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL))
        itemHolder.actionButton.setBackgroundDrawable(detail.continueNormal);
      break;
    case 3:
      if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
        itemHolder.actionButton.setBackgroundDrawable(detail.installClick);
      else if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP) || (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL))
        itemHolder.actionButton.setBackgroundDrawable(detail.installNormal);
      break;
    case 4:
    case 5:
      if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
        itemHolder.actionButton.setBackgroundDrawable(detail.runClick);
      else if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP) || (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL)) {
        itemHolder.actionButton.setBackgroundDrawable(detail.runNormal);
      }
    }

    return false;
  }

}
