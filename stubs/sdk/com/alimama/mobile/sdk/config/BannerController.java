package com.alimama.mobile.sdk.config;

/** Stand-in for the Alimama banner controller. */
public class BannerController<T> {
	private final BannerProperties slot;
	private boolean shown;

	BannerController(BannerProperties slot) {
		this.slot = slot;
	}

	public void show() {
		shown = true;
		slot.request();
	}

	public void close() {
		shown = false;
	}

	public boolean isShown() {
		return shown;
	}

	public boolean onBackPressed() {
		return false;
	}
}
