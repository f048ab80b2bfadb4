/*
 * Forwards a click on a list row view to the adapter's actionListener, passing the item, view
 * holder and position captured when the listener was created.
 */
package net.bradavo.show;

import android.view.View;

import net.bradavo.show.model.AdItem;

class ItemActionListener
  implements View.OnClickListener
{
  private final AdItem itemData;
  private final ListItemView itemHolder;
  private final int position;
  final OfferAdapter adapter;

  ItemActionListener(OfferAdapter adapter, AdItem item, ListItemView itemHolder, int position)
  {
    this.adapter = adapter;
    this.itemData = item;
    this.itemHolder = itemHolder;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    // The callback is looked up at click time, so one set on the adapter later still gets clicks;
    // while none is set, the click is dropped.
    if (adapter.actionListener != null)
      adapter.actionListener.onItemAction(adapter, this.itemData, this.itemHolder, this.position);
  }

}
