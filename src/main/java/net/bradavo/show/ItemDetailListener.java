/*
 * Opens MainLoadCavasDetailActivity for a tapped offer unless its status is 1, the state
 * OfferAdapter draws as in progress. If taskManager.checkOffer rejects the item a toast says no
 * details were found; otherwise the item goes as the "Apps" extra with request code 66, and
 * resultApp and resultHolder keep the item and row for the result.
 */
package net.bradavo.show;

import android.content.Intent;
import android.widget.Toast;

import net.bradavo.show.core.Logger2;
import net.bradavo.show.model.AdItem;

class ItemDetailListener implements ItemActionCallback {

	final MainLoadCavasActivity activity;

	ItemDetailListener(MainLoadCavasActivity offerlistactivity) {
		super();
		activity = offerlistactivity;
	}

	public void onItemAction(final OfferAdapter adapter,
			final AdItem item, final ListItemView view,
			final int position) {
		Logger2.verbose("xxx", "xxx");
		
		if (item.status != 1) {
			if (!activity.taskManager.checkOffer(item)) {
				Toast.makeText(activity.activity, "未找到此应用的详细信息",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(
						activity.activity,
						MainLoadCavasDetailActivity.class);
				intent.putExtra("Apps", item);
				activity.activity.startActivityForResult(
						intent, 66);
				activity.resultApp = item;
				activity.resultHolder = view;
			}
		}
	}
}
