/*
 * Cancels the dialog whose button was pressed; OfferListHandler attaches it to the Cancel button
 * of its debug error dialog.
 */
package net.bradavo.show;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final OfferListHandler handler;

	CancelClickListener(OfferListHandler offerlisthandler) {
		handler = offerlisthandler;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
