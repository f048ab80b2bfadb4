/*
 * Drives the main question screen. It builds the views once, then redraws them from the current
 * question's progress object whenever the question loader or the image cache reports back.
 * onCreate looks up the views, attaches touch listeners, registers with the theme manager and sets
 * up the banner and fullscreen ads. onResume registers this activity as listener on the app-wide
 * question manager and image cache, wires the click listeners, creates messageHandler and runs
 * handleMessage with a code taken from the launching intent. The loader callbacks only post
 * integer codes to messageHandler, and handleMessage maps codes to view changes, mostly through
 * refreshQuestion. The score is saved on pause, destroy and back, and back only gets through when
 * pressed again within 2000 ms.
 */
package com.rallalix.IntellectualQuestion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.RalveRix.Ad.BannerAd;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.rallalix.IntellectualQuestion.model.UserProgress;
import com.rallalix.IntellectualQuestion.util.AppLog;
import com.rallalix.IntellectualQuestion.util.UrlBuilder;

import java.util.Calendar;
import java.util.Date;

/**
 * 主界面Activity
 */
public final class MainActivity extends Activity implements
        ThemeListener, QuestionLoadListener {

    public static final String TAG = "MainActivity";

    private static boolean isFirstLaunch = false;

    public static int sessionCount;
    private TextView rightValueText;
    private TextView wrongValueText;
    private TextView shareValueText;
    private TextView skipText;
    private TextView titleText;
    private TextView typeText;
    private TextView difficultyText;
    private TextView selectText;
    Calendar calendar = Calendar.getInstance();
    Date date = new Date();
    /**
     * onStart resets this to DISABLED, and onRestart shows the fullscreen ad unless it equals
     * ENABLED. Because onRestart runs before onStart, an ENABLED value set while stopped
     * suppresses the ad for one restart only.
     */
    int restartState = 0;
    /**
     * These codes are what the loader callbacks post and what handleMessage switches on;
     * MSG_UNHANDLED (3) has no case there, so it changes nothing.
     */
    public static final int MSG_LOADED = 0;
    public static final int MSG_QUESTION_CHANGED = 1;
    public static final int MSG_IMAGE_LOADED = 2;
    public static final int MSG_UNHANDLED = 3;
    public static final int MSG_LOAD_FAILED = 4;
    public static final int MSG_LOAD_ERROR = 5;
    public static final int MSG_SERVER_ERROR = -1;
    public static final int ENABLED = 1;
    public static final int DISABLED = 0;

    public WindowManager windowManager;
    float touchDownX;
    float touchDownY;
    float touchLastX;
    float touchLastY;
    float touchStartX;
    float touchStartY;
    LinearLayout adLayout;

    public Handler hookHandler;

    View skipTextLayout;
    View redoTextLayout;
    View stateButtonLayout;
    private View analysisButtonLayout;
    ImageView collectionButtonImage;
    private AnimationDrawable loadingAnimation;
    private View headerView;
    ScrollView scrollView;
    TextView stateTopText;
    ImageView stateTopImage;
    TextView stateButtonText;
    ImageView stateButtonImage;
    /**
     * 0 selects the day colours and drawables everywhere in this class; any other value selects
     * the dark ones.
     */
    int themeMode;
    private ListView answersListView;
    private TextView contentText;
    private ImageView contentImage;
    private ImageView lastQuestionImage;
    ImageView nextQuestionImage;
    private ImageView skipImage;
    TextView currentValueText;
    private GestureDetector gestureDetector;
    /**
     * Time of the last back press that showed the exit toast; dispatchKeyEvent measures the next
     * press against it.
     */
    private Time backPressTime = null;
    private ImageView settingImage;
    private View rootView;
    private com.RalveRix.Ad.AdHelper adHelper = null;
    boolean exitPending = false;
    private Handler adHandler;
    /**
     * Built anew on each MSG_LOADED and null before the first one, which onResume checks before
     * redrawing.
     */
    AnswerListAdapter2 answerAdapter;
    LoadingDialog loadingDialog;
    private WebView fullscreenWebView = null;
    com.RalveRix.Ad.FullscreenAd adController = null;
    /**
     * Progress object of the question on screen, fetched from the question manager on MSG_LOADED
     * and MSG_QUESTION_CHANGED; refreshQuestion reads every label and state from it.
     */
    UserProgress userProgress;
    private View headerShareView;
    private View mainLayoutParent;
    private boolean isPaused = false;
    public ShareManager shareHelper;
    private View webProgressLayout;
    private ProgressBar loadingProgressBar;
    private long startTime;
    public int pageIndex = 0;
    public TextView hintText;
    private View afterSkipTextLayout;
    Long firstBackTime;
    Long lastBackTime;
    /**
     * Replaced by a new instance on every onResume, so callbacks post to whichever instance the
     * latest resume created; before the first resume it is null.
     */
    private Handler messageHandler;

    private void trackEnter() {
        com.RalveRix.stat.PageTracker.enter(this);
    }

    final void trackExit() {
        com.RalveRix.stat.PageTracker.exit(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("oncreate main", "oncreate main");
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.update(this);
        com.RalveRix.stat.PageTracker.init(this);
        com.RalveRix.stat.PageTracker.start();
        createTime = System.currentTimeMillis();

        setContentView(R.layout.main);
        fullscreenWebView = (WebView) findViewById(R.id.fullscreen_pic);

        rootView = findViewById(R.id.main_layout_parent);
        analysisButtonLayout = findViewById(R.id.analysis_button_layout);
        // initViews must run before setTouchListeners and the score binding below, because both
        // use view fields that it fills in.
        initViews();
        themeMode = ThemeManager.getInstance().getThemeMode();
        MainApp.getInstance().scoreManager.bindView(currentValueText);
        MobclickAgent.updateOnlineConfig(this);

        startTime = 0;
        touchDownX = 0;
        touchDownY = 0;
        touchLastX = 0;
        touchLastY = 0;
        touchStartX = 0;
        touchStartY = 0;
        setTouchListeners();

        backPressTime = new Time();
        gestureDetector = new GestureDetector(this, new QuestionFlingListener(this));
        shareHelper = new ShareManager(this);

        // The activity is registered as theme listener before the stored mode is set again, so
        // that set call runs with this activity already attached.
        ThemeManager.getInstance().setListener(this);
        ThemeManager.getInstance().setThemeMode(ThemeManager.getInstance().getThemeMode());
        // The fullscreen ad controller gets the full-screen WebView and a handler bound to this
        // activity; onRestart, onActivityResult and onDestroy all go through it.
        adHandler = new InterstitialHandler(this);
        adController = new com.RalveRix.Ad.FullscreenAd(this, fullscreenWebView, adHandler);

    }

    /**
     * Needs initViews to have run first, since every view used here is looked up there;
     * contentImage gets both a click and a touch listener.
     */
    private void setTouchListeners() {
        headerView.setOnClickListener(new OpenLibraryClickListener(this));
        contentImage.setOnClickListener(new PicViewClickListener(this));
        contentImage.setOnTouchListener(new TouchDownListener(this));
        answersListView.setOnTouchListener(new SwipeTouchListener(this));
        scrollView.setOnTouchListener(new PicSwipeTouchListener(this));
    }

    /**
     * Called with the codes the loader callbacks post, and directly from onResume with the
     * intent's code. MSG_LOADED is the full first-draw path: hide the progress view, take the
     * current question, build a new answer adapter for it, draw it, show the main layout and try a
     * sign-in. The failure codes only close the loading dialog and open an error dialog:
     * MSG_LOAD_FAILED and MSG_LOAD_ERROR open the same network dialog, and MSG_SERVER_ERROR opens
     * a server dialog.
     */
    final void handleMessage(final int what) {
        Log.d("hook msg handler", "what=" + what);
        switch (what) {
            case MSG_LOADED:
                webProgressLayout.setVisibility(View.INVISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                userProgress = MainApp.getInstance().questionManager.getCurrentQuestion();
                answerAdapter = new AnswerListAdapter2(userProgress, this);
                answersListView.setAdapter(answerAdapter);
                refreshQuestion();
                mainLayoutParent.setVisibility(View.VISIBLE);
                // Runs each time MSG_LOADED is handled, and that includes every onResume whose
                // intent carries no msgwhat extra.
                signIn();
                break;
            // Moving to another question keeps the existing adapter; refreshQuestion hands it the
            // new progress object.
            case MSG_QUESTION_CHANGED:
                userProgress = MainApp.getInstance().questionManager.getCurrentQuestion();
                refreshQuestion();
                loadingDialog.dismiss();
                break;
            // Posted through onProgress; the bitmap is read from the cache by the current
            // question's tag and replaces the loading animation set in refreshQuestion.
            case MSG_IMAGE_LOADED:
                showContentImage();
                loadingDialog.dismiss();
                break;
            case MSG_LOAD_FAILED:
                loadingDialog.dismiss();
                new NetworkErrorDialog(this, this, true).show();
                break;
            case MSG_LOAD_ERROR:
                loadingDialog.dismiss();
                new NetworkErrorDialog(this, this, true).show();
                break;
            case MSG_SERVER_ERROR:
                loadingDialog.dismiss();
                new ServerLoadDialog(this, this, true).show();
                break;
        }
    }

    private void initViews() {
        // The asset font is loaded on each call and applied to the header, score and button labels
        // below; contentText keeps the default font.
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/mini.ttf");

        answersListView = (ListView) findViewById(R.id.anwsers);

        afterSkipTextLayout = findViewById(R.id.after_skip_text_layout);
        redoTextLayout = findViewById(R.id.redo_text_layout);
        stateTopImage = (ImageView) findViewById(R.id.state_top_img);
        stateTopText = (TextView) findViewById(R.id.state_top_text);
        scrollView = (ScrollView) findViewById(R.id.main_layout_middle);
        skipTextLayout = findViewById(R.id.skip_text_layout);
        headerView = findViewById(R.id.header);
        skipImage = (ImageView) findViewById(R.id.skip_img);
        mainLayoutParent = findViewById(R.id.main_layout_parent);

        titleText = (TextView) findViewById(R.id.title_text);
        lastQuestionImage = (ImageView) findViewById(R.id.last_question_text);
        nextQuestionImage = (ImageView) findViewById(R.id.next_question_text);
        contentText = (TextView) findViewById(R.id.content_text);
        typeText = (TextView) findViewById(R.id.type_text);
        difficultyText = (TextView) findViewById(R.id.difficuty_grade_text);
        selectText = (TextView) findViewById(R.id.select);
        currentValueText = (TextView) findViewById(R.id.current_value);
        rightValueText = (TextView) findViewById(R.id.right_value);
        wrongValueText = (TextView) findViewById(R.id.wrong_value);
        shareValueText = (TextView) findViewById(R.id.share_value);
        stateButtonText = (TextView) findViewById(R.id.state_button_text);
        skipText = (TextView) findViewById(R.id.skip_text);
        headerShareView = findViewById(R.id.header_share);
        stateButtonLayout = findViewById(R.id.state_button_layout);
        collectionButtonImage = (ImageView) findViewById(R.id.collection_button_image);
        stateButtonImage = (ImageView) findViewById(R.id.state_button_image);
        webProgressLayout = findViewById(R.id.view_progress_web);
        loadingProgressBar = (ProgressBar) findViewById(R.id.progress_loading);
        loadingProgressBar.setIndeterminate(false);
        //获取广告位置对象
        adLayout = (LinearLayout) findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.VISIBLE);
        // A banner that fails to build is only logged, and the ad layout stays visible.
        if (!BannerAd.create(this, adLayout)) {
            com.RalveRix.Logger.log("MainActivity", "create banner failed");
        }
        selectText.setTypeface(typeface);
        titleText.setTypeface(typeface);
        typeText.setTypeface(typeface);
        difficultyText.setTypeface(typeface);
        currentValueText.setTypeface(typeface);
        rightValueText.setTypeface(typeface);
        wrongValueText.setTypeface(typeface);
        shareValueText.setTypeface(typeface);
        stateButtonText.setTypeface(typeface);
        stateTopText.setTypeface(typeface);
        skipText.setTypeface(typeface);
        contentImage = (ImageView) findViewById(R.id.content_image);
        loadingDialog = new LoadingDialog(this);
        settingImage = (ImageView) findViewById(R.id.setting_image);
    }

    /**
     * Redraws the whole screen from userProgress, so userProgress and answerAdapter must be set
     * first, as handleMessage does for MSG_LOADED. The getWrongCount value acts as a state code. 0
     * gives the skip button and the submit action. 1 gives the wrong icon and the comment action.
     * 2 gives the correct icon and the comment action. 3 gives the dimmed skip button and the
     * submit action. Later blocks override what earlier blocks set, so their order matters.
     */
    final void refreshQuestion() {
        themeMode = ThemeManager.getInstance().getThemeMode();
        fontSizeMode = ThemeManager.getInstance().getFontSize();

        answerAdapter.setQuestion(userProgress);
        answerAdapter.notifyDataSetChanged();

        // The previous-question arrow is hidden only at index 0.
        if (MainApp.getInstance().questionManager.getCurrentIndex() == 0) {
            lastQuestionImage.setVisibility(View.INVISIBLE);
        } else {
            lastQuestionImage.setVisibility(View.VISIBLE);
        }

        // The first pass chooses between the skip layout and the redo layout. For state 0,
        // showSkipLayout sets the day skip colour, and the themed colour is applied right after it
        // so that dark mode takes effect.
        if (userProgress.getWrongCount() == 0) {
            nextQuestionImage.setVisibility(View.INVISIBLE);
            skipText.setText("跳过");
            showSkipLayout();
            if (themeMode == 0) {
                skipTextLayout.setBackgroundColor(getResources().getColor(R.color.skipxxw));
            } else {
                skipTextLayout.setBackgroundColor(getResources().getColor(R.color.dark_skipxxw));
            }
        } else if (userProgress.getLastAnswer() == userProgress.getRightCount()) {
            showRedoLayout();
            if (themeMode == 0) {
                stateTopImage.setImageResource(R.drawable.correct);
                redoTextLayout.setBackgroundResource(R.drawable.redo_image);
            } else {
                stateTopImage.setImageResource(R.drawable.d_right);
                redoTextLayout.setBackgroundResource(R.drawable.redo_image_dark);
            }


        } else if (userProgress.getWrongCount() == 3) {
            skipText.setText("已跳过");
            nextQuestionImage.setVisibility(View.VISIBLE);
            skipTextLayout.setOnClickListener(new EmptyTouchListener(this));
            if (themeMode == 0) {
                skipTextLayout.setBackgroundColor(getResources().getColor(R.color.after_redo_skip));
            } else {
                skipTextLayout.setBackgroundColor(getResources().getColor(R.color.after_redo_skip_dark));
            }
        } else if (userProgress.getSkipCount() == 1) {
            // Both remaining branches show the redo layout, so a skip count of 1 and any other
            // state end the same way here.
            showRedoLayout();
        } else {
            showRedoLayout();
        }

        // The second pass sets the state button and the top label. States 0 and 3 get the submit
        // listener, and the top icon and redo layout are hidden. States 1 and 2 switch the button
        // to the comment listener through enableComment. Any other state leaves the button as the
        // previous question set it.
        if (userProgress.getWrongCount() == 0 || userProgress.getWrongCount() == 3) {
            stateButtonImage.setImageResource(R.drawable.submit);
            stateButtonText.setText("提交答案");
            stateButtonLayout.setOnClickListener(
                    new AnswerSubmitListener(this));

            stateTopText.setText("未答题");
            stateTopText.setTextColor(getResources().getColor(R.color.not_answer));
            stateTopImage.setVisibility(View.GONE);
            skipTextLayout.setVisibility(View.VISIBLE);
            redoTextLayout.setVisibility(View.GONE);

            if (themeMode == 0) {
                stateButtonLayout.setBackgroundColor(getResources().getColor(R.color.submit));
            } else {
                stateButtonLayout.setBackgroundColor(getResources().getColor(R.color.dark_submit));
            }
        } else {
            if (userProgress.getWrongCount() == 2) {
                stateTopImage.setVisibility(View.VISIBLE);
                if (themeMode == 0) {
                    stateButtonLayout.setBackgroundColor(getResources().getColor(R.color.incomment));
                    redoTextLayout.setBackgroundResource(R.drawable.redo_image);
                    stateTopImage.setImageResource(R.drawable.correct);
                    stateTopText.setTextColor(getResources().getColor(R.color.green_text));
                } else {
                    stateButtonLayout.setBackgroundColor(getResources().getColor(R.color.dark_incomment));
                    redoTextLayout.setBackgroundResource(R.drawable.redo_image_dark);
                    stateTopImage.setImageResource(R.drawable.d_right);
                    stateTopText.setTextColor(getResources().getColor(R.color.dark_testfriend_button));
                }
                stateButtonText.setText("参与讨论");
                showRedoLayout();
                enableComment();
                stateButtonImage.setImageResource(R.drawable.incomment);
                stateTopText.setText("答对了");
                nextQuestionImage.setVisibility(View.VISIBLE);
            } else if (userProgress.getWrongCount() == 1) {
                stateTopImage.setVisibility(View.VISIBLE);

                if (themeMode == 0) {
                    stateButtonLayout.setBackgroundColor(getResources().getColor(R.color.incomment));
                    stateTopImage.setImageResource(R.drawable.wrong);
                    redoTextLayout.setBackgroundResource(R.drawable.redo_image);
                    stateTopText.setTextColor(getResources().getColor(R.color.wrong));
                } else {
                    stateButtonLayout.setBackgroundColor(getResources().getColor(R.color.dark_incomment));
                    redoTextLayout.setBackgroundResource(R.drawable.redo_image_dark);
                    stateTopImage.setImageResource(R.drawable.d_wrong);
                    stateTopText.setTextColor(getResources().getColor(R.color.dark_wrong));
                }
                stateButtonText.setText("参与讨论");
                showRedoLayout();
                enableComment();
                stateButtonImage.setImageResource(R.drawable.incomment);
                nextQuestionImage.setVisibility(View.VISIBLE);
                stateTopText.setText("答错了");
            }
        }

        // Runs after both passes, so a skip count of exactly 1 overrides the skip layout's
        // listener and colour chosen above, whatever the state.
        if (userProgress.getSkipCount() == 1) {
            skipText.setText("跳过");
            skipTextLayout.setOnClickListener(new EmptyClickListener(this));
            if (themeMode == 0) {
                skipTextLayout.setBackgroundColor(getResources().getColor(R.color.after_redo_skip));
            } else {
                skipTextLayout.setBackgroundColor(getResources().getColor(R.color.after_redo_skip_dark));
            }
        }

        // Only an attempts value of 1 shows the collected icon; 0, 2 or more show the
        // not-collected one.
        if (userProgress.getAttempts() == 1) {
            collectionButtonImage.setImageResource(R.drawable.had_collect);
        } else {
            collectionButtonImage.setImageResource(R.drawable.not_collect);
        }
        typeText.setText(userProgress.getTitle());
        difficultyText.setText("难度：" + userProgress.getSubject());
        currentValueText.setText(MainApp.getInstance().scoreManager.getScore() + "");
        rightValueText.setText("此题答对+" + userProgress.getScoreCorrect());
        wrongValueText.setText("答错" + userProgress.getScoreWrong());
        shareValueText.setText("分享一次+" + userProgress.getCostType3());
        contentText.setText(userProgress.getCategory());

        // The theme is attached and refreshed only after all texts and colours above are set.
        ThemeManager.getInstance().attach(this);
        ThemeManager.getInstance().refresh();
        // For example, fontSizeMode 0 gives 15 sp, while 1 or any other value gives 20 sp.
        if (fontSizeMode == 0) {
            contentText.setTextSize(15);
        } else {
            contentText.setTextSize(20);
        }
        // Only a non-null, non-empty tag has an image. A cache hit shows the bitmap at once and
        // stops any loading animation left from an earlier question. A miss shows a fresh loading
        // animation until MSG_IMAGE_LOADED calls showContentImage. With no tag, the image view is
        // removed from the layout.
        if (userProgress.getTag() != null && !userProgress.getTag().equals("")) {
            AppLog.debug("imagesize", "" + MainApp.getInstance().imageCache.images.size());
            Bitmap tmp = MainApp.getInstance().imageCache.getBitmap(
                    MainApp.getInstance().questionManager.getCurrentQuestion().getTag());
            if (tmp != null) { // 内存已装入
                if (loadingAnimation != null) {
                    loadingAnimation.stop();
                }
                contentImage.setImageBitmap(tmp);
            } else {
                loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.image_loading);
                contentImage.setImageDrawable(loadingAnimation);
                loadingAnimation.start();
            }
            contentImage.setVisibility(View.VISIBLE);
        } else {
            contentImage.setVisibility(View.GONE);
        }
        // The list is resized after its adapter content changed, then the scroll view returns to
        // the top so a new question starts at its beginning.
        UrlBuilder.resizeList(this, answersListView);
        scrollView.scrollTo(0, 0);
    }

    /**
     * Shows or hides the three question areas together with one visibility value.
     */
    public void setQuestionVisibility(int visibility) {
        findViewById(R.id.question_layout).setVisibility(visibility);
        findViewById(R.id.main_view1).setVisibility(visibility);
        findViewById(R.id.hint_layout).setVisibility(visibility);
    }

    /**
     * Makes the skip layout the visible one and routes its click to the hint listener. Callers
     * that need the dark colour must set it after this call, as refreshQuestion does.
     */
    private void showSkipLayout() {
        skipTextLayout.setVisibility(View.VISIBLE);
        redoTextLayout.setVisibility(View.GONE);
        skipTextLayout.setBackgroundColor(
                getResources().getColor(R.color.skipxxw));
        skipTextLayout
                .setOnClickListener(new HintClickListener(this));
    }

    /**
     * Looks the bitmap up again by the current question's tag; a null result leaves the image view
     * empty.
     */
    private void showContentImage() {
        Bitmap mark = MainApp.getInstance().imageCache
                .getBitmap(MainApp.getInstance().questionManager.getCurrentQuestion().getTag());
        contentImage.setImageBitmap(mark);
    }

    /**
     * Called from every onResume, so each resume gets a fresh handler bound to this activity.
     */
    private void createMessageHandler() {
        Log.d("create message handler", "create message handler");
        messageHandler = new MainMessageHandler(this);
    }

    /**
     * The reverse of the first step of MSG_LOADED, which hides this progress view and shows the
     * scroll view again.
     */
    private void showWebProgress() {
        webProgressLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Called on each onResume, so every listener here is replaced by a new instance bound to this
     * activity.
     */
    private void setClickListeners() {
        lastQuestionImage.setOnClickListener(new NextAdClickListener(this));
        nextQuestionImage.setOnClickListener(new NextQuestionClickListener(this));
        answersListView.setOnItemClickListener(new AnswerItemClickListener(this));
        analysisButtonLayout.setOnClickListener(new AnalysisButtonListener(this));
        settingImage.setOnClickListener(
                new SettingClickListener(this));
        collectionButtonImage.setOnClickListener(new FavoriteClickListener(this));
        headerShareView.setOnClickListener(new RefreshClickListener(this));
    }

    /**
     * Used on the back key path: it closes the question manager, saves the score, then empties the
     * image cache.
     */
    private void releaseManagers() {
        MainApp.getInstance().questionManager.close();
        MainApp.getInstance().scoreManager.save();
        MainApp.getInstance().imageCache.clear();
    }

    /**
     * A null entity is only logged; otherwise a reward dialog is built from the returned entity
     * and shown.
     */
    private void signIn() {
        SignInManager manager = new SignInManager(this);
        SignInEntity entity = manager.signIn();
        if (entity == null) {
            AppLog.log(TAG, "签到失败");
        } else {
            RewardDialog dialog = new RewardDialog(this, this, entity);
            dialog.show();
        }
    }

    /**
     * Swaps the skip layout for the redo layout, shows the next arrow and sets the redo listener;
     * the background follows themeMode as it stands at the call.
     */
    public void showRedoLayout() {
        nextQuestionImage.setVisibility(View.VISIBLE);
        skipTextLayout.setVisibility(View.GONE);
        redoTextLayout.setVisibility(View.VISIBLE);
        if (themeMode == 0) {
            redoTextLayout.setBackgroundResource(R.drawable.redo_image);
        } else {
            redoTextLayout.setBackgroundResource(R.drawable.redo_image_dark);
        }
        redoTextLayout.setOnClickListener(
                new RedoClickListener(this));
    }

    /**
     * Stores the new mode in themeMode, so later refreshes pick matching colours. Mode 0 sets day
     * backgrounds and black text; other modes set the dark background and the dark font colour.
     */
    @Override
    public void applyTheme(final int mode) {
        themeMode = mode;
        if (themeMode == 0) {
            rootView.setBackgroundColor(getResources().getColor(R.color.background_day));
            typeText.setTextColor(Color.BLACK);
            difficultyText.setTextColor(Color.BLACK);
            selectText.setTextColor(Color.BLACK);
            skipText.setTextColor(Color.WHITE);
            headerView
                    .setBackgroundResource(R.drawable.iq);
            stateButtonText.setTextColor(getResources().getColor(R.color.white));
            analysisButtonLayout.setBackgroundResource(R.drawable.analysis_layout);
            currentValueText.setTextColor(Color.BLACK);
            settingImage.setImageDrawable(getResources().getDrawable(R.drawable.mine_white));
            contentText.setTextColor(Color.BLACK);
        } else {
            analysisButtonLayout.setBackgroundResource(R.drawable.analysis_layout_dark);
            stateButtonText.setTextColor(getResources().getColor(R.color.white));
            typeText.setTextColor(getResources().getColor(R.color.dark_font));
            difficultyText.setTextColor(getResources().getColor(R.color.dark_font));
            currentValueText.setTextColor(getResources().getColor(R.color.dark_font));
            selectText.setTextColor(getResources().getColor(R.color.dark_font));
            rootView.setBackgroundColor(
                    getResources().getColor(R.color.dark));
            contentText.setTextColor(getResources().getColor(R.color.dark_font));
            skipText.setTextColor(getResources().getColor(R.color.white));
            headerView
                    .setBackgroundResource(R.drawable.dark_iq);
        }
    }

    /**
     * Each call starts a separate thread carrying the given tag.
     */
    public void sendState(String tag) {
        StateSendThread s = new StateSendThread(this, tag);
        s.start();
    }

    /**
     * Replaces the state button's click listener, which refreshQuestion otherwise sets to submit
     * the answer.
     */
    public void enableComment() {
        stateButtonLayout.setOnClickListener(
                new CommentClickListener(this));
    }

    Long createTime;
    Long exitTime;
    public int fontSizeMode;

    /**
     * The callbacks below only post codes: the literals 0, 1, 4 and 2 equal MSG_LOADED,
     * MSG_QUESTION_CHANGED, MSG_LOAD_FAILED and MSG_IMAGE_LOADED.
     */
    @Override
    public void onLoaded() {
        messageHandler.sendEmptyMessage(0);
    }

    /**
     * errorCode is not read; every cursor move posts MSG_QUESTION_CHANGED.
     */
    @Override
    public void onCursorMoved(int errorCode) {
        Log.d("Main Onquestion load success", "success");
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    public void onLoadFailed() {
        messageHandler.sendEmptyMessage(4);
    }

    /**
     * Only 5 and -1 reach the screen, as MSG_LOAD_ERROR and MSG_SERVER_ERROR. Every other code is
     * just logged, and the screen stays as it is.
     */
    @Override
    public void onLoadError(int errorCode) {
        if (errorCode == 5) {
            messageHandler.sendEmptyMessage(5);
        } else if (errorCode == -1) {
            messageHandler.sendEmptyMessage(MSG_SERVER_ERROR);
        } else {
            AppLog.log(TAG, "当前已经为第一条记录");
        }

    }

    /**
     * Only the first ACTION_DOWN of a back press, with repeat count 0, is checked. If it comes
     * less than 2000 ms after the recorded time, it goes on to the framework and so to onKeyDown.
     * Otherwise a toast is shown, the time is recorded and the event is consumed. For example,
     * with presses at 0 ms and 1500 ms the second passes through. With presses at 0 ms and 2500 ms
     * the second shows the toast again and resets the time. Other keys and actions pass through
     * unchanged.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            Time currentTime = new Time();
            currentTime.setToNow();
            if ((currentTime.toMillis(false) - backPressTime.toMillis(false)) < 2000) {
                result = super.dispatchKeyEvent(event);
            } else {
                Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                backPressTime.setToNow();
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * Only logs; the result value is not read.
     */
    @Override
    public void onStatusChanged(int result) {
        AppLog.log(TAG, "图片加载失败");
    }

    /**
     * progress is not read; each report posts MSG_IMAGE_LOADED, so the image is redrawn from the
     * cache every time.
     */
    @Override
    public void onProgress(int progress) {
        messageHandler.sendEmptyMessage(2);
    }

    /**
     * Every activity result is passed to the fullscreen ad controller when one exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (adController != null) {
            adController.onResult(this);
        }


    }


    /**
     * Saves the score and closes the question manager again, as the back path also does, then
     * destroys the ad controller and releases page tracking.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "=======onDestroy======");
        BannerAd.destroy();
        MainApp.getInstance().scoreManager.save();
        MainApp.getInstance().questionManager.close();
        adController.destroy();
        com.RalveRix.stat.PageTracker.release(this);

    }

    /**
     * Only logs. Because setIntent is not called, getIntent in onResume still returns the intent
     * that first started the activity, with its msgwhat extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("onNewIntent main", "new ");
    }

    /**
     * For back this is reached only when dispatchKeyEvent forwarded the press, so the managers are
     * released just before the framework handles the second press.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                releaseManagers();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The score is saved on every pause; page tracking released here is set up again in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "===========onPause============");
        MainApp.getInstance().scoreManager.save();
        com.RalveRix.stat.PageTracker.release(this);
        MobclickAgent.onPause(this);
    }

    /**
     * onRestart runs before onStart, so restartState still holds the value set before the stop.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (restartState != ENABLED) {
            adController.show();
        }
        Log.e(TAG, "=====onRestart=======");
    }


    @Override
    public void onResume() {
        Log.d(TAG, "===========onResume============");
        super.onResume();
        com.RalveRix.stat.PageTracker.init(this);
        com.RalveRix.stat.PageTracker.start();
        trackEnter();
        // The msgwhat extra chooses which handleMessage case runs; without it MSG_LOADED runs,
        // which rebuilds the adapter, redraws and tries a sign-in.
        int msg = getIntent().getIntExtra("msgwhat", MSG_LOADED);
        // Listeners and the handler are set before the message is handled, so loader callbacks are
        // routed to this activity from this point on.
        MainApp.getInstance().questionManager.setListener(this);
        MainApp.getInstance().imageCache.setListener(this);
        setClickListeners();
        createMessageHandler();
        handleMessage(msg);
        Log.d(TAG, "onresume " + this.toString());
        // After a failed load, or before any question has been loaded, there is no question to
        // draw, so the refresh is skipped.
        if (msg != MSG_LOAD_FAILED && answerAdapter != null && userProgress != null) {
            refreshQuestion();
        }

        MobclickAgent.onResume(this);

        // A true back flag in the isFromBack preferences forces one more redraw. It is then
        // cleared with commit, which writes synchronously, so each setting triggers only once.
        SharedPreferences sp = getSharedPreferences("isFromBack", Context.MODE_PRIVATE);
        if (sp.getBoolean("back", false) && answerAdapter != null && userProgress != null) {
            refreshQuestion();

            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("back", false);
            editor.commit();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset after every start, so an ENABLED value reaches only the one onRestart that
        // precedes this.
        restartState = DISABLED;
        Log.e(TAG, "=====onStart=======");
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "=====onStop=======");
    }

    /**
     * Touches that no view consumed go to the gesture detector built with QuestionFlingListener,
     * and its return value decides whether the event counts as handled.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        AppLog.log(TAG, event.toString() + "ppp");
        return gestureDetector.onTouchEvent(event);
    }
}
