/*
 * Shows the activity's ad list a page at a time whenever a message arrives, ignoring the message's
 * content; the page size is the "ps" config value and activity.stage counts the pages shown.
 */
package net.bradavo.show;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import net.bradavo.show.model.AdItem;

class PagingHandler extends Handler {
	final MainLoadCavasActivity activity;

	PagingHandler(MainLoadCavasActivity activity) {
		this.activity = activity;
	}

	@Override 
    public void handleMessage(Message msg) { 
		int ps = new OfferConfig(activity.activity).getInt("ps");
        // Example with ps 10 and 25 items: at stage 2 the first 20 are shown; at stage 3 all 25
        // are shown and the footer is disabled; a later call finds nothing left to show.
        if(activity.appList.size() > activity.stage * ps){
            List<AdItem> listAds = activity.appList.subList(0,activity.stage * ps);
			activity.adapter.setItems(listAds);
			activity.adapter.notifyDataSetChanged();
			activity.layout.moreFooter.showButtons();
			activity.stage++;
        } else {
        	ArrayList<AdItem> listAds = activity.appList;
    		if (activity.appList.size() <= ps * (activity.stage - 1)) {
    			activity.layout.moreFooter.showButtons();
    			activity.layout.setFooterViewEnable(false);
    		} else {
	    		activity.adapter.setItems(listAds);
	    		activity.adapter.notifyDataSetChanged();
	    		activity.layout.moreFooter.showButtons();
	    		activity.stage++;
	    		activity.layout.setFooterViewEnable(false);
    		}
        }
    } 
}
