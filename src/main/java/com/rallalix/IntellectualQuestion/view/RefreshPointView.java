package com.rallalix.IntellectualQuestion.view;

/**
 * @Description: 用于刷新智力值的显示
 */
public interface RefreshPointView {
	/**
	 *@Description: 实现一个函数，该函数用于刷新显示值，一般选取为TextView形式
	 */
	public void refreshPoint();
}
