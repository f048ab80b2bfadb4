/*
 * Builds and opens a share panel for one question through a social-sharing SDK, and rewards the
 * user when a share succeeds. share() makes a link to the question from a resource URL, the
 * question id and the device id. It picks one of two resource texts that match the question's
 * answer and analysis state. It then registers the share targets and one content object per target
 * on a static controller shared by every SharePub, and installs a one-shot listener. When a post
 * succeeds, the listener reports the share to the server, adds the question's share score and
 * shows a reward dialog taken from the hosting activity.
 */
package com.rallalix.IntellectualQuestion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.rallalix.IntellectualQuestion.activity.AnalysisActivity;
import com.rallalix.IntellectualQuestion.activity.DetailedQuestionView;
import com.rallalix.IntellectualQuestion.activity.MainActivity;
import com.rallalix.IntellectualQuestion.entity.QuestionEntity;
import com.rallalix.IntellectualQuestion.utility.Utility;
import com.rallalix.IntellectualQuestion.utility.ZLog;
import com.rallalix.IntellectualQuestion.view.RewardAlertDialog;

import java.net.URL;
import java.net.URLConnection;

public class SharePub {

	/**
	 * Static, so the config, share content and listeners set through one SharePub are seen by
	 * every instance, and each share() call overwrites what the previous one registered.
	 */
	private static final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.rallalix.IntellectualQuestion");
	private Activity context;
	private static final String TAG = "SharePubSecond";
	private QuestionEntity questionEntity;
	private StringBuffer strbuf;
	private StringBuffer qzoneStrbuf;
	private StringBuffer urlbuf;

	public SharePub(Activity context) {
		this.context = context;
		mController.getConfig().setSsoHandler(
				new QZoneSsoHandler(context, context.getResources().getString(R.string.qq_id),
						context.getResources().getString(R.string.qq_key)));
	}

	/**
	 * Static and independent of any instance; it sets which targets the panel lists and in what
	 * order.
	 */
	public static void configPlatforms() {
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
	}

	public void share(final QuestionEntity questionEntity) {
		this.questionEntity = questionEntity;

		this.urlbuf = new StringBuffer();
		urlbuf.append(context.getResources().getString(R.string.test_url));
		urlbuf.append("id=" + questionEntity.getId() + "&udid="
				+ Utility.getDeviceID(context) + "&os=android");
		// 随机取1或2，用于选择分享文案
		int randomNumber = (int) (Math.random() * 2);
		// Math.random() is in [0,1), so the product is in [0,2) and the cast gives 0 or 1. Adding
		// 1 yields 1 or 2, the variant index getShareText expects.
		randomNumber = randomNumber + 1;
		String text = getShareText(randomNumber, questionEntity);
		this.strbuf = new StringBuffer();
		qzoneStrbuf = new StringBuffer();
		String content = questionEntity.getContent();
		// Content of 20 or more characters is cut to its first 20 and gets six dots appended. A
		// 25-character question shows 20 characters plus "......", and a question of exactly 20
		// characters also gets the dots.
		if (content.length() >= 20) {
			content = content.substring(0, 20);
			content = content + "......";
		}
		strbuf.append(text).append(content).append(urlbuf);
		// qzoneStrbuf, the excerpt followed by the link, is the body every share target receives
		// below; the chosen text goes into each title instead.
		qzoneStrbuf.append(content).append(urlbuf);

		Log.e(TAG, "urlbuf=" + urlbuf);
		// addQQQZonePlatform reads urlbuf, so it must run after the link is built above.
		addQQQZonePlatform();
		addWXPlatform();
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		UMImage shareImage = new UMImage(context, bmp);
		WeiXinShareContent weixinContent;

		// set the type of message
		weixinContent = new WeiXinShareContent();
		// All four content objects carry the same body, title, link and launcher icon and differ
		// only in the class used.
		weixinContent.setShareContent(qzoneStrbuf.toString());
		weixinContent.setTitle(text);
		weixinContent.setTargetUrl(urlbuf.toString());
		weixinContent.setShareMedia(shareImage);
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(qzoneStrbuf.toString());
		circleMedia.setTitle(text);
		circleMedia.setShareMedia(shareImage);
		circleMedia.setTargetUrl(urlbuf.toString());
		mController.setShareMedia(circleMedia);

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(qzoneStrbuf.toString());
		qzone.setTargetUrl(urlbuf.toString());
		qzone.setTitle(text);
		qzone.setShareMedia(shareImage);
		mController.setShareMedia(qzone);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(qzoneStrbuf.toString());
		qqShareContent.setTitle(text);
		qqShareContent.setShareMedia(shareImage);
		qqShareContent.setTargetUrl(urlbuf.toString());
		mController.setShareMedia(qqShareContent);

		// The listener of an earlier share goes first, so a completed share is rewarded once.
		mController.getConfig().cleanListeners();
		mController.getConfig().registerListener(
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
						Log.e("support", "onStart");
					}

					@Override
					public void onComplete(SHARE_MEDIA share_media, int eCode,
							SocializeEntity socializeEntity) {
						// A code of 200 is treated as success; any other code only removes the
						// listener, so it gives no reward.
						if (eCode == 200) {
							// 分享成功
							String stateURL = Utility.genereateCommitUrl(
									context, questionEntity.getId(),
									Utility.State.share, MainApp.getInstance()
											.getIntellValueManager().getValue());
							sendStateToServer(stateURL);
							MainApp.getInstance().getIntellValueManager()
									.addValue(questionEntity.getShareScore());

							RewardAlertDialog rewardAlertDialog = null;
							// Activities that already own a reward dialog supply it, so their own
							// instance is shown; any other activity gets a newly built one.
							if(context instanceof MainActivity){
								rewardAlertDialog = ((RewardAlertDialog)((MainActivity) context).getRefreshPointView(MainActivity.RefreshPointViewEnum.rewardAlertDialog));
							}
							else if(context instanceof DetailedQuestionView){
								rewardAlertDialog = ((RewardAlertDialog)((DetailedQuestionView)context).getRefreshPointView(MainActivity.RefreshPointViewEnum.rewardAlertDialog));
							}else if(context instanceof AnalysisActivity){
								rewardAlertDialog = ((AnalysisActivity)context).getRewardAlertDialog();
							}else
								rewardAlertDialog = new RewardAlertDialog(context, questionEntity);
							if (rewardAlertDialog != null) {
								rewardAlertDialog.show();

							}

							// Removing the listener after handling keeps a later post from
							// triggering this reward again.
							mController.getConfig().cleanListeners();
							Log.e("support", "onComplete" + eCode);
						} else {
							mController.getConfig().cleanListeners();
							Log.e("support", "onComplete" + eCode);
						}
					}
				});
		// Opens the SDK's share panel; the listener above runs only when a post finishes.
		mController.openShare(context, false);
	}

	/**
	 * Issues a GET for urlString on a new thread and ignores the response body. No timeouts are
	 * set, and any failure is only logged with its stack trace.
	 */
	public void sendStateToServer(final String urlString) {

		Thread sendThread = new Thread() {

			@Override
			public void run() {
				super.run();
				try {
					URL url = new URL(urlString);
					URLConnection conn = url.openConnection();
					conn.getInputStream().close();
				} catch (Exception e) {
					ZLog.v("sendStateToServer", "error");
					e.printStackTrace();
				}
			}

		};
		sendThread.start();
	}

	/**
	 * Registers two handlers with the same app id and secret from resources. The second, with
	 * setToCircle(true), serves the circle target.
	 */
	private void addWXPlatform() {
		// 注意：在微信授权的时候，必须传递appSecret

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(context, context.getResources()
				.getString(R.string.weixin_id),
				context.getResources().getString(R.string.weixin_secret));
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, context
				.getResources().getString(R.string.weixin_id),
				context.getResources().getString(R.string.weixin_secret));
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	private void addQQQZonePlatform() {
		String appId = context.getResources().getString(R.string.qq_id);
		String appKey = context.getResources().getString(R.string.qq_key);

		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context, appId, appKey);
		// The QQ handler takes its target URL from urlbuf, which is null until share() has built
		// it.
		qqSsoHandler.setTargetUrl(urlbuf.toString());
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(context, appId,
				appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * Picks a string resource from the answer state and the isAnalyzed flag. State 2 uses the
	 * right-state texts whatever the flag. States 0, 1 and 3 with flag 1 use the after-analysis
	 * texts. States 0 and 3 with flag 0 use the skip texts, and state 1 with flag 0 uses the
	 * wrong-state texts. randomNumber 1 selects variant 1 and any other value selects variant 2.
	 * Any other state or flag leaves text null. The method also stores questionEntity in the
	 * field.
	 */
	public String getShareText(int randomNumber, QuestionEntity questionEntity) {
		String text = null;
		this.questionEntity = questionEntity;

		if (questionEntity.getAnswerState() == 2) {
			if (randomNumber == 1) {
				text = context.getResources().getString(
						R.string.share_content_on_right_state_1);
			} else {
				text = context.getResources().getString(
						R.string.share_content_on_right_state_2);
			}

		} else if ((questionEntity.getAnswerState() == 0
				|| questionEntity.getAnswerState() == 3 || questionEntity
				.getAnswerState() == 1) && questionEntity.getIsAnalyzed() == 1) {
			if (randomNumber == 1) {
				text = context.getResources().getString(
						R.string.share_content_after_reading_analysis_1);
			} else {
				text = context.getResources().getString(
						R.string.share_content_after_reading_analysis_2);
			}
		} else if ((questionEntity.getAnswerState() == 0 || questionEntity
				.getAnswerState() == 3) && questionEntity.getIsAnalyzed() == 0) {
			if (randomNumber == 1) {
				text = context
						.getResources()
						.getString(
								R.string.share_content_before_reading_analysis_on_skip_state_1);
			} else {
				text = context
						.getResources()
						.getString(
								R.string.share_content_before_reading_analysis_on_skip_state_2);
			}
		} else if (questionEntity.getAnswerState() == 1
				&& questionEntity.getIsAnalyzed() == 0) {
			if (randomNumber == 1) {
				text = context
						.getResources()
						.getString(
								R.string.share_content_before_reading_analysis_on_wrong_state_1);
			} else {
				text = context
						.getResources()
						.getString(
								R.string.share_content_before_reading_analysis_on_wrong_state_2);
			}
		}
		return text;
	}

}
