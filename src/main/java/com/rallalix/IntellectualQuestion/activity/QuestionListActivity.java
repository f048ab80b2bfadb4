/*
 * Shows the questions of the current class, held by the QuestionManager singleton, as a scrolling
 * list with a popup for switching class, a settings button, a back button and an optional banner.
 * The manager owns the current class, the current index and the loaded questions. The activity
 * registers as its listener in onResume, drops it in onPause, and refreshes the adapter on the UI
 * thread when a page arrives. When scrolling stops with the trailing tip row visible, the next
 * page is requested, and the first visible position is saved so it can be restored later. Tapping
 * a question stores its position and opens MainActivity, while the collect button toggles a
 * question's collected flag, saves it locally and, when collecting, reports it to the server.
 */
package com.rallalix.IntellectualQuestion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.rallalix.IntellectualQuestion.MainApp;
import com.rallalix.IntellectualQuestion.QuestionManager;
import com.rallalix.IntellectualQuestion.QuestionService;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.SharePub;
import com.rallalix.IntellectualQuestion.ad.AFPBannerAd;
import com.rallalix.IntellectualQuestion.ad.AppOnForeground;
import com.rallalix.IntellectualQuestion.adapter.SelectClassAdapter;
import com.rallalix.IntellectualQuestion.entity.QuestionClass;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;
import com.rallalix.IntellectualQuestion.image.ImageOption;
import com.rallalix.IntellectualQuestion.question.QuestionClassCommon;
import com.rallalix.IntellectualQuestion.utility.Utility;
import com.rallalix.IntellectualQuestion.utility.ZLog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes three listener roles: scroll events drive paging and save the position, manager callbacks
 * deliver page results, and item clicks open a question.
 */
public class QuestionListActivity extends Activity implements
		AbsListView.OnScrollListener, QuestionManager.QuestionManagerListener,
		AdapterView.OnItemClickListener {

	/**
	 * Lists the current class's questions plus one extra loading-tip row at the end.
	 */
	QuestionListAdapter adapter;
	TextView type_text;
	ImageView switch_arrow;
	View selector;
	PopupWindow selectorPopup;
	TextView question_list_tip_text;
	/**
	 * Read from the "class" intent extra and handed to the manager before the adapter is built.
	 */
	String questionClassID;
	ImageView setting;
	View back_btn;
	ListView class_selector_list;
	ArrayList<QuestionClass> classList;
	HashMap<String, Integer> imageUrlToIndexMap;
	HashMap<String, ImageView> imageUrlToViewMap;
	LinearLayout ad_container_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_list);
		imageUrlToIndexMap = new HashMap<String, Integer>();
		imageUrlToViewMap = new HashMap<String, ImageView>();
		getListView().setBackgroundColor(
				this.getResources().getColor(R.color.background_day));
		questionClassID = this.getIntent().getStringExtra("class");
		// Must run before getAllQuestions below, so the adapter starts with this class's
		// questions.
		QuestionManager.getInstance().setCurrentQuestionClass(questionClassID);
		adapter = new QuestionListAdapter(QuestionManager.getInstance()
				.getAllQuestions());
		getListView().setAdapter(adapter);
		getListView().setOnScrollListener(this);
		getListView().setOnItemClickListener(this);
		initViews();
	}

	/**
	 * Looks the list up by id on each call instead of keeping it in a field.
	 */
	private ListView getListView() {
		return (ListView) this.findViewById(R.id.question_list);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sets up the value manager, whose getValue() is later put into the favorite commit URL.
		MainApp.getInstance().getIntellValueManager().init(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("Mysetting", "======onPause======");
		MobclickAgent.onPause(this);
		// While paused, the manager has no listener, so page results are not delivered here;
		// onResume registers again and re-reads the list through updateQuestions.
		QuestionManager.getInstance().setQuestionManagerListener(null);
	}

	private void showSelectPopup() {
		// Does nothing until initViews has built the popup, or while it is already open; it is
		// placed 75dp below the top of the list.
		if (selectorPopup != null && !selectorPopup.isShowing()) {
			selectorPopup.setFocusable(true);
			selectorPopup.setOutsideTouchable(true);
			selectorPopup.update();
			// A PopupWindow needs a background before touches outside it close it, so an empty
			// drawable is set.
			selectorPopup.setBackgroundDrawable(new BitmapDrawable());
			selectorPopup.showAtLocation(getListView(), Gravity.TOP, 0,
					Utility.dip2px(this, 75.0F));
		}
	}

	public void initViews() {
		selector = this.findViewById(R.id.selector);
		selector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelectPopup();
			}
		});
		setting = (ImageView) findViewById(R.id.setting_image);
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(QuestionListActivity.this,
						MySetting.class);
				startActivity(intent);
				MobclickAgent.onEvent(QuestionListActivity.this, "onsetting");
			}
		});
		back_btn = this.findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuestionListActivity.this.finish();
			}
		});

		type_text = (TextView) this.findViewById(R.id.title_text);
		switch_arrow = (ImageView) this.findViewById(R.id.select_switch);
		// The class selector is built in code rather than inflated and becomes the popup's content
		// below.
		class_selector_list = new ListView(this);
		class_selector_list.setBackgroundColor(this.getResources().getColor(
				R.color.class_selector_background));
		class_selector_list.setPadding(10, 5, 10, 5);
		class_selector_list.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		class_selector_list.setSelector(R.drawable.class_select_item_selector);
		class_selector_list.setDivider(null);
		class_selector_list.setVerticalScrollBarEnabled(false);
		classList = QuestionManager.getInstance().getQuestionClassList();
		final SelectClassAdapter sAdapter = new SelectClassAdapter(classList,
				this);
		class_selector_list.setAdapter(sAdapter);
		class_selector_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Closes the popup first, then switches class.
				if (selectorPopup.isShowing()) {
					selectorPopup.dismiss();
				}
				String classId = sAdapter.getItem(position).getClassId();
				// Order matters: the manager must hold the new class before updateQuestions reads
				// its questions, and before updateTitle checks whether the current class is the
				// recommend type.
				QuestionManager.getInstance().setCurrentQuestionClass(classId);
				updateQuestions();
				updateTitle(sAdapter.getItem(position).getClassName());
				onSwitchClassEvent(classId);
			}
		});
		// The popup is 150dp wide and 222dp tall, converted to pixels for this screen.
		selectorPopup = new PopupWindow(class_selector_list,
				Utility.dip2px(this, 150.0F), Utility.dip2px(this, 222.0F));

		// 通过SharedPreferences获得banner广告是否隐藏
		ad_container_layout = (LinearLayout) findViewById(R.id.ad_container);
		// The banner is set up only when the stored "banner_hide" value parses to 1; the default
		// "0" leaves it out, and a value that is not a number makes parseInt throw.
		SharedPreferences sb = getSharedPreferences("applistData", MODE_PRIVATE);
		String bannerHide = sb.getString("banner_hide", "0");
		ViewGroup nat = (ViewGroup) findViewById(R.id.bannerParent);
		String slotId = getString(R.string.banner_id);
		AFPBannerAd afpBannerAd = new AFPBannerAd();
		if (Integer.parseInt(bannerHide) == 1) {
			afpBannerAd.setupMMU(nat, slotId, this);
		}

	}

	/**
	 * Swaps in the manager's current questions, moves back to the saved index, then may request a
	 * page. A page is requested when the count is 1 (no questions, only the tip row), when the
	 * last row is on screen, or in the recommend type. For example, a new class with 0 questions
	 * gives a count of 1 and triggers loading.
	 */
	private void updateQuestions() {
		adapter.setQuestionList(QuestionManager.getInstance().getAllQuestions());
		Log.i("notify date set", "update Questions");
		adapter.notifyDataSetChanged();
		if (adapter.getCount() > 0) {
			Log.i("restore scroll position", "update Questions");
			restoreScrollPosition();
		}
		if (adapter.getCount() == 1
				|| getListView().getLastVisiblePosition() == adapter.getCount() - 1
				|| QuestionClassCommon.isCurrentRecommendType()) {
			loadNextPage();
		}
	}

	/**
	 * Recommend classes get their own title color; every other class gets white.
	 */
	private void updateTitle(String title) {
		type_text.setText(title);
		if (QuestionClassCommon.isCurrentRecommendType()) {
			type_text.setTextColor(getResources().getColor(
					R.color.type_recommend_text));
		} else {
			type_text.setTextColor(Color.WHITE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppOnForeground.onStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the AppOnForeground.onStop call in onStop.
		AppOnForeground.onResume(this, WelcomeActivity.class);
		MobclickAgent.onResume(this);
		// Registered before updateQuestions, because that call may start a page load whose
		// callback must reach this activity.
		QuestionManager.getInstance().setQuestionManagerListener(this);
		// The title comes from the manager, so it shows the current class even if that class
		// changed elsewhere.
		updateTitle(QuestionManager.getInstance()
				.getCurrentQuestionClassMgr().getQuestionClassName());
		updateQuestions();

	}

	private void onSwitchClassEvent(String questionClassId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("class", questionClassId);
		MobclickAgent.onEvent(this, "switch_class", map);
	}

	/**
	 * Only jumps when the saved index is below the row count, which includes the tip row. With 10
	 * questions the count is 11, so index 10 lands on the tip row and index 11 is ignored.
	 */
	private void restoreScrollPosition() {
		if (getListView().getAdapter().getCount() > QuestionManager
				.getInstance().getCurrentIndex()) {
			getListView().setSelectionFromTop(
					QuestionManager.getInstance().getCurrentIndex(), 0);
		}
	}

	private void loadNextPage() {
		QuestionManager.getInstance().loadNextPageQuestions();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Saves the first visible row each time scrolling stops, so restoreScrollPosition can
			// return to it.
			QuestionManager.getInstance().setCurrentIndex(
					view.getFirstVisiblePosition());
			// Paging on scroll is skipped for the recommend type; updateQuestions requests its
			// page instead. For other types, the last visible row being count − 1 means the tip
			// row is on screen.
			if (!QuestionClassCommon.isCurrentRecommendType()) {
				if (view.getLastVisiblePosition() == adapter.getCount() - 1) {
					loadNextPage();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onQuestionLoadSuccessed(int msg) {

	}

	@Override
	public void onQuestionLoadFailed(int status) {

	}

	@Override
	public void onImageLoadFailed(int msg) {

	}

	@Override
	public void onNextPageLoaded() {
		// The store calls back on its loading thread; the list changes on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				adapter.setQuestionList(QuestionManager.getInstance().getAllQuestions());
				Log.i("notify date set change", "on NEXT PAGE LOAD");
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onNextPageLoadFailed(final int status) {
		// Like onNextPageLoaded, moves to the UI thread before touching views.
		runOnUiThread(new Runnable() {
			public void run() {
				showNextPageFailed(status);
			}
		});
	}

	/**
	 * The toast always appears. The tip row's text changes only if a tip row has been bound and is
	 * on screen: status 15 shows "no more, come back tomorrow", status 21 shows "load failed", and
	 * any other status keeps the current text.
	 */
	private void showNextPageFailed(int status) {
		Toast.makeText(this, "题目加载失败...", Toast.LENGTH_LONG).show();
		if (question_list_tip_text != null && question_list_tip_text.isShown()) {
			if (status == 15) {
				question_list_tip_text.setText("没有更多了，明天再来看看吧");
			} else if (status == 21) {
				question_list_tip_text.setText("加载失败");
			}
		}
	}

	@Override
	public void onImageLoadSuccessed(int msg, String url) {

	}

	/**
	 * Question rows come first, then exactly one tip row at the end.
	 */
	private class QuestionListAdapter extends BaseAdapter {

		private ArrayList<QuestionEntity> questionList;

		public QuestionListAdapter(ArrayList<QuestionEntity> questionList) {
			this.questionList = questionList;
		}

		public ArrayList<QuestionEntity> getQuestionList() {
			return questionList;
		}

		/**
		 * The previous list object is emptied before the new one is referenced, so any other
		 * holder of that old reference sees it empty.
		 */
		public void setQuestionList(ArrayList<QuestionEntity> questionList) {
			this.questionList.clear();
			this.questionList = questionList;
		}

		@Override
		public int getCount() {
			// A null list is counted as empty. With 20 questions this returns 21, and position 20
			// is the tip row.
			int size;
			if (questionList != null) {
				size = questionList.size();
			} else {
				size = 0;
			}
			// one extra row for the loading tip at the end
			return size +=1;
		}

		@Override
		public QuestionEntity getItem(int position) {
			// Returns null for the tip row; onItemClick relies on this to ignore taps on it.
			if (questionList != null && questionList.size() > position) {
				return questionList.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			// The tip row gets id 0.
			if (questionList != null && questionList.size() > position) {
				return questionList.get(position).getId();
			} else {
				return 0;
			}
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is a question row and type 1 is the tip row. Together with getViewTypeCount
			// returning 2, recycled views only come back for rows of the same type, so the Holder
			// cast matches the layout.
			if (questionList != null && questionList.size() > position) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			int type = getItemViewType(position);
			switch (type) {
			case 0:
				if (convertView == null) {
					holder = new Holder();
					// The inflater comes from the application object, and the row is inflated with
					// no parent.
					LayoutInflater inflater = (LayoutInflater) MainApp
							.getInstance().getSystemService(
									Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(
							R.layout.question_list_item, null);
					holder.question_content = (TextView) convertView
							.findViewById(R.id.question_text);
					holder.difficulty_text = (TextView) convertView
							.findViewById(R.id.question_difficulty_text);
					holder.answer_state_text = (TextView) convertView
							.findViewById(R.id.question_answer_state_text);
					holder.share_count = (TextView) convertView
							.findViewById(R.id.question_list_item_share_count_text);
					holder.collect_count = (TextView) convertView
							.findViewById(R.id.question_list_item_collect_count_text);
					holder.share_btn = convertView.findViewById(R.id.share_btn);
					holder.collect_btn = convertView
							.findViewById(R.id.collect_btn);
					holder.collect_img = (ImageView) convertView
							.findViewById(R.id.collect_btn_img);
					holder.image = (ImageView) convertView
							.findViewById(R.id.question_image);
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}
				// Never null here, because type 0 means the position is inside the question list.
				final QuestionEntity q = getItem(position);
				holder.question_content.setText(q.getContent());
				// States 1 (wrong) and 2 (right) grey out the text; 0 (unanswered) and 3 (skipped)
				// keep it black. These meanings follow the labels set below.
				if (q.getAnswerState() != 0 && q.getAnswerState() != 3) {
					holder.question_content.setTextColor(getResources()
							.getColor(R.color.answered_question_text));
				} else {
					holder.question_content.setTextColor(getResources()
							.getColor(R.color.black));
				}
				// If loading an image runs out of memory, the loader's memory cache is cleared and
				// a GC is requested; binding the rest of the row still goes on.
				try {
					String url = q.getImgurl();
					// A null URL hides the image view, so a recycled row does not keep the
					// previous question's picture.
					if (url != null) {
						holder.image.setVisibility(View.VISIBLE);
						ImageLoader.getInstance()
								.displayImage(url, holder.image,
										ImageOption.getBasicImageOptions());
					} else {
						holder.image.setVisibility(View.GONE);
					}
				} catch (OutOfMemoryError err) {
					ImageLoader.getInstance().clearMemoryCache();
					System.gc();
				}
				holder.difficulty_text.setText("难度 " + q.getDiffculty());
				if (q.getAnswerState() == 0) {
					holder.answer_state_text.setText("未作答");
					holder.answer_state_text.setTextColor(getResources()
							.getColor(R.color.question_list_button_text));
				} else if (q.getAnswerState() == 2) {
					holder.answer_state_text.setText("答对了");
					holder.answer_state_text.setTextColor(getResources()
							.getColor(
									R.color.question_list_answer_state_text_right));
				} else if (q.getAnswerState() == 1) {
					holder.answer_state_text.setText("答错了");
					holder.answer_state_text.setTextColor(getResources()
							.getColor(
									R.color.question_list_answer_state_text_wrong));
				} else if (q.getAnswerState() == 3) {
					holder.answer_state_text.setText("跳过");
					holder.answer_state_text.setTextColor(getResources()
							.getColor(R.color.question_list_button_text));
				}
				holder.share_count.setText(String
						.valueOf(q.getShareCount()));
				// Listeners are set again on every bind, so a recycled row acts on the question it
				// now shows.
				holder.share_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharePub sharePub = new SharePub(
								QuestionListActivity.this);
						sharePub.share(q);
					}
				});
				holder.collect_count.setText(String.valueOf(q.getCollectNum()));
				if (q.getIsCollected() == 0) {
					holder.collect_img
							.setImageResource(R.drawable.question_list_not_collect_btn_img);
				} else {
					holder.collect_img
							.setImageResource(R.drawable.question_list_collect_btn_img);
				}
				holder.collect_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Collecting records the date, updates the icon, builds a favorite commit
						// URL and sends it. Uncollecting only updates the icon and shows a toast,
						// with no server call.
						if (q.getIsCollected() == 0) {
							q.setIsCollected(1);
							q.setColl_date(new Date());
							holder.collect_img
									.setImageResource(R.drawable.question_list_collect_btn_img);
							String stateURL = Utility.genereateCommitUrl(
									QuestionListActivity.this,
									q.getId(),
									Utility.State.favorite,
									MainApp.getInstance().getIntellValueManager().getValue());
							sendStateToServer(stateURL);
							Toast.makeText(QuestionListActivity.this, "已收藏",
									Toast.LENGTH_SHORT).show();
						} else {
							q.setIsCollected(0);
							holder.collect_img
									.setImageResource(R.drawable.question_list_not_collect_btn_img);
							Toast.makeText(QuestionListActivity.this, "已取消收藏",
									Toast.LENGTH_SHORT).show();
						}
						// 存储题目信息
						QuestionService questionService = new QuestionService(
								getApplication());
						questionService.updateQuestion(q);
						MainApp.getInstance().questionManager
								.addToUpdatedQuestions(q);
					}
				});
				break;
			case 1:
				if (convertView == null) {
					holder = new Holder();
					convertView = getLayoutInflater().inflate(
							R.layout.question_list_loading_tip_item, null);
					// The root of the inflated tip layout is the TextView itself.
					holder.tipText = (TextView) convertView;
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}
				// A count above 1 means at least one question is loaded. In that case the
				// recommend type says nothing more is left; every other case shows the loading
				// text.
				if (QuestionClassCommon.isCurrentRecommendType()
						&& getCount() > 1) {
					holder.tipText.setText("没有更多了，明天再来看看吧");
				} else {
					holder.tipText.setText("加载中...");
				}
				// Remembered so showNextPageFailed can change this row's text later.
				question_list_tip_text = holder.tipText;
				break;
			}
			return convertView;
		}

		class Holder {
			public TextView question_content;
			public TextView difficulty_text;
			public TextView answer_state_text;
			public ImageView image;
			public TextView share_count;
			public TextView collect_count;
			public View collect_btn;
			public ImageView collect_img;
			public TextView tipText;
			public View share_btn;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is stored in the manager for MainActivity to read. No question is passed in
		// the Intent. The loading row at the end is no question.
		if (adapter.getItem(position) == null) {
			return;
		}
		// MainActivity gets no extras and reads this index from the manager.
		QuestionManager.getInstance().setCurrentIndex(position);
		Intent i = new Intent();
		i.setClass(this, MainActivity.class);
		startActivity(i);
	}

	// 请求服务器,告知用户点击 favorite
	public void sendStateToServer(final String urlString) {
		// Runs on a new thread for each call, because network access on the main thread is not
		// allowed. The response is opened and closed without being read, and failures are only
		// logged.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					URL url = new URL(urlString);
					URLConnection conn = url.openConnection();
					InputStream in = conn.getInputStream();
					in.close();
				} catch (Exception e) {
					ZLog.v("sendStateToServer", "error");
					e.printStackTrace();
				}
			}
		}.start();
	}
}
