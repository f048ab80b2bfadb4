package net.bradavo.show;

import net.bradavo.show.model.AdItem;

public abstract interface ItemActionCallback
{
  public abstract void onItemAction(OfferAdapter appAdapter, AdItem appItem, ListItemView appItemHolder, int paramInt);
}
