package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.rallalix.IntellectualQuestion.model.UserProgress;
import com.rallalix.IntellectualQuestion.utility.ZLog;
import com.rallalix.IntellectualQuestion.entity.QuestionClass;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;
import com.rallalix.IntellectualQuestion.parser.QuestionPULLXMLParser;
import com.rallalix.IntellectualQuestion.question.QuestionClassCommon;
import com.rallalix.IntellectualQuestion.question.QuestionClassIndexManager;
import com.rallalix.IntellectualQuestion.utility.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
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
			URL url = new URL(Utility.genereateUrl(context, lastQuestionId, "all"));
			URLConnection conn = url.openConnection();
			// 3 s to connect and 5 s to read. A timeout raises IOException and ends as result 5.
			conn.setConnectTimeout(3 * 1000);
			conn.setReadTimeout(5 * 1000);
			in = conn.getInputStream();
			List<UserProgress> newQuestions = XmlQuestionParser
					.parseQuestions(in);
			// A null list from the parser means no more data. A non-null list must not be empty,
			// since its last element is read below.
			if (newQuestions == null) {
				ZLog.i(TAG, "loadFromServer()#data end");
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

				ZLog.i(TAG, "loadFromServer()#success size is "
						+ questions.size());
				return 1;
			}

		} catch (IOException e) {
			ZLog.i(TAG, "loadFromServer()# false");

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

			ZLog.i(TAG, "loadFromCache()#failed  " + questions.size());

			return 0;
		} else {
			ZLog.i(TAG, "loadFromCache()#success  " + questions.size());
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

		ZLog.i(TAG, "ID update= " + question.getId());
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
		first();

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
		if (listener != null) {
			new Thread(new LoadInitialTask(this)).start();
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				QuestionClassIndexManager mgr = getCurrentQuestionClassMgr();
				int status = mgr.getQuestionCount() > 0 ? 1 : loadPage(mgr);
				if (status == 1 && getQuestion() != null) {
					notifyLoaded(mgr.getCurrentIndex());
				} else {
					notifyFailed(status == 1 ? -1 : status);
				}
			}
		}).start();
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

		// Questions with equal createdAt are ordered by id, so the TreeSet keeps each of them.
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

	// ---- the question store of the activity/ screens: QuestionEntity, per-class id lists ----

	/** Load callbacks of the screens; they may come on a worker thread. */
	public interface QuestionManagerListener {
		/** The question at index curNum of the current class is ready. */
		void onQuestionLoadSuccessed(int curNum);

		/** 0 past the end, 1 before the first, -1 no more from the server, 5 network error. */
		void onQuestionLoadFailed(int status);

		void onNextPageLoaded();

		/** 15 no more from the server, 21 network error. */
		void onNextPageLoadFailed(int status);

		void onImageLoadSuccessed(int totalLoadNum, String shareContent);

		void onImageLoadFailed(int status);
	}

	public interface QuestionInitListener {
		void onInitFinished();

		void onInitFailed();
	}

	public static final String DEFAULT_CLASS_ID = "all";

	private QuestionManagerListener questionManagerListener;
	private final Map<Integer, QuestionEntity> entities = new HashMap<Integer, QuestionEntity>();
	private final LinkedHashSet<QuestionEntity> updatedQuestions = new LinkedHashSet<QuestionEntity>();
	private QuestionClassIndexManager currentClassMgr;

	/**
	 * Fills the store: the questions kept in memory, else those in the database, then, when the
	 * current class has none yet, its first page from the server. Runs on the caller's thread.
	 */
	public void init(Context context, QuestionInitListener initListener) {
		if (this.context == null) {
			init(context.getApplicationContext());
		}
		synchronized (entities) {
			if (entities.isEmpty()) {
				for (QuestionEntity q : new QuestionService(this.context).loadQuestionEntities()) {
					entities.put(q.getId(), q);
				}
			}
		}
		QuestionClassIndexManager mgr = getCurrentQuestionClassMgr();
		if (mgr.getQuestionCount() > 0 || loadPage(mgr) == 1) {
			initListener.onInitFinished();
		} else {
			initListener.onInitFailed();
		}
	}

	/**
	 * Asks the server for the page after the class's last question, stores it in the database and
	 * in memory and adds its ids to the class. Returns 1 when questions came, -1 when the server
	 * has no more, 5 on a network error.
	 */
	int loadPage(QuestionClassIndexManager mgr) {
		ArrayList<Integer> ids = mgr.getQuestionIdList();
		int lastId = ids.isEmpty() ? -1 : ids.get(ids.size() - 1);
		InputStream in = null;
		try {
			URLConnection conn = new URL(Utility.genereateUrl(context, lastId, mgr.getQuestionClassID())).openConnection();
			conn.setConnectTimeout(3 * 1000);
			conn.setReadTimeout(5 * 1000);
			in = conn.getInputStream();
			List<QuestionEntity> page = QuestionPULLXMLParser.parse(in);
			if (page == null || page.isEmpty()) {
				ZLog.i(TAG, "loadPage()#data end " + mgr.getQuestionClassID());
				return -1;
			}
			new QuestionService(context).insertQuestionEntities(page);
			ArrayList<Integer> newIds = new ArrayList<Integer>();
			synchronized (entities) {
				for (QuestionEntity q : page) {
					if (!entities.containsKey(q.getId())) {
						entities.put(q.getId(), q);
					}
					if (!ids.contains(q.getId()) && !newIds.contains(q.getId())) {
						newIds.add(q.getId());
					}
				}
			}
			mgr.addQuestionIdList(newIds);
			return newIds.isEmpty() ? -1 : 1;
		} catch (IOException e) {
			ZLog.i(TAG, "loadPage()#failed " + e);
			return 5;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void setQuestionManagerListener(QuestionManagerListener l) {
		this.questionManagerListener = l;
	}

	private void notifyLoaded(int index) {
		QuestionManagerListener l = questionManagerListener;
		if (l != null) {
			l.onQuestionLoadSuccessed(index);
		}
	}

	private void notifyFailed(int status) {
		QuestionManagerListener l = questionManagerListener;
		if (l != null) {
			l.onQuestionLoadFailed(status);
		}
	}

	/** The tracker of the current class, the default class until one is chosen. */
	public synchronized QuestionClassIndexManager getCurrentQuestionClassMgr() {
		if (currentClassMgr == null) {
			setCurrentQuestionClass(DEFAULT_CLASS_ID);
		}
		return currentClassMgr;
	}

	public synchronized void setCurrentQuestionClass(String classId) {
		if (context == null) {
			init(MainApp.getInstance());
		}
		QuestionClass questionClass = QuestionClass.getQuestionClass(classId, classId, 0, 0);
		for (QuestionClass c : getQuestionClassList()) {
			if (c.getClassId().equals(classId)) {
				questionClass = c;
			}
		}
		currentClassMgr = new QuestionClassIndexManager(questionClass, context);
	}

	/** A new copy of the class list each time: the daily recommendation first, as on the home screen. */
	public ArrayList<QuestionClass> getQuestionClassList() {
		ArrayList<QuestionClass> list = QuestionClassCommon.getDefaultQuestionClass();
		list.add(0, QuestionClass.getQuestionClass(QuestionClassCommon.DAILY_RECOMMEND_TYPE_NAME, "每日推荐", R.drawable.type_daily_recommend, 0));
		return list;
	}

	/** A new list of the current class's questions, in the class's order. */
	public ArrayList<QuestionEntity> getAllQuestions() {
		ArrayList<QuestionEntity> list = new ArrayList<QuestionEntity>();
		synchronized (entities) {
			for (Integer id : getCurrentQuestionClassMgr().getQuestionIdList()) {
				QuestionEntity q = entities.get(id);
				if (q != null) {
					list.add(q);
				}
			}
		}
		return list;
	}

	/** The current question of the current class, or null when there is none. */
	public QuestionEntity getQuestion() {
		return getQuestionByID(getCurrentQuestionClassMgr().getCurrentQuestionId());
	}

	public QuestionEntity getQuestionByID(int id) {
		synchronized (entities) {
			return entities.get(id);
		}
	}

	public int getCurrentIndex() {
		return getCurrentQuestionClassMgr().getCurrentIndex();
	}

	public void setCurrentIndex(int index) {
		getCurrentQuestionClassMgr().setCurrentIndex(index);
	}

	public boolean hasLast() {
		return getCurrentQuestionClassMgr().hasLast();
	}

	public void last() {
		QuestionClassIndexManager mgr = getCurrentQuestionClassMgr();
		if (mgr.last()) {
			notifyLoaded(mgr.getCurrentIndex());
		} else {
			notifyFailed(1);
		}
	}

	/** Moves to the next question, asking the server for more at the end of the class. */
	public void next() {
		new Thread(new Runnable() {
			public void run() {
				QuestionClassIndexManager mgr = getCurrentQuestionClassMgr();
				int status = 1;
				if (!mgr.hasNext()) {
					status = loadPage(mgr);
				}
				if (status == 1 && mgr.next()) {
					notifyLoaded(mgr.getCurrentIndex());
				} else {
					notifyFailed(status == 1 ? 0 : status);
				}
			}
		}).start();
	}

	/** Loads the current class's next page from the server, for the question list. */
	public void loadNextPageQuestions() {
		new Thread(new Runnable() {
			public void run() {
				int status = loadPage(getCurrentQuestionClassMgr());
				QuestionManagerListener l = questionManagerListener;
				if (l == null) {
					return;
				}
				if (status == 1) {
					l.onNextPageLoaded();
				} else {
					l.onNextPageLoadFailed(status == 5 ? 21 : 15);
				}
			}
		}).start();
	}

	/** Marks a question whose state changed; edit() writes them to the database. */
	public void addToUpdatedQuestions(QuestionEntity question) {
		synchronized (updatedQuestions) {
			updatedQuestions.add(question);
		}
	}

	public void edit() {
		QuestionService service = new QuestionService(context);
		synchronized (updatedQuestions) {
			for (QuestionEntity q : updatedQuestions) {
				service.updateQuestion(q);
			}
			updatedQuestions.clear();
		}
	}

	/** The collected questions, in id order. */
	public ArrayList<QuestionEntity> getFavourate() {
		ArrayList<QuestionEntity> list = new ArrayList<QuestionEntity>();
		for (QuestionEntity q : sortedEntities()) {
			if (q.getIsCollected() == 1) {
				list.add(q);
			}
		}
		return list;
	}

	/** The questions answered wrong, in id order. */
	public ArrayList<QuestionEntity> getErrors() {
		ArrayList<QuestionEntity> list = new ArrayList<QuestionEntity>();
		for (QuestionEntity q : sortedEntities()) {
			if (q.getAnswerState() == 1) {
				list.add(q);
			}
		}
		return list;
	}

	private List<QuestionEntity> sortedEntities() {
		List<QuestionEntity> list = new ArrayList<QuestionEntity>();
		synchronized (entities) {
			for (Integer id : new TreeSet<Integer>(entities.keySet())) {
				list.add(entities.get(id));
			}
		}
		return list;
	}
}
