package net.bradavo.show;

import android.view.View;

import net.bradavo.show.model.AdItem;

class ItemActionListener
  implements View.OnClickListener
{
  private final AdItem itemData;
  private final ListItemView itemHolder;
  private final int position;
  final OfferAdapter detail;

  ItemActionListener(OfferAdapter paramAppAdapter, AdItem paramAppItem, ListItemView paramAppItemHolder, int paramInt)
  {
    this.detail = paramAppAdapter;
    this.itemData = paramAppItem;
    this.itemHolder = paramAppItemHolder;
    this.position = paramInt;
  }

  @Override
  public void onClick(View paramView) {
    if (detail.actionListener != null)
      detail.actionListener.onItemAction(detail, this.itemData, this.itemHolder, this.position);
  }

}
