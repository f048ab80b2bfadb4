package cn.domob.video.control;

import android.content.Context;
import android.provider.Settings;

import java.io.File;

import cn.domob.video.download.VideoDownloader;

/**
 * Stand-in for the domob video SDK's control (the SDK can't be had): clears the video cache, keeps
 * the play frequency cap, and gives the two device ids the requests carry.
 */
public class VideoControl {

	private static int freqMax = 20;

	public static void clearCache(Context context) {
		File[] files = VideoDownloader.cacheDir(context).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		context.getSharedPreferences("domob_video_cache", Context.MODE_PRIVATE).edit().clear().commit();
	}

	public static void setFreqMax(int max) {
		freqMax = max;
	}

	/** The Android id, and the id of the cache folder's owner (this package). */
	public static String[] getDeviceIds(Context context) {
		return new String[] {
				Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
				context.getPackageName() };
	}
}
