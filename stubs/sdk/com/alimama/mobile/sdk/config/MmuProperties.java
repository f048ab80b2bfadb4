package com.alimama.mobile.sdk.config;

import android.app.Activity;

/** Stand-in for the Alimama ad SDK: what every ad slot is set up with. */
public class MmuProperties {
	public enum ACCT {
		VIEW
	}

	protected final Activity activity;
	protected final String slotId;
	protected ACCT acct;

	public MmuProperties(Activity activity, String slotId) {
		this.activity = activity;
		this.slotId = slotId;
	}

	public void setAcct(ACCT acct) {
		this.acct = acct;
	}

	/** Runs the slot. There is no ad server here, so no ad is shown. */
	public void run() {
	}
}
