/*
 * Pairs a two-entry int array with index constants: metaButtonBarStyle reads element 0 and
 * metaButtonBarButtonStyle reads element 1.
 */
package com.rallalix.IntellectualQuestion;

public final class ButtonBarStyleable {
	public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
	public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
	public static final int[] ButtonBarContainerTheme = {
		2130771968, 2130771969
	};
}
