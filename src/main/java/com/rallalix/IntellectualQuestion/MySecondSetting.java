/*
 * Single shared holder of the read mode (day 0, night 1) and the enlarge mode, together with
 * registers of screens and adapters that show questions. Setters only store a value; the caller
 * then calls notifyReadModeChange or notifyAdapterChange to reach registered objects. The two
 * notify methods reach only the read-mode listeners and the QuestionItemAdapter set.
 */
package com.rallalix.IntellectualQuestion;

import com.rallalix.IntellectualQuestion.activity.AnalysisActivity;
import com.rallalix.IntellectualQuestion.activity.DetailedQuestionView;
import com.rallalix.IntellectualQuestion.activity.MainActivity;
import com.rallalix.IntellectualQuestion.activity.PuzzleComment;
import com.rallalix.IntellectualQuestion.activity.ShareLoginView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class MySecondSetting {

	public static final String READ_MODE_TAB = "read_mode_tab";
	public static final String READ_MODE = "read_mode";
	public static final int READ_MODE_DAY = 0;
	public static final int READ_MODE_NIGHT = 1;

	/**
	 * These reuse the numbers 0 and 1 but apply to enlargeMode, not readMode.
	 */
	public static final int READ_MODE_Enlarge = 1;
	public static final int READ_MODE_Unenlarge = 0;
	
	
	/**
	 * Starts at 0, which is READ_MODE_Unenlarge.
	 */
	private int enlargeMode = 0;
	
	/**
	 * Starts at 0, which is READ_MODE_DAY.
	 */
	private int readMode = 0;
	/**
	 * Created eagerly when the class is initialized, so getInstance needs no null check.
	 */
	private static final MySecondSetting mMySecondSetting = new MySecondSetting();
	/**
	 * The registers hold their entries weakly, so a screen, adapter or view that is gone drops out
	 * of them. Each entry is notified once, however often it was added.
	 */
	private Set<SettingReadMode> mListReadView = Collections.newSetFromMap(new WeakHashMap<SettingReadMode, Boolean>());
	
	/**
	 * The set that notifyAdapterChange walks.
	 */
	private Set<QuestionItemAdapter> mAdapter = Collections.newSetFromMap(new WeakHashMap<QuestionItemAdapter, Boolean>());
	private Set<AnalysisActivity> mmAdapter = Collections.newSetFromMap(new WeakHashMap<AnalysisActivity, Boolean>());
	private Set<ShareLoginView> shareLoginViews = Collections.newSetFromMap(new WeakHashMap<ShareLoginView, Boolean>());
	private Set<MainActivity> mainActivity_Adapter = Collections.newSetFromMap(new WeakHashMap<MainActivity, Boolean>());
	private Set<PuzzleComment> puzzleComments = Collections.newSetFromMap(new WeakHashMap<PuzzleComment, Boolean>());

	private Set<AnalysisItemAdapter> analysisItem_Adapter = Collections.newSetFromMap(new WeakHashMap<AnalysisItemAdapter, Boolean>());
	private Set<DetailedQuestionView> DetailedQuestionView_Adapter = Collections.newSetFromMap(new WeakHashMap<DetailedQuestionView, Boolean>());
	private Set<QuestionListAdapter> questionList_Adapter = Collections.newSetFromMap(new WeakHashMap<QuestionListAdapter, Boolean>());

	public static MySecondSetting getInstance() {
		return mMySecondSetting;
	}

	public void addReadViewSetting(SettingReadMode msetting) {
		mListReadView.add(msetting);
	}

	/**
	 * The overload is picked by the argument's compile-time type, and each one adds to its own
	 * register.
	 */
	public void addAdapterSetting(DetailedQuestionView adapter) {
		DetailedQuestionView_Adapter.add(adapter);
	}

	public void addAdapterSetting(ShareLoginView adapter) {
		shareLoginViews.add(adapter);
	}

	public void addAdapterSetting(QuestionItemAdapter adapter) {
		mAdapter.add(adapter);
	}

	public void addAdapterSetting(AnalysisActivity adapter) {
		mmAdapter.add(adapter);
	}

	public void addAdapterSetting(PuzzleComment adapter) {
		puzzleComments.add(adapter);
	}

	public void addAdapterSetting(AnalysisItemAdapter adapter) {
		analysisItem_Adapter.add(adapter);
	}

	public void addAdapterSetting(QuestionListAdapter adapter) {
		questionList_Adapter.add(adapter);
	}

	public void addAdapterSetting(MainActivity adapter) {
		mainActivity_Adapter.add(adapter);

	}

	/**
	 * Each QuestionItemAdapter redraws its rows, and its getView reads the current modes from this
	 * holder again.
	 */
	public void notifyAdapterChange() {
		for (QuestionItemAdapter m : mAdapter) {
			m.notifyDataSetChanged();
		}
	}

	/**
	 * The value is passed on but not stored, so setReadMode must also be called for readers of
	 * getReadMode.
	 */
	public void notifyReadModeChange(int value) {
		for (SettingReadMode m : mListReadView) {
			m.onReadModeChange(value);
		}

	}

	public int getReadMode() {
		return readMode;
	}

	/**
	 * Stores any int without checking it; adapters treat every value other than READ_MODE_DAY as
	 * night.
	 */
	public void setReadMode(int readMode) {
		this.readMode = readMode;
	}

	public int getEnlargeMode() {
		return enlargeMode;
	}

	public void setEnlargeMode(int enlargeMode) {
		this.enlargeMode = enlargeMode;
	}
	/**
	 * Implemented by objects that want the new read mode pushed to them through
	 * notifyReadModeChange.
	 */
	public interface SettingReadMode {
		public abstract void onReadModeChange(int mode);
	}
}
