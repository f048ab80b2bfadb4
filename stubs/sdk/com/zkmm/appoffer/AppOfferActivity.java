package com.zkmm.appoffer;

/**
 * Stand-in for the zkmm (Adwo) wall screen, whose presence the offer adapter checks. It shows
 * nothing.
 */
public class AppOfferActivity {
}
