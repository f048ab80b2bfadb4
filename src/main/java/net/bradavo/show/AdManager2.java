package net.bradavo.show;

import android.content.Context;
import android.os.Handler;

import net.bradavo.show.model.AdItem;

/**
 * The source of type 3, under the names OfferController calls; it works as AdWallManager.
 * No adapter selects type 3.
 */
public class AdManager2 extends AdWallManager {

	public AdManager2(Context context, Handler handler) {
		super(context, handler);
	}

	public void loadAds() {
		requestAdList();
	}

	public void fetchDetail(String id, int serverId) {
		requestAdDetail(id, serverId);
	}

	public void reportDownload(AdItem item) {
		reportClick(item);
	}

	public void reportEvent(AdItem item, int actionType) {
		reportAction(item, actionType);
	}
}
