/*
 * Receives a row click with its adapter, holder, item and position.
 */
package net.bradavo.show;

import net.bradavo.show.model.AdItem;

public abstract interface ItemClickCallback
{
  public abstract void onItemClick(OfferAdapter adapter, ListItemView itemHolder, AdItem item, int position);
}
