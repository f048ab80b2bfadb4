package net.bradavo.show;

/**
 * Runs resolveLocation off the caller's thread, because it does blocking network I/O.
 */
class LocationTask implements Runnable {
	final OfferController controller;

	LocationTask(OfferController offerCtrl) {
		this.controller = offerCtrl;
	}

	@Override
	public void run() {
		this.controller.resolveLocation();
	}
}
