/*
 * Receives a row's action event with its adapter, item, holder and position.
 */
package net.bradavo.show;

import net.bradavo.show.model.AdItem;

public abstract interface ItemActionCallback
{
  public abstract void onItemAction(OfferAdapter adapter, AdItem item, ListItemView itemHolder, int position);
}
