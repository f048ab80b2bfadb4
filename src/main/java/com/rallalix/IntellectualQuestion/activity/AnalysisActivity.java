/*
 * Shows the analysis text of one question, looked up by the "questionId" intent extra, and closes
 * at once if no question is found. The back key and the on-screen back button both go through
 * doReturnLogic. Its first call sets a flag, shows an interstitial ad only when the stored
 * "isAdHide" preference parses to 1, and shows a toast; any later call finishes. The activity
 * registers with MySecondSetting for read-mode and adapter callbacks. It also registers as the
 * value listener on each resume, so onValueReturned can refresh the reward dialog's points.
 */
package com.rallalix.IntellectualQuestion.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.RalveRix.Ad.BannerAd;
import com.umeng.analytics.MobclickAgent;
import com.rallalix.IntellectualQuestion.MainApp;
import com.rallalix.IntellectualQuestion.MySecondSetting;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.SharePub;
import com.rallalix.IntellectualQuestion.ad.AFPBannerAd;
import com.rallalix.IntellectualQuestion.ad.AFPInterstitialAd;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;
import com.rallalix.IntellectualQuestion.value.ValueListener;
import com.rallalix.IntellectualQuestion.view.RewardAlertDialog;

public class AnalysisActivity extends Activity
        implements AFPInterstitialAd.InsertListener,
        MySecondSetting.SettingReadMode, ValueListener {


	public static final String TAG = "AnalysisActivity";
	
	private View returnLayout;
	private TextView help_button_text;
	
	private View helpButtonLayout;

	private ScrollView wrapLayout;
	private TextView analysisText;

	private SharePub sharePub;

	private QuestionEntity questionEntity;

	private RewardAlertDialog rewardAlertDialog;

	public WindowManager mWindowManager;
	private AFPInterstitialAd afpInterstitialAd = new AFPInterstitialAd();
	private AFPBannerAd afpBannerAd = new AFPBannerAd();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent();
		setContentView(R.layout.analysis_layout);
		
		mWindowManager = (android.view.WindowManager) getSystemService("window");
		
		sharePub = new SharePub(this);

		help_button_text = (TextView) findViewById(R.id.help_button_text);
		returnLayout = findViewById(R.id.back_btn);
		analysisText = (TextView) findViewById(R.id.analysis_text);
		helpButtonLayout = findViewById(R.id.help_button_layout);
		wrapLayout = (ScrollView) findViewById(R.id.wrap_layout);
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
		
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/mini.ttf");
		hookViewListener();

		// 设置内容
		int id = getIntent().getIntExtra("questionId", 0);
		// A missing extra gives id 0. When no question matches, the activity finishes before the
		// settings and ad setup below, so those steps only run with a non-null questionEntity.
		questionEntity = MainApp.getInstance().questionManager
				.getQuestionByID(id);
		if (questionEntity == null) {
			finish();
			return;
		}
		analysisText.setText(questionEntity.getAnalysis());
		wrapLayout.scrollTo(0, 0);
		
		// Right after registering, the current read mode is pushed so the new listener gets it at
		// once instead of waiting for the next change.
		MySecondSetting.getInstance().addReadViewSetting(this);
		MySecondSetting.getInstance().notifyReadModeChange(
				MySecondSetting.getInstance().getReadMode());
		MySecondSetting.getInstance().addAdapterSetting(this);
		MySecondSetting.getInstance().notifyAdapterChange();

		String insertid = getString(R.string.insert_id);
		ViewGroup natLayout = (ViewGroup)findViewById(R.id.nat);
		afpInterstitialAd.setupInsertMMU(natLayout, insertid, this);
		afpInterstitialAd.setListener(this);
	}

	@Override
	public void onBackPressed() {
		Log.i("on back key", "on back key");

		doReturnLogic();
	}

	/**
	 * Two-step exit: hasShownInterstitialAd is never cleared in this class, so after the first
	 * press every later back press finishes directly.
	 */
	private void doReturnLogic()	{
		if (hasShownInterstitialAd) {
			finish();
		} else {
			hasShownInterstitialAd = true;
			SharedPreferences sp = getSharedPreferences("applistData", MODE_PRIVATE);
			
			// When the key is absent, the default "0" means no ad is shown. A stored value that is
			// not an integer makes parseInt throw NumberFormatException.
			int r = Integer.parseInt(sp.getString("isAdHide", "0"));
			if (r==1)	{
				afpInterstitialAd.showInterstitialAd();
			}
			Log.d("inter", "analy");
			Toast.makeText(AnalysisActivity.this,
					"再按一次退出解析", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds a new dialog only when there is none or the current one is not showing, and replaces
	 * the field that onValueReturned refreshes. While a dialog is visible it returns null, so
	 * callers must check for null.
	 */
	public RewardAlertDialog getRewardAlertDialog() {
		if (rewardAlertDialog == null || !rewardAlertDialog.isShowing()) {
			rewardAlertDialog = new RewardAlertDialog(this, questionEntity);
			return rewardAlertDialog;
		}
		return null;
	}

	private void hookViewListener() {
		returnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    doReturnLogic();

			}
		});
		helpButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePub.share(questionEntity);
			}
		});

	}

	@Override
	public void onReadModeChange(int type) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Set again on every resume so that this activity, while in front, is the one receiving
		// value callbacks.
		MainApp.getInstance().getIntellValueManager().setValueListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}	

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onShowInterstitialScreen() {

	}

	@Override
	public boolean onInterstitialStaleDated() {
		return false;
	}

	@Override
	public void onInterstitialCloseAd(boolean completePlay) {

	}

	@Override
	public boolean onInterstitialClickCloseButton() {
		return false;
	}

	@Override
	public void onInterstitialClickAd() {

	}

	@Override
	public void onInitFinish() {

	}

	/**
	 * The returned value is ignored; only the most recently created reward dialog is asked to
	 * redraw its points.
	 */
	@Override
	public void onValueReturned(int value) {
		if (rewardAlertDialog != null) {
			rewardAlertDialog.refreshPoint();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BannerAd.GlobalDestroy();
	}

	/**
	 * Becomes true on the first back action and stays true for the life of the activity.
	 */
	private boolean hasShownInterstitialAd = false;

	@Override
	public void onInterstitialReadyed() {
	}

	@Override
	public void onInterstitialFailed() {

	}
}
