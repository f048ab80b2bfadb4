/*
 * Supplies the built-in list of question categories, merges the saved question-id lists of older
 * category ids into the current ones, and reports whether the active category is the daily
 * recommendation. Each merge opens a QuestionClassIndexManager per old id to load its saved list,
 * unions the ids, and writes them back through a manager for the new id.
 */
package com.rallalix.IntellectualQuestion.question;

import android.content.Context;

import com.rallalix.IntellectualQuestion.QuestionManager;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.entity.QuestionClass;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class QuestionClassCommon {

	/**
	 * Class id the active manager must hold for isCurrentRecommendType to return true; it is not
	 * among the defaults below.
	 */
	public static String DAILY_RECOMMEND_TYPE_NAME = "recommend";

	/**
	 * Builds a fresh list on every call; the first argument of each entry is the class id that
	 * QuestionClassIndexManager uses as its preference key.
	 */
	static public ArrayList<QuestionClass> getDefaultQuestionClass() {
		ArrayList<QuestionClass> classList = new ArrayList<QuestionClass>();
		classList.add(QuestionClass.getQuestionClass("i_am_detective", "我是大侦探", R.drawable.type_i_am_detector, 0));
		classList.add(QuestionClass.getQuestionClass("best_math", "最强数学家", R.drawable.type_best_math, 0));
		classList.add(QuestionClass.getQuestionClass("no_pic_say_what", "没图说个啥", R.drawable.type_no_pic_say_what, 0));
		classList.add(QuestionClass.getQuestionClass("twister", "脑筋急转弯", R.drawable.type_twister, 0));
		classList.add(QuestionClass.getQuestionClass("fun", "万万没想到", R.drawable.type_wanwan_no_think, 0));
		classList.add(QuestionClass.getQuestionClass("all", "所有主题", R.drawable.type_all, 0));
		return classList;
	}

	static public void transferFromDBV1ToV2(Context context) {
		{
			// merge detective
			List<QuestionClass> oldQCList = getQuestionClasses("detective", "logic");
			String newName = "i_am_detective";
			mergeClasses(context, oldQCList, newName);
		}
		{
			// merge math
			List<QuestionClass> oldQCList = getQuestionClasses("math", "number");
			String newName = "best_math";
			mergeClasses(context, oldQCList, newName);
		}
		{
			// merge picture
			List<QuestionClass> oldQCList = getQuestionClasses("picture", "vision");
			String newName = "no_pic_say_what";
			mergeClasses(context, oldQCList, newName);
		}
	}

	private static List<QuestionClass> getQuestionClasses(String... IDs) {
		ArrayList<QuestionClass> qcList = new ArrayList<QuestionClass>();
		for(String id : IDs) {
			// Only the id is filled in, because the index manager keys its saved data by class id
			// alone.
			qcList.add(QuestionClass.getQuestionClass(id, "", 0, 0));
		}
		return qcList;
	}
	/**
	 * The TreeSet drops duplicates and sorts ascending, so old lists [3,1] and [1,5] become
	 * [1,3,5], which replaces whatever was stored under newClassName. The old lists and the
	 * target's saved index are left untouched.
	 */
	private static void mergeClasses(Context context, List<QuestionClass> qClasses, String newClassName) {		
		TreeSet<Integer> idSet = new TreeSet<Integer>();
		for (QuestionClass qClass : qClasses) {
			QuestionClassIndexManager indexManager = new QuestionClassIndexManager(qClass, context);
			for(Integer id : indexManager.getQuestionIdList()) {
				idSet.add(id);
			}
		}
		QuestionClassIndexManager targetManager = new QuestionClassIndexManager(QuestionClass.getQuestionClass(newClassName, "", 0, 0), context);
		targetManager.setQuestionIdList(new ArrayList<Integer>(idSet));
	}

	public static boolean isCurrentRecommendType() {
		QuestionClassIndexManager qcMgr = QuestionManager.getInstance().getCurrentQuestionClassMgr();
		// False when no category manager is active.
		return (qcMgr != null && qcMgr.getQuestionClassID() != null &&
				qcMgr.getQuestionClassID().equals(QuestionClassCommon.DAILY_RECOMMEND_TYPE_NAME));
	}


}
