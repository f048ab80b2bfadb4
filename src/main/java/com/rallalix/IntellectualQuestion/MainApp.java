package com.rallalix.IntellectualQuestion;

import android.app.Application;

import com.RalveRix.RalveRix;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rallalix.IntellectualQuestion.image.ImageOption;
import com.rallalix.IntellectualQuestion.user.UserInfo;
import com.rallalix.IntellectualQuestion.utility.Utility;
import com.rallalix.IntellectualQuestion.value.AnswerRecordManager;
import com.rallalix.IntellectualQuestion.value.IntellValueManager;
import com.rallalix.IntellectualQuestion.value.ValueManagerFactory;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The application: holds the process-wide managers the screens share, the device id and the Volley
 * queue, and tells when the app came back from the background for the interstitial screens.
 */
public class MainApp extends Application {

	/** Time after an ad screen pauses without another screen starting that counts as background. */
	private static final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;

	private static MainApp instance;

	public static String deviceID;

	public QuestionManager questionManager;
	public ImageManager imageManager;
	public IntellectualValueManager intellectualValueManager;
	public AnswerRecordManager answerRecordManager;
	public RequestQueue requestQueue;
	/** The users signed in to comment, first the one the comment screens use. */
	public Queue<UserInfo> userInfoQueue = new LinkedList<UserInfo>();

	/** True once the app has been in the background, so the next ad screen shows an interstitial. */
	public boolean interstitialEnabled;

	private Timer activityTransitionTimer;

	public static MainApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		RalveRix.app = this;
		deviceID = Utility.getDeviceID(this);
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(ImageOption.getBasicImageOptions()).build());
		questionManager = QuestionManager.getInstance();
		imageManager = ImageManager.getInstance();
		imageManager.init(this);
		intellectualValueManager = IntellectualValueManager.getInstance();
		intellectualValueManager.init(this);
		answerRecordManager = AnswerRecordManager.getInstance(this);
		requestQueue = Volley.newRequestQueue(this);
	}

	public IntellValueManager getIntellValueManager() {
		return ValueManagerFactory.getValueManager(this);
	}

	public synchronized void onAdActivityPaused() {
		stopActivityTransitionTimer();
		activityTransitionTimer = new Timer();
		activityTransitionTimer.schedule(new TimerTask() {
			public void run() {
				interstitialEnabled = true;
			}
		}, MAX_ACTIVITY_TRANSITION_TIME_MS);
	}

	public synchronized void onAdActivityStarted() {
		stopActivityTransitionTimer();
		interstitialEnabled = false;
	}

	public synchronized void stopActivityTransitionTimer() {
		if (activityTransitionTimer != null) {
			activityTransitionTimer.cancel();
			activityTransitionTimer = null;
		}
	}
}
