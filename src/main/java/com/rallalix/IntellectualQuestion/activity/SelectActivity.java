/*
 * Main category screen. It lists the question categories from QuestionManager minus the first,
 * plus a fixed recommend entry, and opens QuestionListActivity with the chosen ID as the "class"
 * extra, logging each entry as an analytics event. Creation also starts update checking, online
 * config, and a server-config dialog whose outcomes are logged. Each resume requests the daily
 * sign-in, whose dialog appears after half a second. The value manager set up in onStart calls
 * onValueReturned, which refreshes that dialog's points.
 */
package com.rallalix.IntellectualQuestion.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.RalveRix.Ad.BannerAd;
import com.RalveRix.Ad.anwoTestAd;
import com.RalveRix.XiaoNiMei.StartupMgr;
import com.RalveRix.server.ReadServerConfig;
import com.RalveRix.youmiVideo.YoumiVideoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.rallalix.IntellectualQuestion.MainApp;
import com.rallalix.IntellectualQuestion.QuestionManager;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.SignInManager;
import com.rallalix.IntellectualQuestion.ad.AppOnForeground;
import com.rallalix.IntellectualQuestion.entity.QuestionClass;
import com.rallalix.IntellectualQuestion.value.ValueListener;
import com.rallalix.IntellectualQuestion.view.SignInDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SelectActivity extends Activity implements AdapterView.OnItemClickListener, ValueListener {
	/**
	 * The adapter and onItemClick both index this list, so list positions map one to one onto it.
	 */
	ArrayList<QuestionClass> classList;
	View recommendItem;
	Typeface typeface;
	ListView appClassListView;
	ImageView setting;
	anwoTestAd anwotestAd;
	/**
	 * Latest sign-in dialog, kept so onValueReturned can refresh its points.
	 */
	SignInDialog signInDialog;
	private ReadServerConfig readServerConfig;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initComponents touches no views, so it can run before setContentView.
		initComponents();
		setContentView(R.layout.activity_select);

		ListView listView = (ListView) findViewById(R.id.question_class_list);
		QuestionManager manager = QuestionManager.getInstance();
		classList = manager.getQuestionClassList();
		// 不显示第一个分类
		classList.remove(0);
		// The list has already lost its first category, so adapter position 0 is the manager's
		// second class.
		QuestionClassAdapter adapter = new QuestionClassAdapter(classList);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		// With no divider drawable, the 7-pixel height leaves an empty gap between rows.
		listView.setDividerHeight(7);
		listView.setOnItemClickListener(this);
		listView.setVerticalScrollBarEnabled(false);

		// Loaded from assets and applied only to the recommend entry's title.
		typeface = Typeface.createFromAsset(getAssets(), "fonts/" + "mini.ttf");

		recommendItem = findViewById(R.id.hot_item);
		recommendItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SelectActivity.this, QuestionListActivity.class);
				// "recommend" goes where a category ID would, both to the next screen and to the
				// analytics event.
				intent.putExtra("class", "recommend");
				onEnterClassEvent("recommend");
				startActivity(intent);
			}
		});
		TextView recommendText = (TextView) recommendItem.findViewById(R.id.class_name);
		recommendText.setTypeface(typeface);
		setting = (ImageView) this.findViewById(R.id.setting_image);
		setting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent intent = new Intent(SelectActivity.this, MySetting.class);
				SelectActivity.this.startActivity(intent);	
				MobclickAgent.onEvent(SelectActivity.this, "onsetting");
				
				
			}
		});
	}

	/**
	 * Logs an enter_class event with the category ID under the "class" key.
	 */
	private void onEnterClassEvent(String questionClassId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("class", questionClassId);
		MobclickAgent.onEvent(this, "enter_class", map);
		
	}

	/**
	 * Asks SignInManager for today's sign-in. Nothing shows when the callback gets null or the
	 * activity is finishing. Otherwise a Timer waits 500 ms, the task cancels its timer and posts
	 * to the main looper, because TimerTask runs on the timer's own thread and dialogs must be
	 * shown from the UI thread. The finishing check repeats there, since the activity may close
	 * during the delay.
	 */
	private void signIn() {
		SignInManager signInManager = new SignInManager(this);
		signInManager.signIn(new SignInManager.SignInCallback() {
			@Override
			public void onSignInFinished(final SignInManager.SignInEntity signInEntity) {
				if (signInEntity == null || SelectActivity.this.isFinishing()) {
					return;
				}
				final Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						Handler handler = new Handler(SelectActivity.this.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (SelectActivity.this.isFinishing()) {
									return;
								}
								signInDialog = new SignInDialog(SelectActivity.this,signInEntity);
								signInDialog.show();
							}
						});
					}
				};
				timer.schedule(task, 500);
			}
		});
	}

	/**
	 * Starts the update check and online config refresh, then loads the server config for this
	 * app's English name with an empty success handler. The dialog listener logs when a server
	 * alert is shown, which button was pressed, and when no alert appeared.
	 */
	private void initComponents() {
		UmengUpdateAgent.update(this);
		MobclickAgent.updateOnlineConfig(this);
		
		// 与服务器交互
				String app_name_en = getResources().getString(R.string.app_name_en);
				readServerConfig = new ReadServerConfig(this, app_name_en, "all");
				//加载静态配置 -> 打开界面：比如弹窗
				readServerConfig.init(new ReadServerConfig.ReadServerListener() {
					@Override
					public void success(StartupMgr startupMgr, Map<String, String> extra_data) {

					}
				});
				
				//监听弹窗是否弹出
				readServerConfig.setShowDialogListener(new ReadServerConfig.ShowDialogListener() {
					@Override
					public void alert(String alertId, boolean yes) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("alertId", alertId);
						// The button choice is logged as "yes" or "no" under the dialog key, next
						// to the alert ID.
						if(yes) {
							map.put("dialog", "yes");
						} else {
							map.put("dialog", "no");
						}
						MobclickAgent.onEvent(SelectActivity.this, "show_dialog_click", map);
					}

					@Override
					public void show(StartupMgr startupMgr) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("alertId", startupMgr.getStartupData().getAlert().getId());
						MobclickAgent.onEvent(SelectActivity.this, "show_dialog", map);
						
					}

					//说明全程未展示弹窗
					@Override
					public void satisfied(String alertId) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("alertId", alertId);
						MobclickAgent.onEvent(SelectActivity.this, "satisfied_show_dialog", map);
					}
					
				});
				
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		// Registering this activity as listener sends value changes to onValueReturned; onDestroy
		// calls clearResource on the same manager.
		MainApp.getInstance().getIntellValueManager().init(this);// 先初始化
		MainApp.getInstance().getIntellValueManager().setValueListener(this);// 用户价值刷新
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("Mysetting", "======onPause======");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ad, interstitial and video resources are released together with the value manager's
		// data.
		BannerAd.GlobalDestroy();
		anwoTestAd.getInstance().removeInterstitial();
		MainApp.getInstance().getIntellValueManager().clearResource();// 释放数据资源

		YoumiVideoHelper.destroyResource(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从后台切换回前台时的处理
		AppOnForeground.onResume(this, WelcomeActivity.class);
				
		// signIn is called on every resume, so returning from another screen asks the sign-in
		// manager again.
		MobclickAgent.onResume(this);
		// 每日签到
		signIn();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Paired with the AppOnForeground.onResume call in onResume.
		AppOnForeground.onStop(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No header views are added to this list, so position indexes classList directly.
		String questionClassID = classList.get(position).getClassId();
		onEnterClassEvent(questionClassID);
		Intent intent = new Intent();
		intent.setClass(this, QuestionListActivity.class);
		intent.putExtra("class", questionClassID);
		startActivity(intent);
	}

	private class QuestionClassAdapter extends BaseAdapter {
		private ArrayList<QuestionClass> questionClasses;
		public QuestionClassAdapter(ArrayList<QuestionClass> questionClasses) {
			this.questionClasses = questionClasses;
		}

		@Override
		public int getCount() {
			return questionClasses.size();
		}

		@Override
		public Object getItem(int position) {
			return questionClasses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every view below is set on each call, including hiding the
			// icon and badge. A recycled row therefore never keeps another category's images.
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectActivity.this).inflate(R.layout.question_class_item,null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			TextView title = (TextView) convertView.findViewById(R.id.class_name);
			ImageView badge = (ImageView) convertView.findViewById(R.id.badge);
			QuestionClass qClass = questionClasses.get(position);
			// A resource ID of 0 means the category has no icon, and the view is set to GONE.
			if (qClass.getIcon_resource_id() != 0) {
				icon.setImageResource(qClass.getIcon_resource_id());
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setVisibility(View.GONE);
			}
			if (qClass.getBadge_resource_id() != 0) {
				badge.setImageResource(qClass.getBadge_resource_id());
				badge.setVisibility(View.VISIBLE);
			} else {
				badge.setVisibility(View.GONE);
			}
			title.setText(qClass.getClassName());

			return convertView;
		}
	}

	/**
	 * The value itself is not read; only the sign-in dialog's point display is refreshed, and
	 * nothing happens until a sign-in dialog exists.
	 */
	@Override
	public void onValueReturned(int value) {
		//刷新头部金币和钻石
		if (signInDialog != null)
			signInDialog.refreshPoint();
	}
}
