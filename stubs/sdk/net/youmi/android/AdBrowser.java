package net.youmi.android;

/**
 * Stand-in for the Youmi SDK's wall browser, whose presence the offer adapter checks. It shows
 * nothing.
 */
public class AdBrowser {
}
