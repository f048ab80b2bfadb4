/*
 * Keeps the user's score together with right and wrong answer counters, mirrors the score into one
 * or two text views, and persists all three in the app's SharedPreferences. The point wall's
 * points drive the score: the sync methods push a change to the wall, read its points back into
 * value, refresh the views and save. init must run before save, since save uses the stored
 * context. setScoreView must run before any method that updates the views.
 */
package com.rallalix.IntellectualQuestion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;

import com.RalveRix.wall.PointWall;

import java.text.DecimalFormat;

public class ScoreManager {
	/**
	 * 答对计数器
	 */
	private int rightCount = 0;
	/**
	 * 答错计数器
	 */
	private int wrongCount = 0;
	/**
	 * 智力值默认值
	 */
	public static long DEFAULT_VALUE = 200;
	//计算准确率
	private double accuracy;
	
	/**
	 * Static, so a view set through any instance is shared by every ScoreManager.
	 */
	private static TextView scoreView;
	private static TextView secondaryScoreView;
	private Context context;

	private long value;

	private static ScoreManager instance;

	/**
	 * Lazily creates one shared instance; synchronized so two threads cannot both create it.
	 */
	public static synchronized ScoreManager getInstance() {
		if (instance == null) {
			instance = new ScoreManager();
		}
		return instance;
	}

	private ScoreManager() {

	}

	
	public void addValue(int value) {
		this.value = this.value + value;
		// Clamps at zero: a value of 50 with -80 added becomes 0, not -30.
		if (this.value < 0) {
			this.value = 0;
		}
		scoreView.setText(MainApp.getInstance().scoreManager.getScore()+"");
		if(secondaryScoreView !=null){
			secondaryScoreView.setText(MainApp.getInstance().scoreManager.getScore()+"");
		}
		save();
	}

	public void syncWallValue(Activity activity, int value) {
			PointWall.addPoints(activity, value);
		//同步积分墙value到智力值
		PointWall.queryPoints();
		this.value = PointWall.points;
		Log.d("updatePoint", "addWallValue=" + PointWall.points);
		scoreView.setText(MainApp.getInstance().scoreManager.getScore()+"");
		if(secondaryScoreView !=null){
			secondaryScoreView.setText(MainApp.getInstance().scoreManager.getScore()+"");
		}
		save();
	}

	public void init(Context context) {
		this.context = context;
		SharedPreferences prefs = context.getSharedPreferences(
				context.getResources().getString(R.string.app_name),
				Context.MODE_PRIVATE);
		// Missing keys fall back to 200 for the score and 0 for each counter.
		value = prefs.getLong(VALUE_TAG_KEY, DEFAULT_VALUE);
		rightCount = prefs.getInt(RIGHT_COUNT_KEY, DEFAULT_COUNT);
		wrongCount = prefs.getInt(WRONG_COUNT_KEY, DEFAULT_COUNT);

	}

	public void setScoreView(TextView scoreView) {
		this.scoreView = scoreView;
	}

	/**
	 * These keys name stored data; changing one resets that value to its default on the next init.
	 */
	public static final String VALUE_TAG_KEY = "value_tag";
	public static final String RIGHT_COUNT_KEY = "rigth_count";
	public static final String WRONG_COUNT_KEY = "wrong_count";
	
	public static final int DEFAULT_COUNT = 0;

	public void save() {
		SharedPreferences prefs = context.getSharedPreferences(
				context.getResources().getString(R.string.app_name),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(VALUE_TAG_KEY, value);
		editor.putInt(RIGHT_COUNT_KEY, rightCount);
		editor.putInt(WRONG_COUNT_KEY, wrongCount);
		// commit writes synchronously, so this call blocks until the preferences are stored.
		editor.commit();
	}

	public void setRightCount(int rightCount) {
		this.rightCount = rightCount;
		if (this.rightCount < 0) {
			this.rightCount = 0;
		}
	}

	/**
	 * Same flow as syncWallValue, but it updates the wall instead of adding to it, inside a
	 * connect/disconnect pair.
	 */
	public void refreshFromFll(Activity activity, int value) {
		// 1.同步积分墙的智力值
		PointWall.connect(activity);
		PointWall.updatePoints(activity, value);
		PointWall.queryPoints();
		PointWall.disconnect(activity);
		// 2.更新之后取回智力值
		this.value = PointWall.points;
		Log.d("智力题分值管理", "现在更新完的从FLL得到的智力值是" + this.value);
		scoreView.setText(MainApp.getInstance().scoreManager.getScore()+"");
		if(secondaryScoreView !=null){
			secondaryScoreView.setText(MainApp.getInstance().scoreManager.getScore()+"");
		}
		save();

	}
	public void setSecondaryScoreView(TextView secondaryScoreView){
		this.secondaryScoreView = secondaryScoreView;
	}

	public void reset() {
		value = -1;
	}

	public void setWrongCount(int wrongCount) {
		this.wrongCount = wrongCount;
		if (this.wrongCount < 0) {
			this.wrongCount = 0;
		}
	}

	public long getScore() {
		// A nonzero wall balance overrides the local value; a zero balance leaves value, such as
		// the default 200, in place.
		if (PointWall.points != 0)
			value = PointWall.points;
		Log.e(" IntellectualValueManager.scorePoint", " value value=" + value);
		return value;
	}

	public int getRightCount() {
		return rightCount;
	}

	public int getWrongCount() {
		return wrongCount;
	}
	
	public String getAccuracy(){
		// With no answers it returns an empty string rather than dividing by zero.
		if((rightCount + wrongCount ) == 0){
			return "";
		}
		accuracy = ((double) rightCount) / (rightCount + wrongCount);
		// 3 right and 1 wrong give 0.75, formatted as 75.00; 0 right gives .00, because # drops
		// the leading zero.
		DecimalFormat format = new DecimalFormat("#.00");
		return format.format(accuracy*100);
	}
}
