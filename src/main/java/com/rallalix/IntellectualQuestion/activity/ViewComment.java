/*
 * Lets the user write a comment of up to 140 characters on one puzzle, post it over HTTP and
 * optionally forward a share to the QZONE and TENCENT platforms. onCreate reads the puzzle and any
 * reply target from the launching extras, prefills the editor and wires the buttons; onResume then
 * picks the poster's name and syncs the forwarding toggles with each platform's authorization.
 * Posting runs on a background task and finishes with result 101, while cancel returns 102.
 * Logging in through a toggle fetches the profile, adds it to the application's shared
 * userInfoQueue and takes the name from that queue's head. Read-mode callbacks recolor the views
 * between day and dark themes.
 */
package com.rallalix.IntellectualQuestion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.RalveRix.RalveRix;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;
import com.rallalix.IntellectualQuestion.MainApp;
import com.rallalix.IntellectualQuestion.MySecondSetting;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.SharePub;
import com.rallalix.IntellectualQuestion.comment.HttpManager;
import com.rallalix.IntellectualQuestion.comment.URLManager;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;
import com.rallalix.IntellectualQuestion.user.UserInfo;
import com.rallalix.IntellectualQuestion.utility.ClientLog;
import com.rallalix.IntellectualQuestion.utility.Utility;
import com.rallalix.IntellectualQuestion.utility.ZLog;

import java.util.HashMap;
import java.util.Map;

public class ViewComment extends Activity implements MySecondSetting.SettingReadMode {
	/**
	 * Extras keys and marker values; "user_name" and "user_comment" are also read as literal keys,
	 * and NOT_COMMENT or NOT_QUOTE placed under them pick the reply mode in getJokeReply.
	 */
	public static final String NOT_COMMENT = "not_comment";
	public static final String NOT_QUOTE = "not_quote";
	public static final String PUZZLE_COMMEND = "puzzlecommend";
	public static final String PUZZLE_IMAHE_URL = "puzzleimageurl";
	public static final String PUZZLE_COMMENT_COUNT = "puzzle_comment_count";
	public static final String PUZZLE_ID1 = "puzzleid";
	public static final String PUZZLE_NAME = "puzzlename";
	public static final String PUZZLE_TIME = "puzzletime";
	public static final String PUZZLE_TEXT = "puzzletext";
	public static final String LAST_FORWARDING_STATE = "last_forwarding_state";
	public static final String START_BY = "start_by";
	public static final int MAX_CHARACTERS_AMOUNT = 140;
	public static final String QZONE_STATE = "qzone_state";
	public static final String TENCENT_STATE = "tencent_state";
	public static final String SINA_STATE = "sina_state";
	private static final String TAG = "ViewComment";
	private EditText mTextContent;
	private TextView mBtnCancel;
	private TextView mBtndefine;
	private TextView counter;
	private HttpManager mHttpManager;
	/**
	 * Built once in onCreate from the puzzle id, so the post URL always targets the puzzle the
	 * activity was started for.
	 */
	private ViewCommentURL mCommentUrl;
	private String id;
	/**
	 * Reply prefix and quoted text set by getJokeReply; both stay empty for a plain comment, so
	 * the editor starts blank and the counter at 140.
	 */
	private String comment = "";
	private String user = "";
	/**
	 * 0 for a plain comment, 1 for a reply, 2 for a reply that quotes; only 2 changes the editor's
	 * initial selection.
	 */
	private int commentTag = 0;
	private View mViewCommentWait;
	private String userName;
	private UserInfo userInfo;
	private View comment_content_layout;
	private View mViewBg;
	private ImageView forwardingQQZone;
	private ImageView forwardingTencent;
	private TextView forwardingBarTitle;
	private SharedPreferences lastForwardingState;
	private SharedPreferences.Editor editor;
	/**
	 * Set by any toggle tap; onDestroy writes the toggle states to LAST_FORWARDING_STATE only when
	 * this is true.
	 */
	private boolean changed = false;
	/**
	 * Per-platform forwarding switches read by share(); all start false and are reset by
	 * setForwardingState on every resume.
	 */
	private Map<String, Boolean> forwarding;
	private SharePub sharePub;
	/**
	 * getJokeFormBundle fills and returns this same instance, so the field and its return value
	 * are one object.
	 */
	private QuestionEntity questionEntity = new QuestionEntity();

	private StringBuffer qzoneStrbuf,strbuf;
	private UMSocialService controller;

	/**
	 * The id is passed under PUZZLE_ID1 as an int, as getJokeFormBundle reads it, with no reply.
	 */
	public static void startFormJokeComment(Context context, String id) {
		Intent intent = new Intent(context, ViewComment.class);
		Bundle bundle = new Bundle();
		bundle.putInt(PUZZLE_ID1, Integer.parseInt(id));
		bundle.putString("user_name", NOT_COMMENT);
		Log.e(TAG, "PUZZLE_ID1=puzzleidid=" + id);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_comment);

		mBtnCancel = (TextView) findViewById(R.id.cancel_comment_text);
		mBtndefine = (TextView) findViewById(R.id.commit_comment_text);
		// Both calls must run before the editor is filled below: the first sets the puzzle id used
		// for the URL, the second sets user, comment and commentTag.
		questionEntity = getJokeFormBundle(getIntent().getExtras());
		getJokeReply(getIntent().getExtras());

		comment_content_layout = findViewById(R.id.comment_content_layout);
		mTextContent = (EditText) findViewById(R.id.edit_comment_content);
		mViewBg = findViewById(R.id.view_bg_comment);
		forwardingBarTitle = (TextView) findViewById(R.id.forwarding_bar_title);
		mViewCommentWait = findViewById(R.id.wait_comment);
		forwardingQQZone = (ImageView) findViewById(R.id.forwarding_bar_qq_zone);
		forwardingTencent = (ImageView) findViewById(R.id.forwarding_bar_tencent);
		counter = (TextView) findViewById(R.id.counter);
		sharePub = new SharePub(this);
		forwarding = new HashMap<String, Boolean>();
		forwarding.put(QZONE_STATE, false);
		forwarding.put(TENCENT_STATE, false);
		forwarding.put(SINA_STATE, false);

		lastForwardingState = getSharedPreferences(LAST_FORWARDING_STATE,
				MODE_PRIVATE);
		editor = lastForwardingState.edit();
		controller = UMServiceFactory
				.getUMSocialService("com.rallalix.IntellectualQuestion");
		// Hard input cap of 200 characters. The counter and afterTextChanged cut the text to
		// MAX_CHARACTERS_AMOUNT (140).
		mTextContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				200) });
		mHttpManager = new HttpManager();
		getIntent().getExtras();
		// A missing PUZZLE_ID1 extra reads as 0, giving id "0".
		id ="" + questionEntity.getId();
		Log.e(TAG, "mHttpManager id=" + id);
		mCommentUrl = new ViewCommentURL(id);
		userInfo = new UserInfo();
		// The views used by onReadModeChange are all found above, so they exist before this
		// registration and the notify call that follows.
		MySecondSetting.getInstance().addReadViewSetting(this);
		MySecondSetting
				.getInstance()
				.notifyReadModeChange(
						MySecondSetting.getInstance().getReadMode());
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel reports 102; a successful post reports 101, letting the caller tell them
				// apart.
				setResult(102);
				finish();
			}
		});

		MobclickAgent.onEvent(this, "incomment");

		// For a reply to "Ann" without a quote, user is "@Ann: " (6 characters), so the counter
		// starts at 140 - 6 = 134.
		mTextContent.setText(user + comment);
		counter.setText("还可输入"
				+ (MAX_CHARACTERS_AMOUNT - user.length() - comment.length())
				+ "个字");
		// In quote mode the text begins with the space of " //", and only that first character is
		// selected.
		if (commentTag == 2) {
			mTextContent.setSelection(0, 1);
		}
		mTextContent.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The counter is only refreshed while the text is within the 140 limit. The text
				// already holds the reply prefix and quote.
				if (MAX_CHARACTERS_AMOUNT - s.length() >= 0) {
					counter.setText("还可输入"
							+ (MAX_CHARACTERS_AMOUNT - s.length()) + "个字");
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				ZLog.v("commentcomment", mTextContent.getText().toString()
						+ "(" + commentTag);
			}

			public void afterTextChanged(Editable s) {
				int end = 0;
				// Pasting 150 characters deletes positions 140 to 150; the deletion fires the
				// watcher again, and on that pass the length is 140, so nothing more is removed.
				if (MAX_CHARACTERS_AMOUNT - s.length() < 0) {
					end = s.length();
					s.delete(MAX_CHARACTERS_AMOUNT, end);
				}
			}
		});
		mBtndefine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("To test", "execute here#onClick!");

				// The two-character minimum is checked after trimming, so whitespace alone never
				// posts.
				if (mTextContent.getText().toString().trim().length() >= 2) {
					Log.d("To test", "execute here#If!");
					new AsyncTask<Void, Void, Void>() {
						boolean postResult = false;

						protected void onPreExecute() {
							Log.d("To test", "execute here#onPreExecute!");
							mViewCommentWait.setVisibility(View.VISIBLE);
							super.onPreExecute();
						};

						@Override
						protected Void doInBackground(Void... params) {
							// Runs off the UI thread; userName is set in onResume, which precedes
							// any click, and the platform and avatar come from the userInfo field,
							// which holds a blank UserInfo until getUsernameByParty replaces it.
							postResult = mHttpManager.postComment(
									mCommentUrl.createUrl(),
									userName.toString(), mTextContent.getText()
											.toString(),
									userInfo.getPlatform(),
									userInfo.getImgHeard());

							return null;
						}

						protected void onPostExecute(Void result) {
							// When either platform is authorized, the name just posted is saved
							// under "tab_user", where getUserNameByHistory reads it on later
							// resumes.
							if (isOauthed()) {
								SharedPreferences share = getSharedPreferences(
										"tab_user", MODE_PRIVATE);
								share.edit().putString("user_name", userName)
										.commit();
							}

							mViewCommentWait.setVisibility(View.INVISIBLE);
							// On a failed post the activity stays open with the wait view hidden,
							// so the user can retry.
							if (postResult) {
								setResult(101);
								finish();
							}
						};

					}.execute(new Void[0]);

					// Sharing starts right after the post task is queued, without waiting for the
					// post result.
					share();
				} else {
					Toast.makeText(ViewComment.this, "评论内容不足两个字",
							Toast.LENGTH_SHORT).show();
				}
			}

		});

		forwardingTencent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A toggle that is on turns off; one that is off turns on only if the platform is
				// already authorized, otherwise login() starts authorization and its callback
				// turns the toggle on.
				if (forwarding.get(TENCENT_STATE)) {
					forwarding.put(TENCENT_STATE, false);
					forwardingTencent.setImageResource(R.drawable.tengxun);
				} else {
					if (OauthHelper.isAuthenticated(ViewComment.this,
							SHARE_MEDIA.TENCENT)) {
						forwarding.put(TENCENT_STATE, true);
						forwardingTencent
								.setImageResource(R.drawable.tengxun_oon);
					} else {
						login(SHARE_MEDIA.TENCENT);
					}
				}
				changed = true;
			}
		});
		forwardingQQZone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (forwarding.get(QZONE_STATE)) {
					forwarding.put(QZONE_STATE, false);
					forwardingQQZone.setImageResource(R.drawable.qzone);
				} else {
					if (OauthHelper.isAuthenticated(ViewComment.this,
							SHARE_MEDIA.QZONE)) {
						forwarding.put(QZONE_STATE, true);
						forwardingQQZone
								.setImageResource(R.drawable.qzone_on);
					} else {
						login(SHARE_MEDIA.QZONE);
					}
				}
				changed = true;
			}
		});

	}

	private class ViewCommentURL extends URLManager {

		/**
		 * Read back through getPuzzleId when the query part is built.
		 */
		private String puzzleId;

		public ViewCommentURL(String puzzleId) {
			this.puzzleId = puzzleId;
			this.setUrlPath("http://comments.example/Puzzle/PubComment");
			this.setAppname(ClientLog.getAppname());
			this.setVersion(RalveRix.getAppVersionName(ViewComment.this));
			this.setOs("android");
		}

		@Override
		public String addAccurate() {
			StringBuilder sb = new StringBuilder();
			sb.append("puzzleid=").append(this.getPuzzleId());
			return sb.toString();
		}

		public String getPuzzleId() {
			return puzzleId;
		}

		public void setPuzzleId(String puzzleId) {
			this.puzzleId = puzzleId;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.view_comment, menu);
		return true;
	}

	/**
	 * Name for posters with no platform profile and no saved name: a fixed prefix plus the number
	 * getUserID derives from MainApp.deviceID, so one device always gets the same name.
	 */
	public String getUserNameByMachine() {
		String sid = MainApp.deviceID;
		return "游客" + getUserID(sid);
	}

	// XORs the code's bytes together as big-endian 4-byte words; leftover bytes form a final partial word
	public long getUserID(String code) {
		// For "ABCDE" the full word 0x41424344 is XORed with the leftover 0x45000000, giving
		// 0x04424344 (71451460); an empty code returns 0.
		byte[] buffer = code.getBytes();
		long r = 0;
		long tmp = 0;
		int totali = buffer.length / 4;
		int i = 0;
		for (; i < totali; i++) {
			int ri = i << 2;
			tmp = 0;
			tmp |= buffer[ri] << 24;
			tmp |= buffer[ri + 1] << 16;
			tmp |= buffer[ri + 2] << 8;
			tmp |= buffer[ri + 3];
			r ^= tmp;
		}
		// Turns the word count back into a byte index, so the loop below starts at the first byte
		// the word loop skipped.
		i <<= 2;
		int j = 24;
		tmp = 0;
		while (buffer.length > i) {
			tmp |= buffer[i] << j;
			i++;
			j -= 8;
		}
		return r ^ tmp;
	}

	public String getUserNameByHistory() {
		SharedPreferences share = getSharedPreferences("tab_user", MODE_PRIVATE);
		// Returns null when no name has been saved, which onResume treats as "use the
		// device-derived name".
		String str = share.getString("user_name", null);
		return str;
	}

	/**
	 * Keys absent from the bundle read as null strings or 0; startFormJokeComment supplies only
	 * the id, so the other fields stay null.
	 */
	public QuestionEntity getJokeFormBundle(Bundle bundle) {
		Log.e(TAG, "bundle.getString(PUZZLE_COMMEND)="
				+ bundle.getString(PUZZLE_COMMEND));
		Log.e(TAG, "bundle.getString(PUZZLE_IMAHE_URL)="
				+ bundle.getString(PUZZLE_IMAHE_URL));
		questionEntity.setComment(bundle.getString(PUZZLE_COMMEND));
		questionEntity.setImgurl(bundle.getString(PUZZLE_IMAHE_URL));
		questionEntity.setCommentCount(bundle.getInt(PUZZLE_COMMENT_COUNT));
		questionEntity.setId(bundle.getInt(PUZZLE_ID1));
		questionEntity.setType(bundle.getString(PUZZLE_NAME));
		questionEntity.setTime(bundle.getString(PUZZLE_TIME));
		questionEntity.setContent(bundle.getString(PUZZLE_TEXT));
		return questionEntity;
	}

	/**
	 * Requires a "user_name" extra, plus "user_comment" whenever "user_name" is not NOT_COMMENT;
	 * the quote form puts the quoted text after the name, with a space before it.
	 */
	private void getJokeReply(Bundle bundle) {
		if (bundle.getString("user_name").equals(NOT_COMMENT)) {
			commentTag = 0;
		} else {
			if (bundle.getString("user_comment").equals(NOT_QUOTE)) {
				user = "@" + bundle.getString("user_name") + ": ";
				commentTag = 1;
			} else {
				user = " //引用@" + bundle.getString("user_name") + ":";
				comment = " " + bundle.getString("user_comment");
				commentTag = 2;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputes the same prefix, quote and tag from the unchanged launch extras.
		getJokeReply(getIntent().getExtras());
		mTextContent.requestFocus();

		// Name priority: with either platform authorized, the head of userInfoQueue, or the
		// device-derived name when the queue is empty; otherwise the saved history name, then the
		// device-derived name.
		if (isOauthed()) {
			MainApp app = (MainApp) RalveRix.app;
			if (app.userInfoQueue.isEmpty()) {
				userName = getUserNameByMachine();
			} else {
				getUsernameByParty();
			}
		} else {
			String name = getUserNameByHistory();
			ZLog.d(TAG, "" + (name == null));
			if (name != null) {
				userName = name;
			} else {
				userName = getUserNameByMachine();
			}
		}
		// Toggles follow the current authorization on each resume, overriding any taps made before
		// the activity was paused.
		setForwardingState();
	}

	@Override
	public void onReadModeChange(int mode) {
		// Mode 0 is the day theme; every other value gets the dark colors.
		if (mode == 0) {
			comment_content_layout.setBackgroundColor(getResources().getColor(
					R.color.background_day));
			mViewBg.setBackgroundColor(getResources().getColor(
					R.color.background_day));
			mTextContent.setTextColor(Color.BLACK);
			counter.setTextColor(Color.BLACK);
			forwardingBarTitle.setTextColor(Color.BLACK);
		} else {
			mViewBg.setBackgroundColor(getResources().getColor(R.color.dark));
			comment_content_layout.setBackgroundColor(getResources().getColor(
					R.color.button));
			mTextContent.setTextColor(Color.WHITE);
			counter.setTextColor(Color.WHITE);
			forwardingBarTitle.setTextColor(Color.WHITE);
		}
	}

	private void setForwardingState() {
		// Each platform's toggle and icon are set from its authorization alone, so an authorized
		// platform is switched on by default.
		if (OauthHelper
				.isAuthenticated(ViewComment.this, SHARE_MEDIA.QZONE)) {
			forwarding.put(QZONE_STATE, true);
			forwardingQQZone.setImageResource(R.drawable.qzone_on);
		} else {
			forwarding.put(QZONE_STATE, false);
			forwardingQQZone.setImageResource(R.drawable.qzone);
		}
		if (OauthHelper.isAuthenticated(ViewComment.this,
				SHARE_MEDIA.TENCENT)) {
			forwarding.put(TENCENT_STATE, true);
			forwardingTencent.setImageResource(R.drawable.tengxun_oon);
		} else {
			forwarding.put(TENCENT_STATE, false);
			forwardingTencent.setImageResource(R.drawable.tengxun);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Written only after a toggle tap, so a visit with no taps leaves the stored states
		// untouched.
		if (changed) {
			editor.putBoolean(QZONE_STATE, forwarding.get(QZONE_STATE));
			editor.putBoolean(TENCENT_STATE, forwarding.get(TENCENT_STATE));
			editor.commit();
		}
	}

	/**
	 * Always returns null; its results are the userInfo and userName fields, taken from the queue
	 * head without removing it.
	 */
	public String getUsernameByParty() {
		MainApp app = (MainApp) RalveRix.app;
		userInfo = app.userInfoQueue.element();
		userName = userInfo.getName();
		return null;
	}

	private void login(SHARE_MEDIA plat) {
		controller.doOauthVerify(this, plat, new SocializeListeners.UMAuthListener() {

			public void onCancel(SHARE_MEDIA platform) {
			}

			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// Only a non-empty "uid" counts as success; cancel and error leave the toggle off.
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					switch (platform) {
					case QZONE:
						forwarding.put(QZONE_STATE, true);
						forwardingQQZone
								.setImageResource(R.drawable.qzone_on);
						// Fetches the profile so the poster's name and avatar come from the
						// platform; the listener's tag string becomes the stored platform value.
						controller.getPlatformInfo(ViewComment.this,
								SHARE_MEDIA.QZONE, new CustomDataListener(
										"qzone"));
						break;
					case TENCENT:
						forwarding.put(TENCENT_STATE, true);
						forwardingTencent
								.setImageResource(R.drawable.tengxun_oon);
						controller.getPlatformInfo(ViewComment.this,
								SHARE_MEDIA.TENCENT, new CustomDataListener(
										"tecent"));
						break;
					default:
						break;
					}
				}
			}

			public void onError(SocializeException e, SHARE_MEDIA platform) {
			}

			public void onStart(SHARE_MEDIA platform) {
			}
		});
	}

	private boolean isOauthed() {
		// True if either platform is authorized; decides both the name source in onResume and
		// whether the posted name is saved.
		return OauthHelper.isAuthenticated(this, SHARE_MEDIA.QZONE)
				|| OauthHelper.isAuthenticated(this, SHARE_MEDIA.TENCENT);
	}

	private void share() {

		// Content and image must be set on the controller before directShare, which shares
		// whatever the controller currently holds.
		setShareContent();

		// Each enabled platform gets its own share call with its own listener.
		if (forwarding.get(QZONE_STATE)) {
			controller.directShare(ViewComment.this, SHARE_MEDIA.QZONE,
					new CustomSnsPostListener());
		}

		if (forwarding.get(TENCENT_STATE)) {
			controller.directShare(ViewComment.this, SHARE_MEDIA.TENCENT,
					new CustomSnsPostListener());
		}
	}

	private void setShareContent() {
		StringBuffer urlbuf = new StringBuffer();

		urlbuf.append(getResources().getString(R.string.test_url));
		// The link is the test_url resource followed by the puzzle id and this device's id as
		// query parameters.
		urlbuf.append("id=" + questionEntity.getId() + "&udid="
				+ Utility.getDeviceID(this));

		String title = questionEntity.getContent() == null ? ""
				: questionEntity.getContent();
		// A title of 25 characters becomes its first 20 plus "......" (26 in all); one of exactly
		// 20 also gets the suffix.
		if (title.length() >= 20) {
			title = title.substring(0, 20) + "......";
		}
		// Math.random() is in [0, 1), so i is 1 or 2, picking one of two share texts at random.
		int i = (int) (Math.random() * 2) + 1;

		String text = sharePub.getShareText(i, questionEntity);

		qzoneStrbuf = new StringBuffer();
		qzoneStrbuf = new StringBuffer();
		strbuf = new StringBuffer();
		// Shared text is the chosen text, then the title, then the link.
		strbuf.append(text).append(title).append(urlbuf);
		qzoneStrbuf.append(title).append(urlbuf);
		controller.setShareContent(strbuf.toString());
		// The launcher icon is attached as the share image on every share.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		UMImage shareImage = new UMImage(ViewComment.this, bmp);
		controller.setShareMedia(shareImage);
	}

	private class CustomSnsPostListener implements SocializeListeners.SnsPostListener {
		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
				SocializeEntity entity) {
			// Records the analytics event on completion whatever status code the platform
			// returned.
			MobclickAgent.onEvent(ViewComment.this, "incommentShare");
		}

		@Override
		public void onStart() {
		}
	}

	private class CustomDataListener implements SocializeListeners.UMDataListener {

		private String platform = null;

		public void onComplete(int status, Map<String, Object> info) {
			// Only status 200 with a non-null map adds a profile; any other result is just logged
			// and the name stays as it was.
			if (status == 200 && info != null) {
				UserInfo userInfo = new UserInfo();
				userInfo.setId("");
				userInfo.setName((String) info.get("screen_name"));
				userInfo.setImgHeard((String) info.get("profile_image_url"));
				userInfo.setPlatform(platform);
				MainApp app = (MainApp) RalveRix.app;
				// The profile is appended to the application-wide queue; getUsernameByParty below
				// reads the queue head, which is this profile only if the queue was empty.
				app.userInfoQueue.add(userInfo);

				getUsernameByParty();
			} else {
				Log.d("TestData", "发生错误：" + status);
			}
		}

		public void onStart() {
		}

		public CustomDataListener(String platform) {
			this.platform = platform;
		}
	}
}
