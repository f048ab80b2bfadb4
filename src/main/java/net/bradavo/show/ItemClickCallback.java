package net.bradavo.show;

import net.bradavo.show.model.AdItem;

public abstract interface ItemClickCallback
{
  public abstract void onItemClick(OfferAdapter appAdapter, ListItemView appItemHolder, AdItem appItem, int paramInt);
}
