/*
 * Shows a login screen where the user picks Qzone or Tencent. It then runs that platform's OAuth
 * through the Umeng social service and, once authorised, fetches the user's profile. The question
 * fields are read from the launching intent into questionEntity during onCreate. After a
 * successful profile fetch they are either sent on to ViewComment (when setting is 0) or the
 * screen simply closes. The activity registers with MySecondSetting so its day or dark colours
 * follow the current read mode.
 */
package com.rallalix.IntellectualQuestion.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.rallalix.IntellectualQuestion.MySecondSetting;
import com.rallalix.IntellectualQuestion.R;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;

import java.util.Map;

/**
 * 详情评论中点击分享登录用
 *
 */
public class ShareLoginView extends Activity implements MySecondSetting.SettingReadMode{

	/**
	 * 成功接收和详评论发送数据一样的参数， Bundle
	 */
	public static final String PUZZLE_ID = "puzzleid";
	/**
	 * Like PUZZLE_ID, these keys must match the ones the sender puts in the extras; getUserInfo
	 * writes the same string values back out when forwarding.
	 */
	public static final String PUZZLE_COMMEND = "puzzlecommend";
	public static final String PUZZLE_IMAHE_URL = "puzzleimageurl";
	public static final String PUZZLE_COMMENT_COUNT = "puzzle_comment_count";
	
	/**
	 * bundle内部数据
	 */
	public static final String PUZZLE_ID1 = "puzzleid";
	public static final String PUZZLE_NAME = "puzzlename";
	public static final String PUZZLE_TIME = "puzzletime";
	public static final String PUZZLE_TEXT = "puzzletext";
	
	private static final String TAG = "ShareLoginView";
	
	/**
	 * getJokeFormBundle fills this instance in place, and getUserInfo later reads it to rebuild
	 * the forwarding bundle.
	 */
	private QuestionEntity questionEntity = new QuestionEntity();
	/**
	 * Read from the "setting" extra; Bundle.getInt gives 0 when that key is absent, so the default
	 * is to open ViewComment after login.
	 */
	private int setting;

	private View parent, content;
	private ImageButton mButtonBack;
	private Button mBtnLoginQzone,mBtnLoginTX;
	private TextView back_btn,login_chose;
	
	private UMSocialService controller;
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_login);
		MySecondSetting.getInstance().addReadViewSetting(this);
		
		// The activity must be started with extras, because getJokeFormBundle reads the bundle
		// without a null check.
		questionEntity = getJokeFormBundle(getIntent().getExtras());
		
		parent = findViewById(R.id.login_parent);
		login_chose = (TextView) findViewById(R.id.login_chose);
		content = findViewById(R.id.login_content);
		mButtonBack = (ImageButton) findViewById(R.id.login_return);
		mBtnLoginQzone = (Button) findViewById(R.id.login_qzone);
		mBtnLoginTX = (Button) findViewById(R.id.login_tencent);
		back_btn = (TextView) findViewById(R.id.login_back_txt);
		/**获取controller实例**/
		controller = UMServiceFactory.getUMSocialService("com.rallalix.IntellectQuestion");
		
		mButtonBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareLoginView.this.finish();
			}
		});
		
		ShareLoginListener login = new ShareLoginListener();
		mBtnLoginQzone.setOnClickListener(login);
		mBtnLoginTX.setOnClickListener(login);
		back_btn.setOnClickListener(login);
		
		// Runs after every view is bound, since onReadModeChange sets colours on parent,
		// login_chose and both login buttons.
		int mode = MySecondSetting.getInstance().getReadMode();
		onReadModeChange(mode);
	}

	/**
	 * Copies each extra into the shared questionEntity and returns that same object. Missing ints
	 * come back as 0 and missing strings as null.
	 */
	public QuestionEntity getJokeFormBundle(Bundle bundle) {
		Log.e(TAG, "bundle.getString(PUZZLE_COMMEND)="+bundle.getString(PUZZLE_COMMEND));
		Log.e(TAG, "bundle.getString(PUZZLE_IMAHE_URL)="+bundle.getString(PUZZLE_IMAHE_URL));
		setting = bundle.getInt("setting");
		questionEntity.setComment(bundle.getString(PUZZLE_COMMEND));
		questionEntity.setImgurl(bundle.getString(PUZZLE_IMAHE_URL));
		questionEntity.setCommentCount(bundle.getInt(PUZZLE_COMMENT_COUNT));
		questionEntity.setId(bundle.getInt(PUZZLE_ID));
		questionEntity.setType(bundle.getString(PUZZLE_NAME));
		questionEntity.setTime(bundle.getString(PUZZLE_TIME));
		questionEntity.setContent(bundle.getString(PUZZLE_TEXT));
		return questionEntity;
	}
	
	/**
	 * One instance serves both platform buttons and the back text. The share field therefore keeps
	 * its value from one click to the next.
	 */
	private final class ShareLoginListener implements View.OnClickListener {
		
		private SHARE_MEDIA share;
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.login_qzone:
				share = SHARE_MEDIA.QZONE;
				break;
				
			case R.id.login_tencent:
				share = SHARE_MEDIA.TENCENT;
				break;
				
			case R.id.login_back_txt:
				ShareLoginView.this.finish();
				// Returning here keeps the back text from reaching shareLogin.
				return;

			default:
				break;
			}
			
			shareLogin(share);
			
		}
		
	}

	/**
	 * Only 0 selects the day colours; any other value selects the dark ones. The back controls
	 * keep their layout colours.
	 */
	@Override
	public void onReadModeChange(int which) {
		if(which == 0){
			parent.setBackgroundColor(getResources().getColor(R.color.background_day));
			login_chose.setTextColor(Color.BLACK);
			mBtnLoginTX.setTextColor(Color.BLACK);
			mBtnLoginQzone.setTextColor(Color.BLACK);
		}else{
			parent.setBackgroundColor(getResources().getColor(R.color.dark));
			login_chose.setTextColor(Color.WHITE);
			mBtnLoginTX.setTextColor(Color.WHITE);
			mBtnLoginQzone.setTextColor(Color.WHITE);
		}
	}
	
	/**
	 * 获取授权平台的用户信息 APP层可以自己处理返回的用户信息
	 */
	private void getUserInfo(SHARE_MEDIA share_MEDIA) {

		// Called only after OAuth has produced a non-empty uid, so the profile request runs for an
		// authorised platform.
		controller.getPlatformInfo(ShareLoginView.this, share_MEDIA,
				new SocializeListeners.UMDataListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// Any status other than 200 finishes the activity and returns before
						// the block below.
						if (status == 200 ) {
							// 获取用户名
							String nikname = "\u951f\u77eb\u4f19\u62f7\u951f\u65a4\u62f7"+ info.get("screen_name").toString();
							 
							Log.d("shareLoginView","#####showText=#####"+nikname+",info="+info.toString());
						} else {
								Log.d("shareLoginView", "fail");
								ShareLoginView.this.finish();
								return;
						}
						// Reached only when status is 200; any other status has already finished
						// the activity.
						if(info != null){
							Log.d("shareLoginView", "info.toString()="+info.toString());
							// With setting 0 the question is forwarded to ViewComment; any other
							// setting only closes this screen.
							if (setting ==0) {
								Intent intent = new Intent(ShareLoginView.this, ViewComment.class);
								
								Bundle bundle = new Bundle();
								// These literal keys have the same values as the class constants,
								// so ViewComment gets the keys this activity itself reads.
								bundle.putInt("puzzleid", questionEntity.getId());
								bundle.putString("puzzlecommend", questionEntity.getComment());
								bundle.putString("puzzleimageurl", questionEntity.getImgurl());
								bundle.putInt("puzzle_comment_count", questionEntity.getCommentCount());
								bundle.putString("puzzlename", questionEntity.getType());
								bundle.putString("puzzletext", questionEntity.getContent());
								bundle.putString("puzzletime", questionEntity.getTime());
								// These placeholder values fill user_name and user_comment because
								// no real comment or quote exists yet.
								bundle.putString("user_name", "not_comment");//先佔位
								bundle.putString("user_comment", "not_quote");
								
								intent.putExtras(bundle);
								ShareLoginView.this.startActivity(intent);
								// Finishing after startActivity removes this screen from the back
								// stack, so Back from ViewComment skips it.
								ShareLoginView.this.finish();
							} else {
								ShareLoginView.this.finish();
							}
						}
					}
				});
	}
	
	/**
	 * 授权
	 */
	private void shareLogin(final SHARE_MEDIA share_MEDIA) {
		
		// Authorisation first; only a non-empty uid in the result bundle leads on to getUserInfo.
		// An empty or missing uid shows a toast and leaves the screen open.
		controller.doOauthVerify(this, share_MEDIA, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				
				// 获取uid
				String uid = value.getString("uid");
				
				if (!TextUtils.isEmpty(uid)) {
					
					// uid不为空，获取用户信息
					getUserInfo(platform);
					
				} else {
					Toast.makeText(ShareLoginView.this, "\u951f\u65a4\u62f7\u6743\u5931\u951f\u65a4\u62f7...", Toast.LENGTH_SHORT).show();
				}
				
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				// Errors are only logged and a cancel does nothing, so the screen stays open and
				// the user can tap a platform again.
				Log.d(TAG, "SocializeException="+e);
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_share_login_view, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

}
