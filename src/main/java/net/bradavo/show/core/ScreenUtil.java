/*
 * Static screen helpers whose results are cached in static fields for the life of the process. It
 * covers density (worked out as in DensityHelper), the screen size as {short side, long side} and
 * a coarse bucket taken from the short side. The scaling helpers multiply by density and leave the
 * value unchanged when density is not positive.
 */
package net.bradavo.show.core;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.adsmogo.offers.util.MogoOffersUtil;

/**
 * Screen related utility methods.
 * 
 */
public class ScreenUtil {

	/*
	 * get the density based on the target sdk version
	 */
	private static double density = -1;

	/**
	 * e.g. scale(10, 1.5) gives 15.0, while a density of 0 or -1 returns 10.
	 */
	public static double scale(double unscaled, double density) {
		return density > 0 ? unscaled * density : unscaled;
	}

	public static double getDensity(Activity activity) {
		if(density == -1) {
			try {
				int target = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0).targetSdkVersion;
				if(target < 4) {
					density = 1;
				}
				
				else {
					DisplayMetrics dm = new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
					density = dm.density;
				}
			}
			catch(Exception e) {
				Log.e(MogoOffersUtil.ADSMOGO, "get density error", e);
				density = 1;
			}
		}
		return density;
	}
	
	/**
	 * The cast truncates toward zero, so 15 at density 1.5 gives 22.5, which becomes 22.
	 */
	public static int scaleToInt(int unscaled, double density) {
		return (int) scale(unscaled, density);
	}
	
	private static int[] screenSize;

	public static int[] getScreenSize(Context ctx) {
		// Computed once; a later rotation or resize does not change the cached pair.
		if (null == screenSize || screenSize.length <= 1) {
			// 先获取当前窗口
			final WindowManager wm = (WindowManager) ctx
					.getSystemService(Context.WINDOW_SERVICE);
			// 获取屏幕参数
			int w = wm.getDefaultDisplay().getWidth();
			int h = wm.getDefaultDisplay().getHeight();
			// 短边在前
			if (h > w) {
				screenSize = new int[] { w, h };
			} else {
				screenSize = new int[] { h, w };
			}
		}
		return screenSize;
	}

	private static int densityBucket = -1;

	/**
	 * Maps the shorter screen side to a bucket: 240 gives 1, 320 gives 2, 480 gives 3 and any
	 * other width gives 0. The result is cached after the first call.
	 */
	public static int getDensityBucket(Context context) {
		if (densityBucket != -1) {
			return densityBucket;
		}
		final int[] screenSize = ScreenUtil.getScreenSize(context);
		if (screenSize[0] > screenSize[1]) {
			switch (screenSize[1]) {
			case 240:
				densityBucket = 1;
				break;
			case 320:
				densityBucket = 2;
				break;
			case 480:
				densityBucket = 3;
				break;
			default:
				densityBucket = 0;
				break;
			}
		} else {
			switch (screenSize[0]) {
			case 240:
				densityBucket = 1;
				break;
			case 320:
				densityBucket = 2;
				break;
			case 480:
				densityBucket = 3;
				break;
			default:
				densityBucket = 0;
				break;
			}
		}
		return densityBucket;
	}
}
