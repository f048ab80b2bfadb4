/*
 * Works out the screen density once and keeps it in a static field for all later calls. It uses 1
 * when the app targets an SDK below 4 or when the lookup throws.
 */
package net.bradavo.show.core;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen related utility methods.
 * 
 */
public class DensityHelper {

	/*
	 * get the density based on the target sdk version
	 */
	static float density = -1;

	public static double getDensity(Activity activity) {
		// -1 means not yet computed; every branch below sets a value, so the lookup runs at most
		// once per process.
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
				Logger2.error("", "get density error", e);
				density = 1;
			}
		}
		return density;
	}

}
