/*
 * Reports an e-mail click from a background thread, sending the owner's ad id, icon URL, ad type
 * and app key to the click endpoint through AdItem.reportEvent.
 */
package com.ellabex.cn.ad.click;

import com.ellabex.cn.banner.AdItem;
import com.ellabex.cn.config.AdConfig;

final class MailStatTask implements Runnable {
    private ActionClickListener owner;

    MailStatTask(ActionClickListener owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            AdItem.reportEvent(
                    AdConfig.clickUrl
                            + "?",
                    this.owner.ad.getAdId(),
                    this.owner.ad.getIconUrl(),
                    this.owner.adType,
                    this.owner.appKey, this.owner.context);
        } catch (Exception e) {
            // Failures are only printed, so a lost report never reaches the UI.
            e.printStackTrace();
        }

    }
}
