/*
 * Parses comment-list replies from the server; both methods first require the top-level result
 * field to equal "ok" and return false otherwise, including when the text is not valid JSON.
 */
package com.rallalix.IntellectualQuestion.comment;

import com.RalveRix.ZLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaserDataManager {
	private static final String TAG = "PaserDataManager";

	/**
	 * Appends one Comment per clist entry to the caller's list and returns true; if an entry lacks
	 * a field, the comments added before it stay in mlist while the method returns false.
	 */
	public boolean paserJsonToComment(List<Comment> mlist,String jsonString){
		boolean res = false;
		try {
			JSONObject jObj = new JSONObject(jsonString);
			String result = jObj.getString("result");
			if ("ok".equals(result)) {
				JSONArray jArray = jObj.getJSONArray("clist");// 获取JSONArray
				ZLog.d(TAG, result);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jArrayObj = (JSONObject) jArray.opt(i);// 获取数组对象
					Comment comment = new Comment();
					comment.setID(jArrayObj.getInt("id"));
					comment.setPubTime(jArrayObj.getString("pubtime"));
					comment.setPubUser(jArrayObj.getString("pubuser"));
					comment.setStatus(jArrayObj.getInt("status"));
					comment.setPuzzleContent(jArrayObj.getString("content"));
					comment.setUserHead(jArrayObj.getString("userhead"));
					mlist.add(comment);
				}
				res = true;
			}
		} catch (JSONException e) {
			res = false;
			ZLog.e(TAG, "解析JsontoComment失败", e);
		}

		return res;
	}

	public boolean paserHasMore(String jsonString) {
		boolean res = false;
		try {
			ZLog.e(TAG, "解析HasMore" + jsonString);
			JSONObject jObj = new JSONObject(jsonString);
			String result = jObj.getString("result");
			ZLog.e(TAG, "解析result" + result);
			if ("ok".equals(result)) {
				// hasmore is compared as the string "true"; a missing key throws and lands in the
				// catch, giving false.
				String hasmore = jObj.getString("hasmore");
				ZLog.e(TAG, "解析hasmore1=" + hasmore);
				ZLog.e(TAG, "解析hasmore2=" + "true".equals(hasmore));
				if ("true".equals(hasmore)) {
					ZLog.e(TAG, "返回true" + "true".equals(hasmore));
					res = true;
				}

			}
		} catch (JSONException e) {
			ZLog.e(TAG, "从catch返回");
		}
		return res;
	}
}
