package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.rallalix.IntellectualQuestion.model.UserProgress;
import com.rallalix.IntellectualQuestion.util.AppLog;
import com.rallalix.IntellectualQuestion.util.UrlBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

// 缓存Manager
public class QuestionManager {
	private static QuestionManager instance;

	/**
	 * Lazy singleton. init(Context) must run before any other method, since questions and context
	 * stay null until then.
	 */
	public static synchronized QuestionManager getInstance() {
		if (instance == null) {

			instance = new QuestionManager();
		}
		return instance;
	}

	private QuestionManager() {

	}

	public static final String TAG = "QuestionManager";
	public static final String CURSOR_KEY = "cursor_tag";
	public static final String LAST_ID_KEY = "last_question_id_tag";
	List<UserProgress> questions;
	private Map<Integer, UserProgress> questionById; // for fast get questions
														// by id;
	QuestionLoadListener listener; // 加载状态监听器
	/**
	 * Index into questions, saved under CURSOR_KEY.
	 */
	int cursor; // 当前题目的序号
	int lastQuestionId; // 最旧的一道题目的序号

	Context context;

	/**
	 * Returns 1 when questions already holds items and 0 when it is empty.
	 */
	final int loadFromMemory() {
		int result;
		if (questions == null || questions.size() == 0) {

			Log.d(TAG, "loadFromMemory#failed");
			result = 0;

		} else {

			Log.d(TAG, "loadFromMemory#sueessful");
			result = 1;
		}
		return result;
	}

	/**
	 * 从服务器加载题目
	 * 
	 * @return 1 成功，-1 没有更多数据，5 网络错误
	 */
	final int loadFromServer2() {

		InputStream in = null;

		try {
			// The request continues after lastQuestionId, which is -1 when nothing has been saved
			// yet.
			URL url = new URL(UrlBuilder.buildUrl(context, lastQuestionId));
			URLConnection conn = url.openConnection();
			// 3 s to connect and 5 s to read. A timeout raises IOException and ends as result 5.
			conn.setConnectTimeout(3 * 1000);
			conn.setReadTimeout(5 * 1000);
			in = conn.getInputStream();
			if (in != conn.getInputStream()) {

				return 5;
			}
			List<UserProgress> newQuestions = XmlQuestionParser
					.parseQuestions(in);
			// A null list from the parser means no more data. A non-null list must not be empty,
			// since its last element is read below.
			if (newQuestions == null) {
				AppLog.info(TAG, "loadFromServer()#data end");
				return -1;
			} else {
				// The new questions are stored locally and then appended in memory. lastQuestionId
				// becomes the id of the last new one and is persisted, so the next request
				// continues from there.
				new QuestionService(context).insertQuestions(newQuestions);
				questions.addAll(newQuestions);
				lastQuestionId = newQuestions.get(newQuestions.size() - 1)
						.getId();
				SharedPreferences sharedPref = context.getSharedPreferences(
						context.getResources().getString(R.string.app_name),
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putInt(LAST_ID_KEY, lastQuestionId);
				editor.commit();

				AppLog.info(TAG, "loadFromServer()#success size is "
						+ questions.size());
				return 1;
			}

		} catch (IOException e) {
			AppLog.info(TAG, "loadFromServer()# false");

			e.printStackTrace();
			return 5;
		} finally {
			// The finally block closes the stream on every path, including the early returns.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 从本地缓存加载题目
	 * 
	 * @return 1 成功，0 失败
	 */
	final int loadFromCache2() {

		QuestionService qService = new QuestionService(this.context);

		// This appends to whatever questions already holds, so a result of 1 only means the list
		// is non-empty afterwards.
		questions.addAll(qService.loadAllQuestions());

		if (questions.size() == 0) {

			AppLog.info(TAG, "loadFromCache()#failed  " + questions.size());

			return 0;
		} else {
			AppLog.info(TAG, "loadFromCache()#success  " + questions.size());
			return 1;
		}

	}

	/**
	 * @param id
	 * @return id查找
	 */
	public UserProgress findById(int id) {

		// Linear scan that returns the first match, or null.
		for (int i = 0; i < questions.size(); i++) {
			if (questions.get(i).getId() == id) {

				return questions.get(i);
			}
		}

		return null;
	}

	/**
	 * @param context
	 *            初始化
	 */
	public void init(Context context) {
		this.context = context;
		// init replaces the list and drops any loaded questions. The cursor defaults to 0 and
		// lastQuestionId to -1.
		this.questions = new ArrayList<UserProgress>(); // 初始化缓存集合
		questionById = new HashMap<Integer, UserProgress>();
		SharedPreferences sharedPref = this.context.getSharedPreferences(
				context.getResources().getString(R.string.app_name),
				Context.MODE_PRIVATE);
		cursor = sharedPref.getInt(CURSOR_KEY, 0);
		lastQuestionId = sharedPref.getInt(LAST_ID_KEY, -1);

	}

	/**
	 * @param question
	 *            更新用户操作
	 */
	public void updateQuestion(UserProgress question) {
		new QuestionService(context).updateUserState(question);

		AppLog.info(TAG, "ID update= " + question.getId());
	}

	/**
	 * @param listener
	 *            设置监听器
	 */
	public void setListener(QuestionLoadListener listener) {
		this.listener = listener;

		Log.d(TAG, "questionLoad=" + listener);
	}

	/**
	 * 刷新
	 */
	public void refresh() {

		// onCursorMoved(0) fires before the refresh helper runs.
		listener.onCursorMoved(0);
		MainApp.getInstance().refreshHelper.refresh();

	}

	/**
	 * 下一道题
	 */
	public void next2() {
		if (cursor > (questions.size())) {
			listener.onLoadError(0);
			Log.d(TAG,
					"next()# cursor next is failed curosr is" + cursor
							+ " size is " + questions.size());
		} else {

			// Loading and the cursor advance run on a new thread, so the listener is called off
			// the UI thread.
			new Thread(new NextTask(this)).start();

		}

	}

	/**
	 * 上一道题
	 */
	public void previous() {
		// At index 0 this reports error 1 and leaves the cursor unchanged.
		if (cursor <= 0) {
			listener.onLoadError(1);
		} else {
			cursor--;
			saveCursor();
			Log.d(TAG, "next()#next is success curosr is" + cursor + " size is "
					+ questions.size());
			listener.onCursorMoved(0);
		}

	}

	/**
	 * 加载第一批习题
	 */
	public void first() {
		new Thread(new LoadInitialTask(this)).start();
	}

	/**
	 * 保存游标
	 */
	public void saveCursor() {
		// Each save starts its own thread, which writes both the cursor and lastQuestionId.
		new Thread(new SaveCursorTask(this)).start();

	}

	/**
	 * @return 游标
	 */
	public int getCursor() {

		return cursor;
	}

	/**
	 * @return 当前的题目
	 */
	public UserProgress getCurrent() {

		// cursor must be a valid index into questions, or ArrayList throws
		// IndexOutOfBoundsException.
		return questions.get(cursor);
	}

	/**
	 * @return getAttempts() 为 1 的题目，按 createdAt 排序
	 */
	public List<UserProgress> getVisibleQuestions() {

		// The TreeSet treats questions with equal createdAt as one element, so two questions
		// created at the same instant yield a list of one.
		TreeSet<UserProgress> set = new TreeSet<UserProgress>(
				new SortByLComparator(this));
		List<UserProgress> newlist = new ArrayList<UserProgress>();

		for (int i = 0; i < questions.size(); i++) {

			if (questions.get(i).getAttempts() == 1)
				set.add(questions.get(i));
		}

		for (UserProgress question : set) {
			newlist.add(question);
		}

		return newlist;
	}

	/**
	 * @return 所有答错的题目，按 updatedAt 排序
	 */
	public List<UserProgress> getWrongQuestions() {

		TreeSet<UserProgress> set = new TreeSet<UserProgress>(
				new SortByMComparator(this));
		List<UserProgress> newlist = new ArrayList<UserProgress>();

		for (int i = 0; i < questions.size(); i++) {
			// A wrong count of 1 marks a wrong answer, and 3 marks a skipped one, matching the row
			// labels.
			if (questions.get(i).getWrongCount() == 1)
				set.add(questions.get(i));
		}

		for (UserProgress question : set) {
			newlist.add(question);
		}

		return newlist;
	}

	/**
	 * @return 所有跳过的题目，按 lastViewedAt 排序
	 */
	public List<UserProgress> getSkippedQuestions() {

		TreeSet<UserProgress> set = new TreeSet<UserProgress>(
				new SortByNComparator(this));
		List<UserProgress> newlist = new ArrayList<UserProgress>();
		for (int i = 0; i < questions.size(); i++) {
			if (questions.get(i).getWrongCount() == 3)
				set.add(questions.get(i));
		}

		for (UserProgress question : set) {
			newlist.add(question);
		}

		return newlist;

	}
}
