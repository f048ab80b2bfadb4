package com.alimama.mobile.sdk.config;

import com.alimama.mobile.sdk.MMUSDK;

/** Stand-in for the Alimama ad SDK factory. */
public class MMUSDKFactory {
	private static final MMUSDK sdk = new MMUSDK();

	public static MMUSDK getMMUSDK() {
		return sdk;
	}
}
