/*
 * Tracks, in static state shared by every caller, whether the app has left the foreground, and
 * re-launches a chosen activity on return. isAppOnForeground looks for a running process named
 * after the package with foreground importance. onStop clears the flag when that check fails.
 * onResume starts the given activity whenever the flag is clear and then sets it. The flag starts
 * false, so the first onResume after class load also launches the activity.
 */
package com.rallalix.IntellectualQuestion.ad;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class AppOnForeground {
	
	/**
	 * Static, so all activities share one flag for the whole process.
	 */
	private static boolean isActive = false;

	public static boolean isAppOnForeground(Activity activity) {
	    // Returns a list of application processes that are running on the
	    // device

	    ActivityManager activityManager = (ActivityManager) activity
	            .getApplicationContext().getSystemService(
	                    Context.ACTIVITY_SERVICE);
	    String packageName = activity.getApplicationContext().getPackageName();

	    List<RunningAppProcessInfo> appProcesses = activityManager
	            .getRunningAppProcesses();
	    // No process list is treated as not in the foreground.
	    if (appProcesses == null) {
	        return false;
	    }
	    // Only a process whose name equals the package name and whose importance is
	    // IMPORTANCE_FOREGROUND counts; a secondary process such as "pkg:remote" does not match.
	    for (RunningAppProcessInfo appProcess : appProcesses) {
	        // The name of the process that this object is associated with.
	        if (appProcess.processName.equals(packageName)
	                && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	            return true;
	        }
	    }
	    return false;
	}
	
    public static void onStop(Activity activity){
    	// Checked at onStop, so switching between the app's own activities keeps the flag set.
    	if (!isAppOnForeground(activity)) {
    		  Log.i("TAG", "app 进入后台 --");
    		System.out.println("322--houtai");
    		isActive = false;
      
    	}
    }
    
	public static void onResume(Activity activity, Class<? extends Activity> cls){
		// Example: after the app goes to the background, onStop clears the flag; the next onResume
		// launches cls once and sets it again, so later resumes do nothing.
		if (!isActive) {
	        Intent intent = new Intent();
	        intent.setClass(activity, cls);
	        activity.startActivity(intent);
	        isActive = true;
		}
	}
	
	
}
