package com.rallalix.IntellectualQuestion.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options shared by the screens that show question pictures through Universal Image
 * Loader: cached in memory and on disk.
 */
public class ImageOption {

	public static DisplayImageOptions getBasicImageOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}
}
