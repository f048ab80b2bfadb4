/*
 * Routes an item click to activity.handleTap with the item, its row and 0, ignoring the adapter
 * and position it is given.
 */
package net.bradavo.show;

import net.bradavo.show.core.Logger2;
import net.bradavo.show.model.AdItem;

class ItemDownloadListener implements ItemClickCallback {

	final MainLoadCavasActivity activity;

	ItemDownloadListener(MainLoadCavasActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(OfferAdapter adapter,
			final ListItemView view, final AdItem item,
			final int position) {
		Logger2.verbose("yyy", "yyy/" + item.status);
		activity.handleTap(item, view, 0);
	}
}
