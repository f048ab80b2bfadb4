package net.bradavo.show;

import android.content.Context;
import android.os.Handler;

import net.bradavo.show.model.AdItem;

/**
 * The source of type 1, under the names OfferController calls; it works as AdWallManager.
 * No adapter selects type 1.
 */
public class AdWallManager2 extends AdWallManager {

	public AdWallManager2(Context context, Handler handler) {
		super(context, handler);
	}

	public void loadAds() {
		requestAdList();
	}

	public void fetchAppDetail(String id, int serverId) {
		requestAdDetail(id, serverId);
	}

	public void reportDownload(AdItem item) {
		reportClick(item);
	}
}
