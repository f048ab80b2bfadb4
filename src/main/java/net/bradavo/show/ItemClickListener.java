package net.bradavo.show;

import android.view.View;

import net.bradavo.show.model.AdItem;

class ItemClickListener
  implements View.OnClickListener
{
  private final ListItemView itemHolder;
  private final AdItem itemData;
  private final int position;
  final OfferAdapter detail;
  
  ItemClickListener(OfferAdapter paramAppAdapter, ListItemView listItemView, AdItem paramAppItem, int paramInt)
  {
    this.detail = paramAppAdapter;
    this.itemHolder = listItemView;
    this.itemData = paramAppItem;
    this.position = paramInt;
  }

  @Override
  public void onClick(View paramView) {
    if (detail.itemListener != null)
      detail.itemListener.onItemClick(detail, this.itemHolder, this.itemData, this.position);
  }

}
