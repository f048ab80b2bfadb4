package com.RalveRix;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The helper library's hold on the running application, set by the application's onCreate.
 */
public class RalveRix {

	public static Application app;

	/** The versionName of the package, or "" when the package manager does not know it. */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
