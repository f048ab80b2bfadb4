package com.adsmogo.offers.util;

public class MogoOffersUtil {
	/** The log tag of the offer adapters. */
	public static final String ADSMOGO = "MogoOffers";
}
