/*
 * Forwards a click on a list row to the adapter's itemListener, passing the view holder, item and
 * position captured when the listener was created.
 */
package net.bradavo.show;

import android.view.View;

import net.bradavo.show.model.AdItem;

class ItemClickListener
  implements View.OnClickListener
{
  private final ListItemView itemHolder;
  private final AdItem itemData;
  private final int position;
  final OfferAdapter adapter;
  
  ItemClickListener(OfferAdapter adapter, ListItemView listItemView, AdItem item, int position)
  {
    this.adapter = adapter;
    this.itemHolder = listItemView;
    this.itemData = item;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    // Looked up at click time, so a missing callback just drops the click. The holder comes before
    // the item here, unlike ItemActionCallback.
    if (adapter.itemListener != null)
      adapter.itemListener.onItemClick(adapter, this.itemHolder, this.itemData, this.position);
  }

}
