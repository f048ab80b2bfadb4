package com.rallalix.IntellectualQuestion;

import com.rallalix.IntellectualQuestion.activity.AnalysisActivity;
import com.rallalix.IntellectualQuestion.activity.DetailedQuestionView;
import com.rallalix.IntellectualQuestion.activity.MainActivity;
import com.rallalix.IntellectualQuestion.activity.PuzzleComment;
import com.rallalix.IntellectualQuestion.activity.ShareLoginView;

import java.util.ArrayList;
import java.util.List;

/**
 * Eagerly created singleton holding the day/night read mode, the enlarge mode and the registers of
 * views to notify.
 */
public class MySecondSetting {

	public static final String READ_MODE_TAB = "read_mode_tab";
	public static final String READ_MODE = "read_mode";
	public static final int READ_MODE_DAY = 0;
	public static final int READ_MODE_NIGHT = 1;

	/**
	 * READ_MODE_Enlarge shares the value 1 with READ_MODE_NIGHT, so compare enlargeMode only
	 * against these two constants.
	 */
	public static final int READ_MODE_Enlarge = 1;
	public static final int READ_MODE_Unenlarge = 0;
	
	
	private int enlargeMode = 0;
	
	private int readMode = 0;
	private static final MySecondSetting mMySecondSetting = new MySecondSetting();
	/**
	 * Adding does not check for duplicates and nothing here removes entries. A listener added n
	 * times is notified n times.
	 */
	private List<SettingReadMode> mListReadView = new ArrayList<SettingReadMode>();
	
	private List<QuestionItemAdapter> mAdapter = new ArrayList<QuestionItemAdapter>();
	private List<AnalysisActivity> mmAdapter = new ArrayList<AnalysisActivity>();
	private List<ShareLoginView> shareLoginViews = new ArrayList<ShareLoginView>();
	private List<MainActivity> mainActivity_Adapter = new ArrayList<MainActivity>();
	private List<PuzzleComment> puzzleComments = new ArrayList<PuzzleComment>();

	private List<AnalysisItemAdapter> analysisItem_Adapter = new ArrayList<AnalysisItemAdapter>();
	private List<DetailedQuestionView> DetailedQuestionView_Adapter = new ArrayList<DetailedQuestionView>();
	private List<QuestionListAdapter> questionList_Adapter = new ArrayList<QuestionListAdapter>();

	public static MySecondSetting getInstance() {
		return mMySecondSetting;
	}

	public void addReadViewSetting(SettingReadMode msetting) {
		mListReadView.add(msetting);
	}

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
	 * Only QuestionItemAdapter entries are refreshed. The other registers are not touched here.
	 */
	public void notifyAdapterChange() {
		for (QuestionItemAdapter m : mAdapter) {
			m.notifyDataSetChanged();
		}
	}

	/**
	 * setReadMode does not notify, so callers change the mode and call this method separately.
	 */
	public void notifyReadModeChange(int value) {
		for (SettingReadMode m : mListReadView) {
			m.onReadModeChange(value);
		}

	}

	public int getReadMode() {
		return readMode;
	}

	public void setReadMode(int readMode) {
		this.readMode = readMode;
	}

	public int getEnlargeMode() {
		return enlargeMode;
	}

	public void setEnlargeMode(int enlargeMode) {
		this.enlargeMode = enlargeMode;
	}
	public interface SettingReadMode {
		public abstract void onReadModeChange(int mode);
	}
}
