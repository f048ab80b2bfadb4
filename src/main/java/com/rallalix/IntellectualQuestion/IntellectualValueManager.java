/*
 * Holds the user's intelligence score and counts of right and wrong answers. init loads them from
 * SharedPreferences named after the app name. The score is mirrored into up to two TextViews.
 * addValue changes the local score and clamps it at zero, while addWallValue and cutWallValue go
 * through ScoreWall and copy its Points back. getValue prefers ScoreWall.Points whenever it is
 * nonzero.
 */
package com.rallalix.IntellectualQuestion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;

import com.RalveRix.ScoreWall.ScoreWall;

import java.text.DecimalFormat;

public class IntellectualValueManager {
	/** 智力题的分值对象 */
	private static IntellectualValueManager intellectualValueManager;
	/** 显示的分值 */
	private static TextView valueText;
	/**
	 * Optional and null-checked before each update; valueText, by contrast, is used by addValue
	 * without a check, so setValueText must come first.
	 */
	private static TextView valueText_detail;
	/** 用户智力值的初始值 */
	public static int INIT_VALUE = 200;
	/** 智力值分值预设的最小值 */
	public static final int MIN_VALUE = 0;
	/** 键用来获得分值的数值tag */
	public static final String VALUE_TAG = "value_tag";
	/** 键用来获得用户智力题答对的次数 */
	public static final String RIGHT_COUNT = "rigth_count";
	public static final String WRONG_COUNT = "wrong_count";
	/** 分值记录 */
	private int value;
	private int rigthCount = 0;
	private int wrongCount = 0;
	private double rightPercent;
	private Context context;

	public void setValueText(TextView iValueText) {
		valueText = iValueText;

	}

	public void setValueText_detail(TextView text_detail) {
		valueText_detail = text_detail;

	}

	private IntellectualValueManager() {

	}

	synchronized public static IntellectualValueManager getInstance() {
		if (intellectualValueManager == null) {
			intellectualValueManager = new IntellectualValueManager();
		}
		return intellectualValueManager;
	}

	public void edit() {
	}

	/**
	 * With -1 stored, a later addValue(5) gives 4, unless a nonzero ScoreWall.Points takes over in
	 * getValue.
	 */
	public void resetValue() {
		this.value = -1;

	}

	/**
	 * Clamps at 0, so a score of 3 plus -10 becomes 0. The text shown comes from getValue, so a
	 * nonzero ScoreWall.Points wins over this local sum.
	 */
	public void addValue(int value) {
		this.value += value;
		if (this.value < 0) {
			this.value = 0;
		}
		valueText.setText(MainApp.getInstance().intellectualValueManager
				.getValue() + "");
		if (valueText_detail != null) {
			valueText_detail
					.setText(MainApp.getInstance().intellectualValueManager
							.getValue() + "");
		}
		edit();
	}

	/**
	 * The local score is not computed here; it is copied from ScoreWall.Points after addPoints and
	 * callBack.
	 */
	public void addWallValue(Activity context, int value) {
		ScoreWall.addPoints(context, value);

		ScoreWall.callBack();
		this.value = ScoreWall.Points;
		Log.d("updatePoint", "addWallValue=" + ScoreWall.Points);
		if (valueText_detail != null) {
			valueText_detail
					.setText(MainApp.getInstance().intellectualValueManager
							.getValue() + "");
		}
	}

	public void cutWallValue(Activity context, int value) {
		ScoreWall.spendPoints(context, value);

		ScoreWall.callBack();
		this.value = ScoreWall.Points;
		Log.d("智力题分值管理", "现在更新完的从FLL得到的智力值是" + this.value);
		if (valueText_detail != null) {
			valueText_detail
					.setText(MainApp.getInstance().intellectualValueManager
							.getValue() + "");
		}
	}

	/**
	 * A Points value of 0 is treated as no wall score, so the stored value, such as 200 from init,
	 * is returned.
	 */
	public int getValue() {
		if (ScoreWall.Points != 0) {
			this.value = ScoreWall.Points;
		}
		Log.e(
				" IntellectualValueManager.scorePoint",
				" value value=" + value);
		return value;
	}

	/**
	 * Missing keys default to INIT_VALUE (200) for the score and to 0 for both counts.
	 */
	public void init(Context context) {
		this.context = context;
		SharedPreferences sp = context.getSharedPreferences(context
				.getResources().getString(R.string.app_name),
				context.MODE_PRIVATE);
		value = sp.getInt(VALUE_TAG, INIT_VALUE);
		rigthCount = sp.getInt(RIGHT_COUNT, 0);
		wrongCount = sp.getInt(WRONG_COUNT, 0);
	}

	public int getRigthCount() {
		return rigthCount;
	}

	/**
	 * Negative counts are stored as 0.
	 */
	public void setRigthCount(int rigthCount) {
		this.rigthCount = rigthCount;
		if (this.rigthCount < 0) {
			this.rigthCount = 0;
		}

	}

	/**
	 * 获得答对题目的几率
	 */
	public String getRightPercent() {
		// Returns an empty string when nothing has been answered, which avoids dividing 0 by 0.
		if (rigthCount + wrongCount == 0) {
			return "";
		}
		rightPercent = rigthCount / (double) (rigthCount + wrongCount);
		// One right out of three gives "33.33", and four wrong with none right gives ".00",
		// because the "#" drops a leading zero.
		DecimalFormat fnum = new DecimalFormat("#.00");
		return fnum.format(100 * rightPercent);

	}

	public int getWrongCount() {
		return wrongCount;
	}

	public void setWrongCount(int wrongCount) {
		this.wrongCount = wrongCount;
		if (this.wrongCount < 0) {
			this.wrongCount = 0;
		}

	}
}
