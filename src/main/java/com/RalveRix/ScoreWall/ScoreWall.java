package com.RalveRix.ScoreWall;

import android.app.Activity;

/**
 * The helper library's score wall wrapper. Points is the wall's balance; no wall is linked in this
 * build, so it stays 0 and the app's own balance stands.
 */
public class ScoreWall {

	public static int Points = 0;

	public static void callBack() {
	}

	public static void addPoints(Activity activity, int points) {
	}

	public static void spendPoints(Activity activity, int points) {
	}
}
