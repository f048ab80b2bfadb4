package com.RalveRix.Ad;

/**
 * The helper library's banner wrapper. Screens release every banner through GlobalDestroy when
 * they close; no banner SDK is linked in this build, so there is none to release.
 */
public class BannerAd {

	public static void GlobalDestroy() {
	}
}
