package app.ads.controller.util;

import app.ads.controller.AdWebController;

/** Run at exit: logs when the host never called the controller's destroy(). */
public class ShutdownHook extends Thread {

	private final AdWebController controller;

	public ShutdownHook(AdWebController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		try {
			AdWebController.assertDestroyed(controller);
		} catch (Exception e) {
			Log2.error(e.getMessage(), e);
		}
	}
}
