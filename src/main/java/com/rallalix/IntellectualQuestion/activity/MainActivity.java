/*
 * Drives the single-question screen of a quiz. It shows the current question from QuestionManager
 * and lets the user pick and submit an answer, skip, redo, favourite, share or open the analysis,
 * while adjusting the points balance held by the app's value manager. Navigation calls such as
 * next() and last() come back through QuestionManagerListener callbacks, which post message codes
 * to messageHandler; hookMessageHandler(int) turns each code into a refresh or an error dialog on
 * the main thread. updateData() repaints the screen from getQuestionEntity(), and the inner
 * dialogs change answer states, charge points and report through sendStateToServer. Dialogs
 * showing the balance are kept in refreshPointViewMap so onValueReturned can refresh them.
 */
package com.rallalix.IntellectualQuestion.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.RalveRix.RalveRix;
import com.RalveRix.ScoreWall.ScoreWall;
import com.RalveRix.youmiVideo.YoumiVideoHelper;
import com.RalveRix.youmiVideo.YoumiVideoHelper.YoumiVedioListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.rallalix.IntellectualQuestion.FullscreenPicview;
import com.rallalix.IntellectualQuestion.MainApp;
import com.rallalix.IntellectualQuestion.MySecondSetting;
import com.rallalix.IntellectualQuestion.MySecondSetting.SettingReadMode;
import com.rallalix.IntellectualQuestion.QuestionItemAdapter;
import com.rallalix.IntellectualQuestion.QuestionManager;
import com.rallalix.IntellectualQuestion.QuestionManager.QuestionManagerListener;
import com.rallalix.IntellectualQuestion.QuestionService;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.SharePub;
import com.rallalix.IntellectualQuestion.ad.AFPBannerAd;
import com.rallalix.IntellectualQuestion.ad.AFPInterstitialAd;
import com.rallalix.IntellectualQuestion.ad.AppOnForeground;
import com.rallalix.IntellectualQuestion.comment.URLManager;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;
import com.rallalix.IntellectualQuestion.image.ImageOption;
import com.rallalix.IntellectualQuestion.question.QuestionClassIndexManager;
import com.rallalix.IntellectualQuestion.utility.ClientLog;
import com.rallalix.IntellectualQuestion.utility.Utility;
import com.rallalix.IntellectualQuestion.utility.Utility.State;
import com.rallalix.IntellectualQuestion.utility.ZLog;
import com.rallalix.IntellectualQuestion.value.IntellValueManager;
import com.rallalix.IntellectualQuestion.value.ValueListener;
import com.rallalix.IntellectualQuestion.view.WaitDialog;
import com.rallalix.IntellectualQuestion.view.AbstractDialog;
import com.rallalix.IntellectualQuestion.view.RefreshPointView;
import com.rallalix.IntellectualQuestion.view.RewardAlertDialog;

import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.EnumMap;
import java.util.Iterator;

/**
 * Implements the interstitial, question-manager, read-mode, value and video listener interfaces,
 * so ad events, load results, theme changes and balance updates all arrive at this activity
 * directly rather than through separate helper objects.
 */
public class MainActivity extends Activity implements
        AFPInterstitialAd.InsertListener, QuestionManagerListener,
        SettingReadMode, ValueListener, YoumiVedioListener {
    // 需要刷新积分显示的对话框类型
    public enum RefreshPointViewEnum {
        /**
         * Keys of refreshPointViewMap; getRefreshPointView builds a dialog for every constant
         * except signInDialog, for which its switch falls to default and it returns null.
         */
        skipAlertDialog, answerAlertDialog, analysisAlertDialog, clearAnswerAlertDialog, signInDialog, rewardAlertDialog
    }

    /**
     * These share the values 0 and 1 with FIRST_UPDATE_DATA and UPDATE_DATA, so a Message carrying
     * either value would be handled as a data update by hookMessageHandler(int).
     */
    public static final int CLOSE_AD = 0;
    public static final int SHOW_AD = 1;

    /**
     * Message codes handled by hookMessageHandler(int); SERVER_LOAD_FAILED and LOAD_FAILED also
     * arrive as statuses in onQuestionLoadFailed, and any of these can come in as the "msgwhat"
     * intent extra read in onResume.
     */
    public static final int IMAGE_LOAD_SUCCESSED = 2;
    public static final int LOAD_FAILED = 5;
    public static final int SERVER_LOAD_FAILED = -1;
    public static final int FIRST_LOAD_FAILED = 4;
    public static final String TAG = "MainActivity";

    /**
     * Re-reads the current question from QuestionManager on every call and caches it in
     * questionEntity, so code running after next() or last() sees the new question; when the
     * manager has none, a fresh empty QuestionEntity stands in, so callers never receive null.
     */
    protected QuestionEntity getQuestionEntity() {
        questionEntity = QuestionManager.getInstance().getQuestion();
        if (questionEntity == null) {
            questionEntity = new QuestionEntity();
        }
        return questionEntity;
    }

    private Time lastBackTime = null;

    /**
     * Codes for the first question display and for later refreshes; FIRST_UPDATE_DATA is also the
     * default "msgwhat" value in onResume, so a plain launch builds the answer adapter.
     */
    public static final int FIRST_UPDATE_DATA = 0;
    public static final int UPDATE_DATA = 1;
    /**
     * Only keyDownX1 and keyDownY1 are written after onCreate resets all of these to zero: the
     * content image's touch listener stores the ACTION_DOWN position there.
     */
    private float keyDownX1;
    private float keyDownY1;
    private long keyDownTime;
    private float keyDownX;
    private float keyDownY;
    private float keyDownX2;
    private float keyDownY2;

    /**
     * Both ad objects live as long as the activity; the banner is set up in initView only when
     * banner_hide is "1", the interstitial in onCreate, and the interstitial callbacks hide and
     * reshow the banner.
     */
    private AFPInterstitialAd afpInterstitialAd = new AFPInterstitialAd();
    private AFPBannerAd afpBannerAd = new AFPBannerAd();

    private TextView currentValue;
    private TextView rightValue;
    private TextView wrongValue;
    private TextView shareValue;
    private View header;
    private ImageView skipImg;
    private TextView analysis_button_text;
    protected ImageView lastQuestionText;
    protected ImageView nextQuestionText;
    private ImageView isFavourate;
    private TextView contentText;
    private TextView select;
    private View helpButtonLayout;
    private View analysisButtonLayout;
    private View stateButtonLayout;
    private TextView stateButtonText;
    private TextView titleText;
    private View main;
    private View parent;

    /**
     * Cache of the last getQuestionEntity() result; read it through that method, which refreshes
     * it from QuestionManager before returning.
     */
    private QuestionEntity questionEntity;
    private ScrollView mainLayoutMiddle;
    private View viewProgress;
    private ProgressBar circleProgressBar;
    private LinearLayout adLayout;
    /**
     * Status icon of the current question; together with topTextStatue it is also updated by
     * AnswerAlertDialog and opens the redo dialog for answered questions.
     */
    private ImageView topAnswerState;

    private TextView topTextStatue;

    /**
     * Created in onResume on the main thread, so messages sent to it from QuestionManager or
     * image-manager callbacks are handled on the UI thread.
     */
    private Handler messageHandler;
    private ImageView contentImage;
    /**
     * Created only in the FIRST_UPDATE_DATA branch of hookMessageHandler(int); updateData, the
     * answer click handler and the redo dialog all call it, so that branch has to run first.
     */
    private QuestionItemAdapter answersAdapter;
    private ListView answers;
    private WaitDialog waitDialog;
    private AnimationDrawable imageLodingAnimation;

    /**
     * Read mode: 0 is day, any other value dark; refreshed from MySecondSetting in onCreate,
     * onReadModeChange and at the start of every updateData.
     */
    private int mode;
    private ImageView setting;

    /**
     * Enlarge setting copied in updateData: 0 selects 17sp question text, any other value 20sp.
     */
    public int largemode;

    private GestureDetector gestureDetector;// 创建手势检测器
    /**
     * Latest dialog of each kind; getRefreshPointView replaces an entry whenever it builds a new
     * dialog, and onValueReturned walks every entry to refresh the balance shown in it.
     */
    private EnumMap<RefreshPointViewEnum, RefreshPointView> refreshPointViewMap;
    private ImageView submit_btn_img;

    /**
     * Created in onCreate and used by the header share button and by the share link in the answer
     * dialog.
     */
    public SharePub sharePub;
    private Long time_compare;
    /**
     * Working copy of the persisted "insertCount" value; each counted navigation reloads it from
     * preferences, adds one and writes it back, so the count carries over between launches.
     */
    private int iCount = 0;
    /**
     * Click timestamps in milliseconds; next and skip subtract time_first_show from them, and the
     * difference is only written to the log.
     */
    private Long skip_button_onclick_time;
    private Long time_first_show;
    private Long time_second_show;

    @Override
    public void onVideoPlayComplete() {

    }

    @Override
    public void onVideoCallback(boolean verify) {

    }

    @Override
    public void onVideoPlayFail() {
        // Video playback failed or was interrupted, so the user is told that no points were
        // granted; the message embeds the app's name for points from the name_for_points resource.
        Toast.makeText(
                this,
                String.format("视频播放失败，不能获得%s",
                        getString(R.string.name_for_points)), Toast.LENGTH_LONG)
                .show();
        onVideoEvent("fail_video_ad");
    }

    @Override
    public void onVideoPlayInterrupt() {
        Toast.makeText(
                this,
                String.format("视频播放未完成，不能获得%s",
                        getString(R.string.name_for_points)), Toast.LENGTH_LONG)
                .show();
        onVideoEvent("interrupt_video_ad");
    }

    private void onVideoEvent(String eventName) {
    }

    public void onInitFinish() {
    }

    /**
     * The banner is hidden while an interstitial covers the screen and shown again when the
     * interstitial closes or fails.
     */
    public void onShowInterstitialScreen() {
        afpBannerAd.hideBanner();
    }

    public boolean onInterstitialStaleDated() {
        return false;
    }

    public void onInterstitialReadyed() {
    }

    public void onInterstitialClickAd() {
    }

    public void onInterstitialCloseAd(boolean isAuto) {
        afpBannerAd.showBanner();
    }

    public boolean onInterstitialClickCloseButton() {
        return false;
    }

    public void onInterstitialFailed() {
        afpBannerAd.showBanner();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The map must exist before any dialog lookup, and time_first_show before any next or skip
        // click, which log the time elapsed since it.
        super.onCreate(savedInstanceState);
        Log.d("oncreate main", "oncreate main");
        refreshPointViewMap = new EnumMap<RefreshPointViewEnum, RefreshPointView>(
                RefreshPointViewEnum.class);
        time_first_show = System.currentTimeMillis();
        setContentView(R.layout.main);
        // initView has to run before settingListener and before hookViewListener in onResume,
        // because both attach listeners to the views it finds.
        parent = findViewById(R.id.main_layout_parent);
        analysisButtonLayout = findViewById(R.id.analysis_button_layout);
        initView();

        // Read mode is cached here and updated later by onReadModeChange; touch coordinates start
        // at zero.
        mode = MySecondSetting.getInstance().getReadMode();
        keyDownTime = 0;

        keyDownX = 0;
        keyDownY = 0;

        keyDownX1 = 0;
        keyDownY1 = 0;

        keyDownX2 = 0;
        keyDownY2 = 0;
        settingListener();
        lastBackTime = new Time();

        gestureDetector = new GestureDetector(this, new LearnGestureListener());

        sharePub = new SharePub(this);

        // Registering and then notifying with the current mode runs onReadModeChange once, so day
        // or dark colours apply before the first frame is drawn.
        MySecondSetting.getInstance().addReadViewSetting(this);
        MySecondSetting.getInstance().notifyReadModeChange(
                MySecondSetting.getInstance().getReadMode());

        String insertid = this.getString(R.string.insert_id);
        ViewGroup nat = (ViewGroup) findViewById(R.id.nat);

        // The interstitial is placed in the nat container using the insert_id resource and reports
        // back through the InsertListener methods above.
        afpInterstitialAd.setupInsertMMU(nat, insertid, this);
        afpInterstitialAd.setListener(this);

        // Counts this launch toward the interstitial. With the defaults adNumber "3" and isAdHide
        // "0" no ad shows; with isAdHide "1" and adNumber "3", launches that bring the count to 3,
        // 6, 9 show it. Both strings must parse as integers and adNumber must be nonzero,
        // otherwise parseInt or % throws.
        SharedPreferences appListPrefs = getSharedPreferences("applistData", MODE_PRIVATE);
        SharedPreferences itPref = getSharedPreferences("insertCount", MODE_PRIVATE);
        iCount = itPref.getInt("count", 0);
        iCount = iCount + 1;
        String insert = appListPrefs.getString("adNumber", "3");
        String value = appListPrefs.getString("isAdHide", "0");
        int myInsert = Integer.parseInt(insert);
        if (Integer.parseInt(value) == 1) {
            if (iCount % myInsert == 0) {
                afpInterstitialAd.showInterstitialAd();
            }
        }
        // The new count is written with commit, which is synchronous, so the next counted action
        // reads the updated value.
        SharedPreferences itPrefs = getSharedPreferences("insertCount", MODE_PRIVATE);
        SharedPreferences.Editor editor = itPrefs.edit();
        editor.putInt("count", iCount);

        editor.commit();

    }

    /**
     * Returns null when a dialog of this kind is already showing, so a second tap cannot stack
     * another copy; otherwise it builds a fresh dialog every time, stores it in the map in place
     * of the old one and returns it unshown. Callers check for null before show().
     */
    public RefreshPointView getRefreshPointView(RefreshPointViewEnum which) {
        RefreshPointView o = refreshPointViewMap.get(which);
        // Map values are the dialogs built in the switch below, so the cast holds; a missing entry
        // gives null and leads to creation.
        Dialog dialog = (Dialog) o;
        RefreshPointView refreshPointView = null;
        if (dialog == null || !dialog.isShowing()) {
            switch (which) {
                case skipAlertDialog:
                    refreshPointView = new SkipAlertDialog(MainActivity.this);
                    refreshPointViewMap.put(
                            RefreshPointViewEnum.skipAlertDialog,
                            refreshPointView);
                    Log.i("new skip dialog", "new skip dialog");
                    break;
                case answerAlertDialog:
                    refreshPointView = new AnswerAlertDialog(MainActivity.this);
                    refreshPointViewMap.put(
                            RefreshPointViewEnum.answerAlertDialog,
                            refreshPointView);
                    break;
                case analysisAlertDialog:
                    refreshPointView = new AnalysisAlertDialog(MainActivity.this);
                    refreshPointViewMap.put(
                            RefreshPointViewEnum.analysisAlertDialog,
                            refreshPointView);
                    break;
                case clearAnswerAlertDialog:
                    refreshPointView = new ClearAnswerAlertDialog(
                            MainActivity.this);
                    refreshPointViewMap.put(
                            RefreshPointViewEnum.clearAnswerAlertDialog,
                            refreshPointView);
                    break;
                case rewardAlertDialog:
                    // The reward dialog receives the current question at creation time, whereas
                    // the other dialogs call getQuestionEntity() themselves whenever they need it.
                    refreshPointView = new RewardAlertDialog(MainActivity.this,
                            getQuestionEntity());
                    refreshPointViewMap.put(
                            RefreshPointViewEnum.rewardAlertDialog,
                            refreshPointView);
                    break;
                // signInDialog lands here, so refreshPointView stays null and nothing is stored in
                // the map.
                default:
                    break;
            }
        } else {
            return null;
        }
        return refreshPointView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces the state button's listener so it opens PuzzleComment; updateData calls this for
     * answered questions and installs the submit listener otherwise, so the button's action
     * follows the answer state.
     */
    public void incomment() {
        stateButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(MainActivity.this, PuzzleComment.class);
                // The extras are read when the button is clicked, so they describe whichever
                // question is current at that moment, not the one shown when the listener was set.
                Bundle b = new Bundle();
                b.putInt("puzzleid", getQuestionEntity().getId());
                b.putString("puzzleDiffculty", getQuestionEntity()
                        .getDiffculty());
                b.putString("puzzleType", getQuestionEntity().getType());
                b.putInt("puzzlecommentcount", getQuestionEntity()
                        .getCommentCount());
                in.putExtras(b);
                startActivity(in);

            }
        });
    }

    /**
     * 收到通知消息时被调用
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes the following onResume read this intent's "msgwhat" extra instead of the
        // one that first started the activity.
        super.onNewIntent(intent);
        setIntent(intent);
        Log.d(TAG, "==== onNewIntent =====");
        updateData();
    }

    @Override
    public void onReadModeChange(int mode) {
        // Day mode sets a light background, black text and the white settings icon; the dark
        // branch recolours text and background but leaves the settings icon unchanged.
        this.mode = mode;
        if (mode == 0) {
            parent.setBackgroundColor(getResources().getColor(
                    R.color.background_day));
            select.setTextColor(Color.BLACK);
            stateButtonText.setTextColor(getResources().getColor(R.color.white));
            setting.setImageDrawable(getResources().getDrawable(
                    R.drawable.mine_white));
            contentText.setTextColor(Color.BLACK);
        } else {
            stateButtonText.setTextColor(getResources().getColor(R.color.white));
            select.setTextColor(getResources().getColor(R.color.dark_font));
            parent.setBackgroundColor(getResources().getColor(R.color.dark));
            contentText.setTextColor(getResources().getColor(R.color.dark_font));
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "===========onResume============");
        super.onResume();

        // Each resume re-registers this activity with the video helper, the value manager,
        // QuestionManager and the image manager, so their callbacks reach the instance in front;
        // refreshValue then reports back through onValueReturned.
        AppOnForeground.onResume(this, WelcomeActivity.class);
        YoumiVideoHelper.setYoumiVedioListener(MainActivity.this);
        IntellValueManager valueManager = MainApp.getInstance()
                .getIntellValueManager();
        valueManager.setValueListener(MainActivity.this);
        MainApp.getInstance().getIntellValueManager().refreshValue();

        // msgwhat selects the first screen: FIRST_UPDATE_DATA, the default, builds the adapter and
        // draws the question, FIRST_LOAD_FAILED shows the network dialog, and any other code goes
        // through the same switch as handler messages.
        int msg = getIntent().getIntExtra("msgwhat", MainActivity.FIRST_UPDATE_DATA);
        QuestionManager.getInstance().setQuestionManagerListener(MainActivity.this);
        MainApp.getInstance().imageManager.setQuestionManagerListener(MainActivity.this);
        // The handler must exist before the initial code is dispatched; hookMessageHandler(msg) is
        // then called directly on the UI thread rather than posted as a message.
        hookViewListener();
        hookMessageHandler();
        // 显示首次加载界面
        hookMessageHandler(msg);

        // 第一次加载失败时不更新题目
        SharedPreferences pref = getSharedPreferences("isFromBack", MODE_PRIVATE);
        // After a first-load failure the question is not redrawn; otherwise updateData runs here
        // as well, so with the default code the question is drawn twice in one resume.
        if (msg != FIRST_LOAD_FAILED) {
            updateData();
        }

        // The "back" flag in the isFromBack preferences requests one more refresh and is cleared
        // straight away, so it takes effect on this resume only.
        boolean update = pref.getBoolean("back", false);
        if (update) {
            updateData();
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("back", false);
            editor.commit();
        }
       // Analytics session tracking is paired: onResume here and onPause in onPause.
       MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {

        super.onPause();

        Log.d(TAG, "===========onPause============");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "=====onRestart=======");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "=====onStart=======");
        // The value manager is initialised with this activity on every start, before onResume asks
        // it to refresh the balance.
        MainApp.getInstance().getIntellValueManager().init(MainActivity.this);
    }

    // 为题目图片添加点击和触摸监听器
    private void settingListener() {
        // A tap opens the picture full screen, passing the image URL of the question that is
        // current at tap time.
        contentImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,
                        FullscreenPicview.class);
                intent.putExtra("url", getQuestionEntity().getImgurl());
                startActivity(intent);
            }
        });
        // Records the ACTION_DOWN position into keyDownX1 and keyDownY1 and returns false, so the
        // event is not consumed and the click listener above still fires.
        contentImage.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                ZLog.d(TAG, "the i is " + keyDownX1 + "," + keyDownY1);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    keyDownX1 = event.getX();
                    keyDownY1 = event.getY();
                    ZLog.d(TAG, event.toString() + "iii");

                }
                return false;
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with AppOnForeground.onResume in onResume.
        AppOnForeground.onStop(this);
        Log.e(TAG, "=====onStop=======");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "=======onDestroy======");

    }

    /**
     * 初始化View
     */
    private void initView() {

        Typeface.createFromAsset(getAssets(),
                "fonts/mini.ttf");// 创建字体
        // 包含答案
        answers = (ListView) this.findViewById(R.id.anwsers);

        // 答案判定状态
        topAnswerState = (ImageView) this.findViewById(R.id.state_top_img);
        topTextStatue = (TextView) this.findViewById(R.id.state_top_text);

        mainLayoutMiddle = (ScrollView) this
                .findViewById(R.id.main_layout_middle);

        header = findViewById(R.id.header);
        skipImg = (ImageView) this.findViewById(R.id.skip_img);
        main = findViewById(R.id.main_layout_parent);

        // 标题
        titleText = (TextView) findViewById(R.id.title_text);
        // 上一题
        lastQuestionText = (ImageView) findViewById(R.id.last_question_text);
        // 下一题
        nextQuestionText = (ImageView) findViewById(R.id.next_question_text);

        contentText = (TextView) findViewById(R.id.content_text);
        select = (TextView) findViewById(R.id.select);
        currentValue = (TextView) findViewById(R.id.current_value);
        rightValue = (TextView) findViewById(R.id.right_value);
        wrongValue = (TextView) findViewById(R.id.wrong_value);
        shareValue = (TextView) findViewById(R.id.share_value);

        stateButtonText = (TextView) findViewById(R.id.state_button_text);
        analysis_button_text = (TextView) findViewById(R.id.analysis_button_text);

        helpButtonLayout = findViewById(R.id.header_share);

        stateButtonLayout = findViewById(R.id.state_button_layout);

        // 是否收藏
        isFavourate = (ImageView) findViewById(R.id.collection_button_image);

        viewProgress = findViewById(R.id.view_progress_web);
        circleProgressBar = (ProgressBar) findViewById(R.id.progress_loading);
        circleProgressBar.setIndeterminate(false);
        // The ad area is always visible; the banner inside it is set up only when banner_hide is
        // "1", and that stored string must parse as an integer or parseInt throws.
        adLayout = (LinearLayout) findViewById(R.id.ad_layout);

        adLayout.setVisibility(View.VISIBLE);

        SharedPreferences pref = getSharedPreferences("applistData", MODE_PRIVATE);
        String value = pref.getString("banner_hide", "0");
        ViewGroup nat = (ViewGroup) findViewById(R.id.bannerParent);
        String banner_id = this.getString(R.string.banner_id);
        if (Integer.parseInt(value) == 1) {
            afpBannerAd.setupMMU(nat, banner_id, this);
        }

        // The title comes from the current question class when QuestionManager has one; otherwise
        // the layout's own title text stays.
        QuestionClassIndexManager current_mgr = QuestionManager.getInstance()
                .getCurrentQuestionClassMgr();
        if (current_mgr != null) {
            titleText.setText(current_mgr.getQuestionClassName());
        }

        contentImage = (ImageView) findViewById(R.id.content_image);
        // One WaitDialog is reused for the whole activity: navigation shows it and the load
        // callbacks or handler messages dismiss it.
        waitDialog = new WaitDialog(this);

        setting = (ImageView) findViewById(R.id.setting_image);
        // 返回键
        View back_btn = findViewById(R.id.back_btn);
        // The on-screen back button only finishes; the save in update() runs only on the hardware
        // back key path through onKeyDown.
        back_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // 提交
        submit_btn_img = (ImageView) findViewById(R.id.submit_btn_img);
    }

    /**
     * 更新题目数据和界面<br/>
     * 答题状态：0 未答题，1 答错，2 答对，3 已跳过
     */
    protected void updateData() {

        // 获取题目模式和大小
        mode = MySecondSetting.getInstance().getReadMode();
        // Refreshing the adapter first makes the answer list match the current question before the
        // status views are set.
        largemode = MySecondSetting.getInstance().getEnlargeMode();
        answersAdapter.setQuestionEntity(getQuestionEntity());
        answersAdapter.notifyDataSetChanged();
        // 判断是否存在上一题
        if (!QuestionManager.getInstance().hasLast()) {
            // The previous arrow is made INVISIBLE rather than GONE, so the header keeps its
            // layout when there is no earlier question.
            lastQuestionText.setVisibility(View.INVISIBLE);
        } else {
            lastQuestionText.setVisibility(View.VISIBLE);
        }

        // For any answered or skipped question, a user answer equal to the correct cursor sets the
        // correct icon here, and for a skipped question with a different answer the next arrow is
        // shown. The branches below then override these views, and for state 3 the icon is hidden
        // again.
        if (getQuestionEntity().getAnswerState() != 0) {
            if (getQuestionEntity().getUserAnswer() == getQuestionEntity()
                    .getCorrectCursor()) {
                if (mode == 0) {
                    topAnswerState.setImageResource(R.drawable.correct);
                } else {
                    topAnswerState.setImageResource(R.drawable.d_right);
                }
            } else {
                if (getQuestionEntity().getAnswerState() == 3) {
                    nextQuestionText.setVisibility(View.VISIBLE);
                } else if (getQuestionEntity().getRedoState() == 1) {

                }
            }
        }

        /** 如果已答题 */
        if (getQuestionEntity().getAnswerState() != 0
                && getQuestionEntity().getAnswerState() != 3) {
            // States 2 and 1 turn the state button into a discussion link through incomment, set
            // the status text and colour for the current mode and reveal the next arrow.
            if (getQuestionEntity().getAnswerState() == 2) {
                topAnswerState.setVisibility(View.VISIBLE);
                if (mode == 0) {
                    topAnswerState.setImageResource(R.drawable.correct);
                    topTextStatue.setTextColor(getResources().getColor(
                            R.color.green_text));
                } else {
                    topAnswerState.setImageResource(R.drawable.d_right);
                    topTextStatue.setTextColor(getResources().getColor(
                            R.color.dark_testfriend_button));
                }
                stateButtonText.setText("参与讨论");
                submit_btn_img.setImageResource(R.drawable.discuss_btn_img);
                incomment();
                topTextStatue.setText("答对了");
                nextQuestionText.setVisibility(View.VISIBLE);

            } else {
                if (getQuestionEntity().getAnswerState() == 1) {
                    topAnswerState.setVisibility(View.VISIBLE);

                    if (mode == 0) {
                        topAnswerState.setImageResource(R.drawable.wrong);
                        topTextStatue.setTextColor(getResources().getColor(
                                R.color.wrong));
                    } else {
                        topAnswerState.setImageResource(R.drawable.d_wrong);
                        topTextStatue.setTextColor(getResources().getColor(
                                R.color.dark_wrong));
                    }
                    stateButtonText.setText("参与讨论");
                    submit_btn_img.setImageResource(R.drawable.discuss_btn_img);
                    incomment();
                    nextQuestionText.setVisibility(View.VISIBLE);
                    topTextStatue.setText("答错了");
                }
            }
            // 未作答或已跳过
        } else {
            // States 0 and 3 make the state button a submit button. This listener stays attached
            // until incomment replaces it, which is why it re-checks the state at click time.
            stateButtonText.setText("提交答案");
            submit_btn_img.setImageResource(R.drawable.submit_btn_img);
            stateButtonLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getQuestionEntity().getAnswerState() == 3
                            || getQuestionEntity().getAnswerState() == 0) {

                        // -1 means no answer has been picked: the answer list's click handler
                        // stores the tapped position, and the redo dialog resets the value to -1.
                        if (getQuestionEntity().getUserAnswer() == -1) {
                            ZLog.d(TAG, "还未选择答案");
                            AnswerSelectionAlertDialog ansSelALD = new AnswerSelectionAlertDialog(
                                    MainActivity.this);
                            ansSelALD.show();

                        } else {
                            // 回答对话框1
                            Log.i("回答对话框1", "id：" + getQuestionEntity().getId()
                                    + " 答对："
                                    + getQuestionEntity().getCorrectScore()
                                    + " 答错："
                                    + getQuestionEntity().getWrongScore());
                            // 更新答题时间
                            getQuestionEntity().setAnswer_date(new Date());
                            String url = "";
                            // userAnswer is a list position compared with getCorrectCursor. Right:
                            // add getCorrectScore, state 2, right count plus one; wrong: add
                            // getWrongScore, state 1, wrong count plus one. The report URL is
                            // built after addValue, so it carries the balance read after the
                            // change.
                            if (getQuestionEntity().getUserAnswer() == getQuestionEntity()
                                    .getCorrectCursor()) {
                                if (mode == 0) {
                                    topAnswerState
                                            .setImageResource(R.drawable.correct);

                                } else {
                                    topAnswerState
                                            .setImageResource(R.drawable.d_right);
                                }

                                // Analytics events count right and wrong submissions separately.
                                MobclickAgent.onEvent(MainActivity.this,
                                        "rightCount");
                                MainApp.getInstance().getIntellValueManager()
                                        .addValue(
                                                getQuestionEntity()
                                                        .getCorrectScore());
                                getQuestionEntity().setAnswerState(2);

                                QuestionManager.getInstance()
                                        .addToUpdatedQuestions(
                                                getQuestionEntity());
                                MainApp.getInstance().intellectualValueManager
                                        .getRigthCount();
                                // 修改answerRecord
                                MainApp.getInstance().answerRecordManager
                                        .addRightCount(1);

                                url = Utility.genereateCommitUrl(
                                        MainActivity.this, getQuestionEntity()
                                                .getId(), Utility.State.correct,
                                        MainApp.getInstance().getIntellValueManager().getValue());
                            } else {
                                if (mode == 0) {
                                    topAnswerState
                                            .setImageResource(R.drawable.wrong);

                                } else {
                                    topAnswerState
                                            .setImageResource(R.drawable.d_wrong);
                                }
                                MobclickAgent.onEvent(MainActivity.this,
                                        "wrongCount");
                                MainApp.getInstance().getIntellValueManager()
                                        .addValue(
                                                getQuestionEntity()
                                                        .getWrongScore());
                                getQuestionEntity().setAnswerState(1);

                                QuestionManager.getInstance()
                                        .addToUpdatedQuestions(
                                                getQuestionEntity());

                                MainApp.getInstance().answerRecordManager
                                        .addWrongCount(1);
                                Log.d("wrong",
                                        ""
                                                + MainApp
                                                .getInstance()
                                                .intellectualValueManager.getWrongCount());
                                url = Utility.genereateCommitUrl(
                                        MainActivity.this, getQuestionEntity()
                                                .getId(), Utility.State.wrong,
                                        MainApp.getInstance().getIntellValueManager().getValue());
                            }
                            // The question is queued for saving again after its state has changed.
                            QuestionManager.getInstance()
                                    .addToUpdatedQuestions(getQuestionEntity());
                            // 修改积分商城
                            ScoreWall.callBack();

                            Log.i("回答对话框2", "id：" + getQuestionEntity().getId()
                                    + " 答对："
                                    + getQuestionEntity().getCorrectScore()
                                    + " 答错："
                                    + getQuestionEntity().getWrongScore());
                            // 回答对话框2

                            AnswerAlertDialog ansAD = (AnswerAlertDialog) getRefreshPointView(RefreshPointViewEnum.answerAlertDialog);
                            // A null result means an answer dialog is already showing; a new
                            // dialog's onReadModeChange reads the new state and updates the main
                            // status views as well.
                            if (ansAD != null) {
                                ansAD.show();
                            }

                            answersAdapter.notifyDataSetChanged();
                            // isRepeat is set by the redo dialog, so a redone question's new
                            // answer changes points and counts locally but is not reported to the
                            // server.
                            if (!getQuestionEntity().getIsRepeat()) {
                                // 网络请求
                                sendStateToServer(url);
                                ZLog.v("urlurl", "send");
                            }

                        }
                    }
                }
            });
            topTextStatue.setText("未答题");
            topTextStatue.setTextColor(getResources().getColor(
                    R.color.not_answer));
            topAnswerState.setVisibility(View.GONE);
        }
        // 如果可以重做的

        if (getQuestionEntity().getRedoState() == 1) {

        }
        // 收藏
        if (getQuestionEntity().getIsCollected() == 1) {
            isFavourate.setImageResource(R.drawable.had_collect);

        } else {
            isFavourate.setImageResource(R.drawable.not_collect);
        }
        // 奖励分值
        rightValue.setText("此题答对+" + getQuestionEntity().getCorrectScore());
        // The right and share scores get a "+" prefix, while the wrong score is printed as stored,
        // with no sign added.
        wrongValue.setText("答错" + getQuestionEntity().getWrongScore());
        shareValue.setText("分享一次+" + getQuestionEntity().getShareScore());
        // 题目
        contentText.setText(getQuestionEntity().getContent());
        MySecondSetting.getInstance().addAdapterSetting(this);
        MySecondSetting.getInstance().notifyAdapterChange();
        if (largemode == 0) {
            contentText.setTextSize(17);
        } else {
            contentText.setTextSize(20);
        }
        // 判断题目中是否包含图片
        if (getQuestionEntity().getImgurl() != null
                && !getQuestionEntity().getImgurl().equals("")) {
            // A null or empty URL hides the image. On OutOfMemoryError while starting the load,
            // the loader's memory cache is cleared and a collection requested, and the view's
            // visibility stays as it was.
            try {
                ImageLoader.getInstance().displayImage(
                        getQuestionEntity().getImgurl(), contentImage,
                        ImageOption.getBasicImageOptions());
                contentImage.setVisibility(View.VISIBLE);
            } catch (OutOfMemoryError e) {
                ImageLoader.getInstance().clearMemoryCache();
                System.gc();
            }
        } else {
            contentImage.setVisibility(View.GONE);
        }
        // The answer list is resized through Utility after its content changed, then the scroll
        // view returns to the top so each question starts at its first line.
        Utility.setListViewHeightBaseOnChildren(this, answers);
        mainLayoutMiddle.scrollTo(0, 0);
    }

    /**
     * 更新题目图片
     */
    private void updateImage() {
        // Re-displays the current question's image after the image manager reports success; it
        // does not change the image view's visibility.
        ImageLoader.getInstance().displayImage(getQuestionEntity().getImgurl(),
                contentImage, ImageOption.getBasicImageOptions());
    }

    /**
     * Shows or hides the question, main and hint sections together; every message that reaches the
     * handler makes them visible.
     */
    public void changeVisible(int visibility) {
        ((View) findViewById(R.id.question_layout)).setVisibility(visibility);
        ((View) findViewById(R.id.main_view1)).setVisibility(visibility);
        ((View) findViewById(R.id.hint_layout)).setVisibility(visibility);
    }

    /**
     * 创建消息处理器，收到消息后显示题目区域并按消息类型处理
     */
    private void hookMessageHandler() {
        Log.d("create message handler", "create message handler");
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The sections are made visible before dispatching, so error dialogs appear over a
                // visible question area.
                changeVisible(View.VISIBLE);
                Log.d("msg handler get msg :", msg.what + "");
                hookMessageHandler(msg.what);
            }
        };
    }

    /**
     * 按消息类型更新界面
     * @param msg
     */
    private void hookMessageHandler(int msg) {
        Log.d("hook msg handler", "what=" + msg);
        switch (msg) {
            case FIRST_UPDATE_DATA:
                // Hides the progress view and shows the scroll area, the reverse of what firstLoad
                // does.
                viewProgress.setVisibility(View.INVISIBLE);
                mainLayoutMiddle.setVisibility(View.VISIBLE);
                // A new adapter is built on each FIRST_UPDATE_DATA, binding the answer list to the
                // current question before updateData draws it.
                answersAdapter = new QuestionItemAdapter(getQuestionEntity(),
                        MainActivity.this);
                answers.setAdapter(answersAdapter);
                updateData();
                main.setVisibility(View.VISIBLE);
                // 第一次加载成功
                break;
            case UPDATE_DATA:
                updateData();
                // UPDATE_DATA and IMAGE_LOAD_SUCCESSED end the wait started by next(), last() or a
                // skip.
                waitDialog.dismiss();
                break;
            case IMAGE_LOAD_SUCCESSED:
                updateImage();
                waitDialog.dismiss();
                break;
            // 服务器读取失败
            case SERVER_LOAD_FAILED:
                waitDialog.dismiss();
                // Both failure dialogs here are built with first set to true, so their buttons
                // restart from the first question or close the activity.
                ServerLoadAlertDialog sloadAlertDialog = new ServerLoadAlertDialog(
                        this, true);
                sloadAlertDialog.show();
                break;
            // LOAD_FAILED and FIRST_LOAD_FAILED show the same dialog with the same flag; they
            // differ only in how onResume treats FIRST_LOAD_FAILED.
            case LOAD_FAILED:
                waitDialog.dismiss();
                LoadAlertDialog bloadAlertDialog = new LoadAlertDialog(this,
                        true);
                bloadAlertDialog.show();
                break;
            case FIRST_LOAD_FAILED:
                waitDialog.dismiss();
                LoadAlertDialog aloadAlertDialog = new LoadAlertDialog(this,
                        true);
                aloadAlertDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 显示首次加载的等待界面
     */
    private void firstLoad() {
        // 显示等待Progress
        viewProgress.setVisibility(View.VISIBLE);
        mainLayoutMiddle.setVisibility(View.GONE);
    }

    /**
     * 绑定界面按钮监听器
     */
    private void hookViewListener() {

        // Each navigation shows the wait dialog; QuestionManager reports the outcome through
        // onQuestionLoadSuccessed or onQuestionLoadFailed, and both paths dismiss it.
        lastQuestionText.setOnClickListener(new OnClickListener() {
            // 单击上一题
            @Override
            public void onClick(View v) {
                waitDialog.show();
                QuestionManager.getInstance().last();
                SharedPreferences appListPrefs = getSharedPreferences("applistData", MODE_PRIVATE);
                SharedPreferences itPref = getSharedPreferences("insertCount", MODE_PRIVATE);
                iCount = itPref.getInt("count", 0);
                iCount = iCount + 1;
                String insert = appListPrefs.getString("adNumber", "3");
                String value = appListPrefs.getString("isAdHide", "0");
                int myInsert = Integer.parseInt(insert);
                if (Integer.parseInt(value) == 1) {
                    if (iCount % myInsert == 0) {
                        afpInterstitialAd.showInterstitialAd();
                    }
                }
                // Mode 0 is MODE_PRIVATE, so this opens the same "insertCount" file that was read
                // above.
                SharedPreferences itPrefs = getSharedPreferences("insertCount",
                        0);
                SharedPreferences.Editor editor = itPrefs.edit();
                editor.putInt("count", iCount);
                editor.commit();
                Log.d("inter", "inter");

            }
        });

        nextQuestionText.setOnClickListener(new OnClickListener() {

            // 单击下一题
            @Override
            public void onClick(View v) {
                // time_first_show is set in onCreate, so the null guard only covers a missing
                // start time; the elapsed time is computed just for the log line.
                time_second_show = System.currentTimeMillis();
                if (time_first_show == null) {
                    time_first_show = 0l;
                    Log.d(TAG, " nextQue stionText");
                }
                time_compare = time_second_show - time_first_show;
                Log.e(TAG, "nextQuestionText time which will show ad time_compare ="
                        + time_compare / 1000 + "time_first_show"
                        + time_first_show);

                SharedPreferences appListPrefs = getSharedPreferences("applistData", MODE_PRIVATE);
                SharedPreferences itPref = getSharedPreferences("insertCount", MODE_PRIVATE);
                iCount = itPref.getInt("count", 0);
                iCount = iCount + 1;
                String insert = appListPrefs.getString("adNumber", "3");
                String value = appListPrefs.getString("isAdHide", "0");
                int myInsert = Integer.parseInt(insert);
                if (Integer.parseInt(value) == 1) {
                    if (iCount % myInsert == 0) {
                        afpInterstitialAd.showInterstitialAd();
                    }
                }
                SharedPreferences itPrefs = getSharedPreferences("insertCount",
                        0);
                SharedPreferences.Editor editor = itPrefs.edit();
                editor.putInt("count", iCount);
                editor.commit();
                Log.d("inter", "inter");

                // The ad count is updated before next() is called, whereas the previous-question
                // button calls last() first and counts afterwards.
                waitDialog.show();
                QuestionManager.getInstance().next();

            }

        });

        // 选择答案
        answers.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // A selection is only accepted while unanswered or skipped; the position becomes
                // userAnswer and the question is queued for saving, but nothing is scored until
                // submit.
                if (getQuestionEntity().getAnswerState() == 3 || getQuestionEntity().getAnswerState() == 0) {
                    getQuestionEntity().setUserAnswer(position);
                    answersAdapter.selectItem();

                    QuestionManager.getInstance().addToUpdatedQuestions(
                            getQuestionEntity());
                }

            }
        });

        // 查看解析
        analysisButtonLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only state 0 goes through the paid dialog; states 1, 2 and 3 open the analysis
                // directly and report it as wrongAnalysis for 1, correctAnalysis for 2 and
                // defaultAnalysis for 3.
                if (getQuestionEntity().getAnswerState() == 0) {
                    Toast.makeText(MainActivity.this, "答题后才可以免费看解析哦~",
                            Toast.LENGTH_SHORT).show();
                    // Before answering, the analysis is offered for points.
                    AnalysisAlertDialog analysisAD = (AnalysisAlertDialog) getRefreshPointView(RefreshPointViewEnum.analysisAlertDialog);
                    if (analysisAD != null) {
                        analysisAD.show();
                    }
                } else {
                    // The device ID and the question ID are passed to AnalysisActivity as extras.
                    Intent analysisIntent = new Intent(MainActivity.this,
                            AnalysisActivity.class);
                    analysisIntent.putExtra("udid", Utility
                            .getDeviceID(MainActivity.this));
                    analysisIntent.putExtra("questionId", getQuestionEntity()
                            .getId());
                    startActivity(analysisIntent);
                    State state = State.defaultAnalysis;
                    if (getQuestionEntity().getAnswerState() == 2) {
                        state = State.correctAnalysis;
                    } else if (getQuestionEntity().getAnswerState() == 1) {
                        state = State.wrongAnalysis;
                    }
                    String analysisUrl = Utility.genereateCommitUrl(
                            MainActivity.this, getQuestionEntity().getId(),
                            state, MainApp.getInstance().getIntellValueManager().getValue());
                    MobclickAgent.onEvent(MainActivity.this, "analysis");
                    sendStateToServer(analysisUrl);

                }
            }
        });

        setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing settings activity in the task is
                // brought forward and the activities above it are closed, instead of stacking
                // another copy.
                Intent intent = new Intent(MainActivity.this, MySetting.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                MobclickAgent.onEvent(MainActivity.this, "onsetting");
            }
        });
        // 收藏
        isFavourate.setOnClickListener(new OnClickListener() {
            // 根据单击将图标转换成实心或者空心
            @Override
            public void onClick(View v) {
                // Toggling persists the flag through QuestionService at once and queues the
                // question for update; only adding a favourite stamps a date and is reported to
                // the server.
                if (getQuestionEntity().getIsCollected() == 0) {
                    getQuestionEntity().setIsCollected(1);
                    // 更新收藏时间
                    getQuestionEntity().setColl_date(new Date());
                    Log.d("isCollected:",
                            getQuestionEntity().getIsCollected() + "");
                    // 数据库修改为收藏
                    QuestionService qService = new QuestionService(
                            getApplication());
                    qService.updateQuestion(getQuestionEntity());

                    isFavourate.setImageResource(R.drawable.had_collect);
                    String url = Utility.genereateCommitUrl(MainActivity.this,
                            getQuestionEntity().getId(), State.favorite,
                            MainApp.getInstance().getIntellValueManager().getValue());
                    sendStateToServer(url);
                    Toast.makeText(MainActivity.this, "已收藏", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    getQuestionEntity().setIsCollected(0);

                    QuestionService qService = new QuestionService(
                            getApplication());
                    qService.updateQuestion(getQuestionEntity());

                    isFavourate.setImageResource(R.drawable.not_collect);
                    Toast.makeText(MainActivity.this, "已取消收藏",
                            Toast.LENGTH_SHORT).show();
                }
                QuestionManager.getInstance().addToUpdatedQuestions(
                        getQuestionEntity());
            }
        });
        // 跳过：未作答的题目可花费智力值跳过
        skipImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping is offered only while unanswered, so a question already skipped (state
                // 3) or answered cannot be skipped.
                if (getQuestionEntity().getAnswerState() == 0) {
                    SkipAlertDialog skipAD = (SkipAlertDialog) getRefreshPointView(RefreshPointViewEnum.skipAlertDialog);
                    if (skipAD != null) {
                        skipAD.show();
                    }
                }
            }
        });
        // 重做：点击答题状态，已作答的题目可花费智力值重做
        OnClickListener redoListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getQuestionEntity().getAnswerState() == 1
                        || getQuestionEntity().getAnswerState() == 2) {
                    ClearAnswerAlertDialog clearAD = (ClearAnswerAlertDialog) getRefreshPointView(RefreshPointViewEnum.clearAnswerAlertDialog);
                    if (clearAD != null) {
                        clearAD.show();
                    }
                }
            }
        };
        // The status icon and its text share one listener, which opens the redo dialog only for
        // answered states 1 and 2.
        topAnswerState.setOnClickListener(redoListener);
        topTextStatue.setOnClickListener(redoListener);
        // 帮助分享
        helpButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePub != null) {
                    sharePub.share(getQuestionEntity());
                }

            }
        });
    }

    /**
     * 在后台线程中向服务器发送状态请求
     * @param url
     */
    public void sendStateToServer(final String url) {
        // Fire-and-forget request: each call starts a new thread that opens the connection and
        // closes its input stream without reading, which is enough to send the GET. Any exception,
        // including a malformed URL, is logged and dropped, and no result reaches the caller.
        new Thread() {
            public void run() {
                super.run();
                URL myurl = null;
                URLConnection conn = null;
                try {
                    myurl = new URL(url);
                    conn = myurl.openConnection();
                    conn.getInputStream().close();
                } catch (Exception e) {
                    ZLog.v("sendStateToServer", "error");
                    e.printStackTrace();
                }
            };
        }.start();
    }

    /**
     * 题目加载失败
     * @param status
     */
    @Override
    public void onQuestionLoadFailed(int status) {
        // -1 (no more on the server) and 5 (network) have their dialogs. 0 (past the end) and 1
        // (before the first) share their values with the load messages, so they only end the wait.
        if (status == SERVER_LOAD_FAILED || status == LOAD_FAILED) {
            // These callbacks may run off the UI thread, so both paths go through messageHandler
            // and the dialogs or the wait dialog change on the main thread.
            messageHandler.sendEmptyMessage(status);
        } else {
            messageHandler.post(new Runnable() {
                public void run() {
                    waitDialog.dismiss();
                }
            });
        }
    }

    /**
     * 题目加载成功
     * @param msg
     */
    @Override
    public void onQuestionLoadSuccessed(int msg) {
        Log.d("Main Onquestion load success", "success");
        // The msg argument is ignored; every success is handled as UPDATE_DATA.
        messageHandler.sendEmptyMessage(UPDATE_DATA);
    }

    /**
     * 下一页加载失败
     */
    @Override
    public void onNextPageLoadFailed(int position) {
    }

    /**
     * 下一页加载成功
     */
    @Override
    public void onNextPageLoaded() {
    }


    @Override
    public void onImageLoadSuccessed(int msgType, String cacheString) {
        // Both arguments are ignored; the handler reloads the image of whichever question is
        // current.
        messageHandler.sendEmptyMessage(IMAGE_LOAD_SUCCESSED);
    }

    @Override
    public void onImageLoadFailed(int msgType) {
        ZLog.d(TAG, "图片加载失败");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key saves before super handles it, and returning super's result keeps
                // the default back handling.
                update();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ZLog.d(TAG, event.toString() + "ppp");
        // Touches that reach the activity go to the gesture detector; LearnGestureListener marks
        // flings as handled but attaches no action to them.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 按返回键时保存题目和智力值数据，并关闭图片管理
     */
    private void update() {
        QuestionManager.getInstance().edit();

        MainApp.getInstance().intellectualValueManager.edit();
        MainApp.getInstance().imageManager.close();
    }

    @Override
    public void onValueReturned(final int value) {
        Log.i("Main On value returned ", value + "");
        // Every dialog built so far is refreshed, whether it is showing or not, and then the
        // header's current value.
        Iterator<RefreshPointViewEnum> iterator = refreshPointViewMap.keySet()
                .iterator();
        while (iterator.hasNext()) {
            RefreshPointViewEnum k = iterator.next();
            RefreshPointView refreshPointView = refreshPointViewMap.get(k);
            if (refreshPointView != null) {
                refreshPointView.refreshPoint();
            }
        }
        // 更新当前智力值
        currentValue.setText(value + "");
    }

    class LearnGestureListener extends SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Returning true marks the fling as consumed; no navigation is tied to it.
            return true;
        }
    }

    /**
     * Shown on SERVER_LOAD_FAILED; its single button only dismisses it, and tapping outside also
     * closes it.
     */
    private class ServerLoadAlertDialog extends AbstractDialog implements
            SettingReadMode {
        private boolean first;
        private TextView hintText;
        private TextView contentText;
        private Button ensureButton;
        private View parentView;

        public ServerLoadAlertDialog(Context context, boolean first) {
            super(context, R.style.QuestionAlertDialog);
            this.first = first;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Typeface.createFromAsset(getAssets(),
                    "fonts/mini.ttf");// 创建字体;
            // Views must be looked up before the read-mode notification at the end of onCreate,
            // because onReadModeChange both colours them and binds the button.
            setContentView(R.layout.server_load_alert_dialog_layout);
            hintText = (TextView) findViewById(R.id.hint_text);
            contentText = (TextView) findViewById(R.id.content_text);
            ensureButton = (Button) findViewById(R.id.ensure_button);
            parentView = findViewById(R.id.parent_layout);

            hintText.setText("题库被你看光啦~");
            contentText.setText("题库每日更新，\n请客官明日再来刷新一下");
            // 点击对话框以外可关闭
            setCanceledOnTouchOutside(true);

            MySecondSetting.getInstance().addReadViewSetting(this);
            MySecondSetting.getInstance().notifyReadModeChange(
                    MySecondSetting.getInstance().getReadMode());
        }

        @Override
        public void onReadModeChange(int mode) {
            // The click listener is set here, so it exists only after the notification in
            // onCreate; later mode changes simply set it again.
            ensureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            if (mode == 0) {
                contentText.setBackgroundColor(Color.WHITE);
                ensureButton.setBackgroundColor(getResources().getColor(
                        R.color.helplayout));
                hintText.setTextColor(Color.BLACK);
                contentText.setTextColor(Color.BLACK);
                ensureButton.setTextColor(Color.WHITE);
            } else {
                contentText.setBackgroundColor(getResources().getColor(
                        R.color.button));
                ensureButton.setTextColor(getResources().getColor(
                        R.color.d_small_head));
                ensureButton.setBackgroundColor(getResources().getColor(
                        R.color.dark_testfriend_button));
                hintText.setTextColor(getResources().getColor(R.color.d_big_head));
                contentText.setTextColor(getResources().getColor(
                        R.color.d_small_head));
            }
        }
    }

    /**
     * Network-failure dialog. With first true, refresh calls QuestionManager.first() and cancel
     * also closes the activity; with false, refresh calls next() and cancel only dismisses. Every
     * call site in this class passes true.
     */
    private class LoadAlertDialog extends AbstractDialog implements
            SettingReadMode {
        private boolean first;
        private TextView hintText;
        private TextView contentText;
        private Button ensureButton;
        private Button cancelButton;
        private View parentView;

        public LoadAlertDialog(Context context, boolean first) {
            super(context, R.style.QuestionAlertDialog);
            this.first = first;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Typeface.createFromAsset(getAssets(),
                    "fonts/mini.ttf");// 创建字体;

            setContentView(R.layout.load_alert_dialog_layout);
            hintText = (TextView) findViewById(R.id.hint_text);
            contentText = (TextView) findViewById(R.id.content_text);
            ensureButton = (Button) findViewById(R.id.ensure_button);
            cancelButton = (Button) findViewById(R.id.cancel_button);
            parentView = findViewById(R.id.parent_layout);
            hintText.setText("联网失败啦");

            contentText.setText("请联网后点击按钮刷新");

            ensureButton.setText("刷新");
            // The cancel label matches what the cancel button does for this flag: exit when first,
            // cancel otherwise.
            if (first) {
                cancelButton.setText("退出");
            } else {
                cancelButton.setText("取消");
            }
            // 点击对话框以外可关闭
            setCanceledOnTouchOutside(true);

            MySecondSetting.getInstance().addReadViewSetting(this);
            MySecondSetting.getInstance().notifyReadModeChange(
                    MySecondSetting.getInstance().getReadMode());

        }

        @Override
        public void onReadModeChange(int mode) {
            // Both listeners are bound on each mode notification; the flag decides between
            // restarting from the first question and loading the next one.
            ensureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (first) {
                        QuestionManager.getInstance().first();
                    } else {
                        QuestionManager.getInstance().next();
                    }
                    dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (first) {
                        dismiss();
                        MainActivity.this.finish();
                    } else {
                        dismiss();
                    }
                }
            });
            if (mode == 0) {
                contentText.setBackgroundColor(Color.WHITE);
                ensureButton.setBackgroundColor(getResources().getColor(
                        R.color.helplayout));
                cancelButton.setBackgroundResource(R.drawable.entire_circle_corner_red);
                cancelButton.setTextColor(Color.BLACK);
                hintText.setTextColor(Color.BLACK);
                contentText.setTextColor(Color.BLACK);
                ensureButton.setTextColor(Color.BLACK);
                cancelButton.setTextColor(Color.BLACK);
            } else {
                contentText.setBackgroundColor(getResources().getColor(
                        R.color.button));
                ensureButton.setTextColor(getResources().getColor(
                        R.color.d_small_head));
                ensureButton.setBackgroundColor(getResources().getColor(
                        R.color.dark_testfriend_button));
                cancelButton.setTextColor(getResources().getColor(
                        R.color.d_small_head));
                cancelButton.setBackgroundColor(getResources().getColor(
                        R.color.d_answer_question));
                hintText.setTextColor(getResources().getColor(R.color.d_big_head));
                contentText.setTextColor(getResources().getColor(
                        R.color.d_small_head));
            }
        }
    }

    /**
     * Shown when a paid action costs more than the balance; it reuses the answer-selection layout
     * and offers the offer wall or the video button depending on what is enabled.
     */
    private class NoEnoughAlertDialog extends AbstractDialog implements
            SettingReadMode {

        private View parentView;
        private TextView hintText;
        private TextView contentText;
        private Button ensureButton;
        private Button gotoshopping;
        private ImageView closeImage;
        Activity activity;
        private Button videoButton;
        private View dividerView;

        public NoEnoughAlertDialog(Context context) {
            super(context, R.style.QuestionAlertDialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Typeface.createFromAsset(getAssets(),
                    "fonts/mini.ttf");// 创建字体;
            setContentView(R.layout.dialog_answer_selection_alert_layout);
            parentView = findViewById(R.id.parent_layout);
            dividerView = findViewById(R.id.d2);
            MobclickAgent.onEvent(MainActivity.this, "noCount");
            hintText = (TextView) findViewById(R.id.hint_text);
            hintText.setText(getString(R.string.name_for_points) + "不足啦~");
            contentText = (TextView) findViewById(R.id.content_text);
            // The text mentions sharing and sign-in unless both the offer wall and video are
            // enabled, in which case it mentions sign-in and video.
            if (!MainApp.getInstance().getIntellValueManager().isOfferEnabled()
                    || !YoumiVideoHelper.isEnabled()) {
                contentText.setText("可通过分享好友或每日签到\n获取更多"
                        + getString(R.string.name_for_points) + "！");
            } else {
                contentText.setText("可通过每日签到或观看15秒视频\n获取更多"
                        + getString(R.string.name_for_points) + "！");
            }
            ensureButton = (Button) findViewById(R.id.ensure_button);
            videoButton = (Button) findViewById(R.id.video_ad_button);
            gotoshopping = (Button) findViewById(R.id.gotoshopping_button);

            // With the offer wall enabled the shopping button replaces the plain close button; an
            // enabled video helper below also hides ensureButton and shows the video button.
            if (MainApp.getInstance().getIntellValueManager()
                    .isOfferEnabled()) {
                ensureButton.setVisibility(View.GONE);
                gotoshopping.setVisibility(View.VISIBLE);
            } else {
                ensureButton.setVisibility(View.VISIBLE);
                gotoshopping.setVisibility(View.GONE);
            }

            closeImage = (ImageView) findViewById(R.id.close_image);

            MySecondSetting.getInstance().addReadViewSetting(this);
            MySecondSetting.getInstance().notifyReadModeChange(
                    MySecondSetting.getInstance().getReadMode());

            setCanceledOnTouchOutside(true);

            if (YoumiVideoHelper.isEnabled()) {
                videoButton.setVisibility(View.VISIBLE);
                ensureButton.setVisibility(View.GONE);
            }
            videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }

        @Override
        public void onReadModeChange(int mode) {

            // Listeners are bound here, so they exist only once the notification in onCreate has
            // run.
            ensureButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NoEnoughAlertDialog.this.dismiss();

                }
            });
            gotoshopping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainApp.getInstance().getIntellValueManager()
                            .showOffer(MainActivity.this);
                    MobclickAgent.onEvent(MainActivity.this, "noWall");
                }

            });

            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoEnoughAlertDialog.this.dismiss();

                }
            });

            if (mode == 0) {
                dividerView.setBackgroundColor(Color.WHITE);
                closeImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.close));

                hintText.setTextColor(Color.BLACK);
                contentText.setTextColor(Color.BLACK);
            } else {

                dividerView.setBackgroundColor(getResources().getColor(R.color.button));
                closeImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.d_button_back));
                hintText.setTextColor(getResources().getColor(R.color.d_big_head));
                contentText.setTextColor(getResources().getColor(
                        R.color.d_small_head));
            }
        }

    }

    /**
     * 查看解析对话框
     */
    private class AnalysisAlertDialog extends AbstractDialog implements
            SettingReadMode, RefreshPointView {

        /**
         * Analysis costs per answer state, stored as absolute values for display only.
         */
        private int mDirrectAnalysisScore;
        private int mCorrectAnalysisScore;
        private int mWrongAnalysisScore;
        private int mcurrentScore;
        private View dividerView;
        private View parentLayout;
        private ImageView free_add;
        private TextView cutScore;
        private TextView hintText;
        private TextView contentText;
        private TextView contentText2;
        private TextView mcontentText;
        private ImageView closeImage;
        private TextView currentScore;
        private TextView hint;

        /**
         * Dialog for paying to view the analysis; it shows the cost for the current answer state
         * and the current balance, and charges the balance on confirm.
         */
        public AnalysisAlertDialog(Context context) {
            super(context, R.style.QuestionAlertDialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Typeface.createFromAsset(getAssets(),
                    "fonts/mini.ttf");// 创建字体

            setContentView(R.layout.analysis_alert_layout);
            hint = (TextView) findViewById(R.id.hint);
            mcontentText = (TextView) findViewById(R.id.mcontent_text);
            contentText = (TextView) findViewById(R.id.content_text);
            contentText2 = (TextView) findViewById(R.id.content_text2);
            free_add = (ImageView) findViewById(R.id.free_add);
            cutScore = (TextView) findViewById(R.id.score);
            currentScore = (TextView) findViewById(R.id.current_score);
            hintText = (TextView) findViewById(R.id.hint_text);
            closeImage = (ImageView) findViewById(R.id.close_image);
            parentLayout = findViewById(R.id.parent_layout);
            dividerView = findViewById(R.id.d1);
            contentText = (TextView) findViewById(R.id.content_text);
            hint = (TextView) findViewById(R.id.hint);
            analysisButton = (Button) findViewById(R.id.analysis_button);
            videoButton = (Button) findViewById(R.id.video_ad_button);
            closeImage = (ImageView) findViewById(R.id.close_image);

            // The first notification colours the views found above; the costs and balance are read
            // afterwards, and a second notification follows with the same result.
            MySecondSetting.getInstance().addReadViewSetting(this);
            MySecondSetting.getInstance().notifyReadModeChange(
                    MySecondSetting.getInstance().getReadMode());
            // Scores are made non-negative for display; the charge below adds the stored value
            // itself, so it lowers the balance only when the stored score is negative.
            mDirrectAnalysisScore = getQuestionEntity()
                    .getDirrectAnalysisScore();
            mDirrectAnalysisScore = Math.abs(mDirrectAnalysisScore);

            mCorrectAnalysisScore = getQuestionEntity()
                    .getCorrectAnalysisScore();
            mCorrectAnalysisScore = Math.abs(mCorrectAnalysisScore);

            mWrongAnalysisScore = getQuestionEntity().getWrongAnalysisScore();
            mWrongAnalysisScore = Math.abs(mWrongAnalysisScore);

            mcurrentScore = MainApp.getInstance().getIntellValueManager()
                    .getValue();

            setCanceledOnTouchOutside(true);

            MySecondSetting.getInstance().addReadViewSetting(this);
            MySecondSetting.getInstance().notifyReadModeChange(
                    MySecondSetting.getInstance().getReadMode());
            // An analytics event records each time the analysis dialog is built.
            MobclickAgent.onEvent(MainActivity.this, "analysisCount");
            mcontentText.setText("智力值");

            contentText2.setText("当前智力值");

            contentText.setText("【查看解析】需要耗费");
            currentScore.setText(mcurrentScore + "");
            // Unanswered and skipped questions show the direct cost, right answers the
            // correct-analysis cost and wrong answers the wrong-analysis cost.
            if (getQuestionEntity().getAnswerState() == 0
                    || getQuestionEntity().getAnswerState() == 3) {

                cutScore.setText(mDirrectAnalysisScore + "");
            } else {
                if (getQuestionEntity().getAnswerState() == 2) {

                    cutScore.setText(mCorrectAnalysisScore + "");
                } else if (getQuestionEntity().getAnswerState() == 1) {

                    cutScore.setText(mWrongAnalysisScore + "");
                } else {
                    ZLog.d(TAG, "AnalysisAlertDialog出错");
                }
            }
            setCanceledOnTouchOutside(true);
            // The video button is hidden when the video helper is disabled; its click handler
            // takes no action.
            if (!YoumiVideoHelper.isEnabled()) {

                videoButton.setVisibility(View.GONE);
            }
            videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            analysisButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a question not yet analysed is charged. Example with
                    // getDirrectAnalysisScore() of -5: a balance of 3 is below 5, so the
                    // not-enough dialog opens; with a balance of 8, addValue(-5) is applied,
                    // isAnalyzed becomes 1 and AnalysisActivity opens.
                    if (getQuestionEntity().getIsAnalyzed() == 0) {
                        // 未作答或已跳过
                        if (getQuestionEntity().getAnswerState() == 0
                                || getQuestionEntity().getAnswerState() == 3) {
                            if (MainApp.getInstance().getIntellValueManager().getValue() < Math
                                    .abs(getQuestionEntity()
                                            .getDirrectAnalysisScore())) {

                                NoEnoughAlertDialog ndAD = new NoEnoughAlertDialog(
                                        MainActivity.this);
                                ndAD.show();

                                dismiss();
                            } else {
                                MainApp.getInstance()
                                        .getIntellValueManager()
                                        .addValue(
                                                getQuestionEntity()
                                                        .getDirrectAnalysisScore());
                                getQuestionEntity().setIsAnalyzed(1);
                                QuestionManager.getInstance()
                                        .addToUpdatedQuestions(
                                                getQuestionEntity());
                                Intent intent = new Intent(MainActivity.this,
                                        AnalysisActivity.class);
                                intent.putExtra("questionId", getQuestionEntity().getId());
                                startActivity(intent);
                                dismiss();

                            }
                        } else {

                            if (getQuestionEntity().getAnswerState() == 2) {

                                if (MainApp.getInstance()
                                        .getIntellValueManager().getValue() < Math
                                        .abs(getQuestionEntity()
                                                .getCorrectAnalysisScore())) {
                                    NoEnoughAlertDialog ndAD = new NoEnoughAlertDialog(
                                            MainActivity.this);
                                    ndAD.show();
                                    dismiss();
                                } else {
                                    MainApp.getInstance()
                                            .getIntellValueManager()
                                            .addValue(
                                                    getQuestionEntity()
                                                            .getCorrectAnalysisScore());
                                    getQuestionEntity().setIsAnalyzed(1);
                                    QuestionManager.getInstance()
                                            .addToUpdatedQuestions(
                                                    getQuestionEntity());

                                    Intent intent = new Intent(
                                            MainActivity.this,
                                            AnalysisActivity.class);
                                    intent.putExtra("questionId", getQuestionEntity().getId());
                                    startActivity(intent);
                                    dismiss();
                                }
                            } else if (getQuestionEntity().getAnswerState() == 1) {
                                if (MainApp.getInstance()
                                        .getIntellValueManager().getValue() < Math
                                        .abs(getQuestionEntity()
                                                .getWrongAnalysisScore())) {
                                    NoEnoughAlertDialog ndAD = new NoEnoughAlertDialog(
                                            MainActivity.this);
                                    ndAD.show();
                                    dismiss();
                                } else {
                                    MainApp.getInstance()
                                            .getIntellValueManager()
                                            .addValue(
                                                    getQuestionEntity()
                                                            .getWrongAnalysisScore());
                                    getQuestionEntity().setIsAnalyzed(1);
                                    QuestionManager.getInstance()
                                            .addToUpdatedQuestions(
                                                    getQuestionEntity());

                                    Intent intent = new Intent(
                                            MainActivity.this,
                                            AnalysisActivity.class);
                                    intent.putExtra("questionId", getQuestionEntity().getId());
                                    startActivity(intent);
                                    dismiss();
                                }
                            } else {
                                ZLog.d(TAG, "查看解析出错了");
                                dismiss();
                            }

                        }
                    } else if (getQuestionEntity().getIsAnalyzed() == 1) {
                        // An already analysed question only logs; the dialog stays open.
                        ZLog.d(TAG, "查看解析出错");
                    } else {
                        ZLog.d(TAG, "查看解析出错");
                    }
                }
            });

            // Without the offer wall the free-points icon is hidden.
            if (!MainApp.getInstance().getIntellValueManager()
                    .isOfferEnabled()) {
                free_add.setVisibility(View.GONE);
            }
            free_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainApp.getInstance().getIntellValueManager()
                            .showOffer(MainActivity.this);
                    MobclickAgent.onEvent(MainActivity.this, "analysisWall");

                }

            });

            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalysisAlertDialog.this.dismiss();

                }
            });

        }

        private Button analysisButton;
        private Button videoButton;

        @Override
        public void onReadModeChange(int mode) {
            if (mode == 0) {
                dividerView.setBackgroundColor(Color.WHITE);
                closeImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.close));
                hintText.setTextColor(Color.BLACK);
                contentText.setTextColor(Color.BLACK);
                contentText2.setTextColor(Color.BLACK);
                mcontentText.setTextColor(Color.BLACK);
            } else {

                dividerView.setBackgroundColor(getResources().getColor(R.color.button));
                closeImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.d_button_back));
                hintText.setTextColor(getResources().getColor(R.color.d_big_head));
                contentText.setTextColor(getResources().getColor(
                        R.color.d_small_head));
                contentText2.setTextColor(getResources().getColor(
                        R.color.d_small_head));
                mcontentText.setTextColor(getResources().getColor(
                        R.color.d_small_head));
            }
        }

        @Override
        public void refreshPoint() {
            // Called from onValueReturned so the shown balance follows the value manager while the
            // dialog exists.
            mcurrentScore = MainApp.getInstance().getIntellValueManager()
                    .getValue();
            currentScore.setText(mcurrentScore + "");
        }
    }

    /**
     * 回答结果对话框
     */
    private class AnswerAlertDialog extends AbstractDialog implements
            SettingReadMode, RefreshPointView {
        private View dividerView;
        private View parentLayout;
        private View helpLayout;
        private ImageView free_add;
        private TextView helpText;
        private TextView hintText;
        private TextView score;
        private TextView contentText;
        private TextView contentText2;
        private TextView currentScore;
        private TextView hint;
        private ImageView closeImage;
        private TextView nextQuestion;
        private int rIQscore = 0;
        private int curentScore = 0;
        private int wIQScore = 0;
        Activity activity;
        private Button videoButton;

        /**
         * Result dialog shown after submit; it reads the question's state and scores and also
         * updates the main screen's status views.
         */
        public AnswerAlertDialog(Context context) {
            super(context, R.style.QuestionAlertDialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Typeface.createFromAsset(getAssets(),
                    "fonts/mini.ttf");// 创建字体;
            setContentView(R.layout.answer_selection_alert_layout);
            hint = (TextView) findViewById(R.id.hint);
            free_add = (ImageView) findViewById(R.id.free_add);
            contentText = (TextView) findViewById(R.id.content_text);
            contentText2 = (TextView) findViewById(R.id.content_text2);
            score = (TextView) findViewById(R.id.score);
            currentScore = (TextView) findViewById(R.id.current_score);
            helpLayout = findViewById(R.id.help_layout);
            helpText = (TextView) findViewById(R.id.help_text);

            videoButton = (Button) findViewById(R.id.video_ad_button);

            hintText = (TextView) findViewById(R.id.hint_text);
            nextQuestion = (TextView) findViewById(R.id.next_question);
            closeImage = (ImageView) findViewById(R.id.close_image);
            parentLayout = findViewById(R.id.parent_layout);
            dividerView = findViewById(R.id.d1);
            // Scores and balance are captured before the notification below, because
            // onReadModeChange writes them into the views.
            rIQscore = getQuestionEntity().getCorrectScore();
            wIQScore = getQuestionEntity().getWrongScore();
            Log.i("回答对话框", "id：" + getQuestionEntity().getId() + " 答对："
                    + getQuestionEntity().getCorrectScore() + " 答错："
                    + getQuestionEntity().getWrongScore());
            curentScore = MainApp.getInstance().getIntellValueManager()
                    .getValue();

            setCanceledOnTouchOutside(true);

            MySecondSetting.getInstance().addReadViewSetting(this);
            MySecondSetting.getInstance().notifyReadModeChange(
                    MySecondSetting.getInstance().getReadMode());
        }

        /**
         * Besides colours, this sets the texts, the result, the listeners and the activity's
         * status views, so every mode change repaints the whole dialog.
         */
        @Override
        public void onReadModeChange(int mode) {
            if (mode == 0) {
                dividerView.setBackgroundColor(Color.WHITE);
                nextQuestion.setBackgroundColor(Color.WHITE);

                closeImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.close));
                hintText.setTextColor(Color.BLACK);
                helpText.setTextColor(Color.WHITE);
                contentText.setTextColor(Color.BLACK);

                contentText2.setTextColor(Color.BLACK);

                nextQuestion.setTextColor(Color.BLACK);
                nextQuestion.setBackgroundColor(Color.WHITE);

            } else {
                dividerView.setBackgroundColor(getResources().getColor(R.color.button));
                closeImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.d_button_back));
                helpText.setTextColor(getResources().getColor(
                        R.color.d_small_head));
                hintText.setTextColor(getResources().getColor(R.color.d_big_head));
                contentText.setTextColor(getResources().getColor(
                        R.color.d_small_head));
                contentText2.setTextColor(getResources().getColor(
                        R.color.d_small_head));
                nextQuestion.setTextColor(getResources().getColor(
                        R.color.d_small_head));
                nextQuestion.setBackgroundColor(getResources().getColor(
                        R.color.button));

            }
            contentText.setText("智力值");
            contentText2.setText("当前智力值");
            currentScore.setText(curentScore + "");
            // 判定对错
            if (getQuestionEntity().getUserAnswer() == getQuestionEntity()
                    .getCorrectCursor()) {

                // Right shows the correct score with a "+" and the next-question link; wrong shows
                // the wrong score as stored and hides the link.
                hintText.setText("恭喜，答对了！");

                score.setText("+" + rIQscore);
                helpText.setText("炫耀一下");
                nextQuestion.setVisibility(View.VISIBLE);
            } else if (getQuestionEntity().getUserAnswer() != getQuestionEntity()
                    .getCorrectCursor()) {

                hintText.setText("啊哦，答错了!");
                score.setText(wIQScore + "");
                helpText.setText("求助好友");
                nextQuestion.setVisibility(View.GONE);

            } else {
                ZLog.d(TAG, "Answer对话框#出错了");
            }

            // 根据答题结果更新主界面状态
            if (getQuestionEntity().getAnswerState() == 2) {

                // This repeats updateData's state 1 and 2 branches, so the main screen already
                // shows the result when the dialog closes; the video button is hidden for right
                // answers.
                videoButton.setVisibility(View.GONE);
                topAnswerState.setVisibility(View.VISIBLE);

                if (mode == 0) {
                    topAnswerState.setImageResource(R.drawable.correct);
                    topTextStatue.setTextColor(getResources().getColor(
                            R.color.green_text));
                } else {
                    topAnswerState.setImageResource(R.drawable.d_right);
                    topTextStatue.setTextColor(getResources().getColor(
                            R.color.dark_testfriend_button));
                }

                stateButtonText.setText("参与讨论");
                submit_btn_img.setImageResource(R.drawable.discuss_btn_img);
                incomment();
                topTextStatue.setText("答对了");
                nextQuestionText.setVisibility(View.VISIBLE);

            } else if (getQuestionEntity().getAnswerState() == 1) {

                if (YoumiVideoHelper.isEnabled()) {

                }

                topAnswerState.setVisibility(View.VISIBLE);
                if (mode == 0) {
                    topAnswerState.setImageResource(R.drawable.wrong);
                    topTextStatue.setTextColor(getResources().getColor(
                            R.color.wrong));
                } else {
                    topAnswerState.setImageResource(R.drawable.d_wrong);
                    topTextStatue.setTextColor(getResources().getColor(
                            R.color.dark_wrong));
                }

                stateButtonText.setText("参与讨论");
                submit_btn_img.setImageResource(R.drawable.discuss_btn_img);
                incomment();
                nextQuestionText.setVisibility(View.VISIBLE);
                topTextStatue.setText("答错了");
            }

            // Without the offer wall the free-points icon is hidden; when tapped, the analytics
            // event depends on whether the answer was wrong or right.
            if (!MainApp.getInstance().getIntellValueManager()
                    .isOfferEnabled()) {
                free_add.setVisibility(View.GONE);
            }
            free_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainApp.getInstance().getIntellValueManager()
                            .showOffer(MainActivity.this);

                    if (getQuestionEntity().getAnswerState() == 1) {
                        MobclickAgent.onEvent(MainActivity.this, "wrongWall");
                    } else if (getQuestionEntity().getAnswerState() == 2) {
                        MobclickAgent.onEvent(MainActivity.this, "alertWall");
                    }

                    Log.d(TAG, "答对/答错 去积分商城成功");
                }
            });

            // 分享事件
            //点击后直接执行分享
            helpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sharing runs before dismiss, and an analytics event records whether it came
                    // from a wrong or a right result.
                    sharePub.share(getQuestionEntity());

                    if (getQuestionEntity().getAnswerState() == 1) {
                        MobclickAgent.onEvent(MainActivity.this, "wrongShare");
                    } else if (getQuestionEntity().getAnswerState() == 2) {
                        MobclickAgent.onEvent(MainActivity.this, "rightShare");
                    }
                    dismiss();
                }
            });

            // The dialog's next link starts the same wait-and-callback sequence as the main next
            // arrow, but does not count toward the interstitial.
            nextQuestion.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    waitDialog.show();
                    QuestionManager.getInstance().next();
                    dismiss();
                }
            });

            if (!YoumiVideoHelper.isEnabled()) {

                videoButton.setVisibility(View.GONE);
            }
            videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnswerAlertDialog.this.dismiss();

                }
            });
        }

        @Override
        public void refreshPoint() {
            curentScore = MainApp.getInstance().getIntellValueManager()
                    .getValue();
            currentScore.setText(curentScore + "");
        }
    }

    /**
     * Shown by submit when no answer has been picked; both the ensure button and the close icon
     * only dismiss it.
     */
    private class AnswerSelectionAlertDialog extends AbstractDialog implements
            SettingReadMode {

        protected View parentLayout;
        protected View dividerView;
        public TextView hintText;
        private TextView contentText;
        private Button ensureButton;
        private ImageView closeImage;
        private Button gotoshopping;

        public AnswerSelectionAlertDialog(Context context) {
            super(context, R.style.QuestionAlertDialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Typeface.createFromAsset(getAssets(),
                    "fonts/mini.ttf");// 创建字体;
            setContentView(R.layout.dialog_answer_selection_alert_layout);

            parentLayout = findViewById(R.id.parent_layout);
            dividerView = findViewById(R.id.d2);
            hintText = (TextView) findViewById(R.id.hint_text);
            contentText = (TextView) findViewById(R.id.content_text);
            ensureButton = (Button) findViewById(R.id.ensure_button);
            gotoshopping = (Button) findViewById(R.id.gotoshopping_button);
            closeImage = (ImageView) findViewById(R.id.close_image);

            setCanceledOnTouchOutside(true);
            // The layout is shared with NoEnoughAlertDialog, so the shopping button is hidden and
            // the plain button shown.
            ensureButton.setVisibility(View.VISIBLE);

            gotoshopping.setVisibility(View.GONE);

            ensureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnswerSelectionAlertDialog.this.dismiss();

                }
            });
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnswerSelectionAlertDialog.this.dismiss();

                }
            });

            MySecondSetting.getInstance().addReadViewSetting(this);
            MySecondSetting.getInstance().notifyReadModeChange(
                    MySecondSetting.getInstance().getReadMode());

        }

        @Override
        public void onReadModeChange(int mode) {
            if (mode == 0) {
                dividerView.setBackgroundColor(Color.WHITE);
                closeImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.close));

                hintText.setTextColor(Color.BLACK);
                contentText.setTextColor(Color.BLACK);
            } else {

                dividerView.setBackgroundColor(getResources().getColor(R.color.button));
                closeImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.d_button_back));
                hintText.setTextColor(getResources().getColor(R.color.d_big_head));
                contentText.setTextColor(getResources().getColor(
                        R.color.d_small_head));
                contentText.setBackgroundColor(getResources().getColor(
                        R.color.button));
            }
        }

    }

    /**
     * 重做对话框
     */
    private class ClearAnswerAlertDialog extends AbstractDialog implements
            SettingReadMode, RefreshPointView {

        private Button videoButton;
        private TextView hintText;
        private Button ensureButton;
        private TextView contentText;
        private ImageView closeImage;
        private View dividerView;
        private View parentLayout;
        private TextView clearValue;
        private TextView intelValue;
        private TextView valueText;
        private ImageView free_add;

        /**
         * Redo dialog: confirming costs the question's correct score and returns an answered
         * question to the skipped state so it can be answered again.
         */
        public ClearAnswerAlertDialog(Context context) {
            super(context, R.style.QuestionAlertDialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Typeface.createFromAsset(getAssets(),
                    "fonts/mini.ttf");// 创建字体;
            setContentView(R.layout.clear_answer_selection_alert_layout);
            parentLayout = findViewById(R.id.parent_layout);
            dividerView = findViewById(R.id.d1);
            free_add = (ImageView) findViewById(R.id.free_add);
            valueText = (TextView) findViewById(R.id.value_text);
            hintText = (TextView) findViewById(R.id.hint_text);
            contentText = (TextView) findViewById(R.id.content_text);
            ensureButton = (Button) findViewById(R.id.ensure_button);
            videoButton = (Button) findViewById(R.id.video_ad_button);

            closeImage = (ImageView) findViewById(R.id.close_image);
            clearValue = (TextView) this.findViewById(R.id.clearValue);
            intelValue = (TextView) this.findViewById(R.id.intel_value);
            // The cost shown is the question's correct score, the same amount deducted on confirm.
            int cv = getQuestionEntity().getCorrectScore();
            clearValue.setText(cv + "");
            intelValue.setText(MainApp.getInstance().getIntellValueManager()
                    .getValue() + "");
            ensureButton.setText("确认重做");
            // An analytics event records each time the redo dialog is built.
            MobclickAgent.onEvent(MainActivity.this, "redoCount");

            MySecondSetting.getInstance().addReadViewSetting(this);
            MySecondSetting.getInstance().notifyReadModeChange(
                    MySecondSetting.getInstance().getReadMode());
            setCanceledOnTouchOutside(true);
            if (!MainApp.getInstance().getIntellValueManager()
                    .isOfferEnabled()) {
                free_add.setVisibility(View.GONE);
            }
            free_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainApp.getInstance().getIntellValueManager()
                            .showOffer(MainActivity.this);
                    MobclickAgent.onEvent(MainActivity.this, "redoWall");

                }

            });
            ensureButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Example with a correct score of 4: a balance of 3 gives 3 - 4 < 0 and the
                    // not-enough dialog; with 10, the right or wrong count drops by one, the
                    // question becomes skipped (3) with isRepeat true and redoState 1, and
                    // addValue(-4) is applied.
                    if (MainApp.getInstance().getIntellValueManager().getValue()
                            - getQuestionEntity().getCorrectScore() < 0) {
                        NoEnoughAlertDialog ndAD = new NoEnoughAlertDialog(
                                MainActivity.this);
                        ndAD.show();
                        dismiss();
                    } else {
                        if (getQuestionEntity().getAnswerState() == 1) {
                            MainApp.getInstance().answerRecordManager
                                    .addWrongCount(-1);

                        } else if (getQuestionEntity().getAnswerState() == 2) {
                            MainApp.getInstance().answerRecordManager
                                    .addRightCount(-1);
                        }
                        getQuestionEntity().setAnswerState(3);
                        getQuestionEntity().setIsRepeat(true);
                        getQuestionEntity().setRedoState(1);
                        // updateData runs while userAnswer still holds the old choice; with state
                        // 3 it reinstalls the submit listener and hides the status icon.
                        // userAnswer is then reset to -1 and the list redrawn.
                        updateData();
                        // 重置用户答案
                        getQuestionEntity().setUserAnswer(-1);
                        answersAdapter.notifyDataSetChanged();
                        MainApp.getInstance()
                                .getIntellValueManager()
                                .addValue(
                                        -getQuestionEntity()
                                                .getCorrectScore());
                        dismiss();
                    }
                }
            });
            if (!YoumiVideoHelper.isEnabled()) {

                videoButton.setVisibility(View.GONE);
            }
            videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClearAnswerAlertDialog.this.dismiss();

                }
            });

        }

        @Override
        public void onReadModeChange(int mode) {
            if (mode == 0) {

                dividerView.setBackgroundColor(Color.WHITE);
                closeImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.close));

                hintText.setTextColor(Color.BLACK);
                contentText.setTextColor(Color.BLACK);
                valueText.setTextColor(Color.BLACK);
                ensureButton.setTextColor(Color.WHITE);
            } else {

                dividerView.setBackgroundColor(getResources().getColor(R.color.button));
                closeImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.d_button_back));
                hintText.setTextColor(getResources().getColor(R.color.d_big_head));
                contentText.setTextColor(getResources().getColor(
                        R.color.d_small_head));
                valueText.setTextColor(getResources().getColor(
                        R.color.d_small_head));

                ensureButton.setTextColor(getResources().getColor(
                        R.color.d_small_head));

            }
        }

        @Override
        public void refreshPoint() {
            // Called from onValueReturned to keep the shown balance current.
            intelValue.setText(MainApp.getInstance().getIntellValueManager()
                    .getValue()
                    + "");

        }
    }

    /**
     * Skip dialog: charges the skip score, marks the question skipped, reports and saves it, then
     * moves to the next question; its confirm listener is bound in onReadModeChange.
     */
    private class SkipAlertDialog extends AbstractDialog implements
            SettingReadMode, RefreshPointView {
        private View dividerView;
        private View sad0;

        private int getSkipScore;
        private int getInstanceScore;
        private ImageView closeImage;
        private ImageView free_add;
        private TextView hint;
        private TextView contentText;
        private TextView contentText2;
        private TextView contentText3;
        private TextView curentscore;
        private TextView alsoSkip;
        private TextView score;
        private TextView hintText;
        private View helpLayout;
        private TextView helpText;
        private int readmode;
        private Button videoButton;

        public SkipAlertDialog(Context context) {
            super(context, R.style.QuestionAlertDialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Typeface.createFromAsset(getAssets(),
                    "fonts/mini.ttf");// 创建字体;
            setContentView(R.layout.skip_alert_layout);
            hint = (TextView) findViewById(R.id.hint);
            score = (TextView) findViewById(R.id.score);
            curentscore = (TextView) findViewById(R.id.current_score);
            contentText = (TextView) findViewById(R.id.content_text);
            contentText2 = (TextView) findViewById(R.id.content_text2);
            contentText3 = (TextView) findViewById(R.id.content_text3);
            alsoSkip = (TextView) findViewById(R.id.also_skip);
            hintText = (TextView) findViewById(R.id.hint_text);
            videoButton = (Button) findViewById(R.id.video_ad_button);
            closeImage = (ImageView) findViewById(R.id.close_image);
            free_add = (ImageView) findViewById(R.id.free_add);
            sad0 = findViewById(R.id.parent_layout);
            dividerView = findViewById(R.id.d1);
            readmode = 0;
            // The display uses the absolute skip score, while the charge adds the stored value.
            getSkipScore = getQuestionEntity().getSkipScore();
            getSkipScore = Math.abs(getSkipScore);
            getInstanceScore = MainApp.getInstance().getIntellValueManager()
                    .getValue();
            score.setText(getSkipScore + "");

            curentscore.setText(getInstanceScore + "");

            contentText.setText("【跳过此题】需要耗费");
            contentText2.setText(getString(R.string.name_for_points));

            contentText3.setText("当前" + getString(R.string.name_for_points));
            if (!YoumiVideoHelper.isEnabled()) {

                videoButton.setVisibility(View.GONE);
            }
            videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            setCanceledOnTouchOutside(true);
            // An analytics event records each time the skip dialog is built.
            MobclickAgent.onEvent(MainActivity.this, "skipCount");

            MySecondSetting.getInstance().addReadViewSetting(this);
            MySecondSetting.getInstance().notifyReadModeChange(
                    MySecondSetting.getInstance().getReadMode());
            if (!MainApp.getInstance().getIntellValueManager()
                    .isOfferEnabled()) {
                free_add.setVisibility(View.GONE);
            }
            free_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainApp.getInstance().getIntellValueManager()
                            .showOffer(MainActivity.this);
                    MobclickAgent.onEvent(MainActivity.this, "skipWall");
                }

            });

        }

        @Override
        public void onReadModeChange(int mode) {
            // Rebound on every mode change; the check uses the balance at click time, not the
            // value shown when the dialog opened.
            alsoSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int intellValue = MainApp.getInstance()
                            .getIntellValueManager().getValue();
                    // Example with getSkipScore() of -3: a balance of 2 gives 3 > 2 and the
                    // not-enough dialog; with a balance of 5, addValue(-3) is applied and the skip
                    // proceeds.
                    if (Math.abs(getQuestionEntity().getSkipScore()) > intellValue) {
                        ZLog.d(TAG, "智力值不足,跳过需要"
                                + getQuestionEntity().getSkipScore()
                                + "当前智力值为" + intellValue);
                        NoEnoughAlertDialog ndAD = new NoEnoughAlertDialog(
                                MainActivity.this);
                        ndAD.show();

                    } else {

                        // The skipped question is set, reported and saved before next(), which
                        // moves getQuestionEntity() on to the next question.
                        waitDialog.show();
                        // 更新题目状态为已跳过
                        getQuestionEntity().setAnswerState(3);

                        MainApp.getInstance().getIntellValueManager()
                                .addValue(getQuestionEntity().getSkipScore());

                        QuestionManager.getInstance().addToUpdatedQuestions(
                                getQuestionEntity());

                        // 封装URL
                        String url = Utility.genereateCommitUrl(
                                MainActivity.this, getQuestionEntity().getId(),
                                State.skip, MainApp.getInstance().getIntellValueManager().getValue());

                        // The report is sent before next(), so it carries this question's ID and
                        // the balance read after the charge.
                        sendStateToServer(url);
                        // 记录跳过时间
                        getQuestionEntity().setSkip_date(new Date());
                        // The skip date is set before saving, so QuestionService stores it
                        // together with state 3.
                        QuestionService qService = new QuestionService(
                                getApplication());
                        qService.updateQuestion(getQuestionEntity());
                        // Unlike the next arrow, the ad count here is updated after next() has
                        // been called.
                        QuestionManager.getInstance().next();
                        skip_button_onclick_time = System.currentTimeMillis();

                        if (time_first_show == null) {
                            time_first_show = 0l;
                            Log.d(TAG, "skip_button_onclick_time ");
                        }
                        Log.d(TAG, "skip_button_onclick_time time_compare="
                                + (skip_button_onclick_time - time_first_show)
                                / 1000 + "time_first_show" + time_first_show);

                        SharedPreferences appListPrefs = getSharedPreferences("applistData", MODE_PRIVATE);
                        SharedPreferences itPref = getSharedPreferences("insertCount", MODE_PRIVATE);
                        iCount = itPref.getInt("count", 0);
                        iCount = iCount + 1;
                        String insert = appListPrefs.getString("adNumber", "3");
                        String value = appListPrefs.getString("isAdHide", "0");
                        int myInsert = Integer.parseInt(insert);
                        if (Integer.parseInt(value) == 1) {
                            if (iCount % myInsert == 0) {
                                afpInterstitialAd.showInterstitialAd();
                            }
                        }
                        SharedPreferences itPrefs = getSharedPreferences("insertCount",
                                0);
                        SharedPreferences.Editor editor = itPrefs.edit();
                        editor.putInt("count", iCount);
                        editor.commit();
                        Log.d("inter", "inter");

                    }
                    // The dialog is dismissed whether or not the skip went through; the not-enough
                    // dialog is a separate window.
                    dismiss();

                }
            });
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SkipAlertDialog.this.dismiss();

                }
            });

            if (mode == 0) {

                dividerView.setBackgroundColor(Color.WHITE);
                closeImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.close));

                contentText.setTextColor(Color.BLACK);
                contentText2.setTextColor(Color.BLACK);
                contentText3.setTextColor(Color.BLACK);

                hintText.setTextColor(Color.BLACK);
            } else {

                dividerView.setBackgroundColor(getResources().getColor(R.color.button));
                closeImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.d_button_back));
                hintText.setTextColor(getResources().getColor(R.color.d_big_head));
                contentText.setTextColor(getResources().getColor(
                        R.color.d_small_head));
                contentText2.setTextColor(getResources().getColor(
                        R.color.d_small_head));
                contentText3.setTextColor(getResources().getColor(
                        R.color.d_small_head));

            }
        }

        @Override
        public void refreshPoint() {
            getInstanceScore = MainApp.getInstance().getIntellValueManager()
                    .getValue();

            curentscore.setText(getInstanceScore + "");
        }
    }

    /**
     * Describes a comment-list request for one puzzle: the constructor fixes the path and the
     * client fields, and addAccurate supplies the query part.
     */
    private class GetJokeComment extends URLManager {
        private int puzzleid;
        private int startid;

        /**
         * stratid is stored as startid; the app name, the version name from
         * RalveRix.getAppVersionName and os "android" go to the URLManager setters.
         */
        public GetJokeComment(int puzzleid, int stratid) {
            this.puzzleid = puzzleid;
            this.startid = stratid;
            this.setUrlPath("http://api.example/Puzzle/GetComment");
            this.setAppname(ClientLog.getAppname());
            this.setVersion(RalveRix.getAppVersionName(MainActivity.this));
            this.setOs("android");
        }

        @Override
        public String addAccurate() {
            // Example: puzzleid 12 and startid 0 give "puzzleid=12&startid=0". The values come
            // from the getters, so calls to setPuzzleid or setStartid before this change the
            // query.
            StringBuilder sb = new StringBuilder();
            sb.append("puzzleid=").append(getPuzzleid()).append("&startid=")
                    .append(getStartid());
            return sb.toString();
        }

        public int getPuzzleid() {
            return puzzleid;
        }

        public void setPuzzleid(int puzzleid) {
            this.puzzleid = puzzleid;
        }

        public int getStartid() {
            return startid;
        }

        public void setStartid(int startid) {
            this.startid = startid;
        }

    }
}
