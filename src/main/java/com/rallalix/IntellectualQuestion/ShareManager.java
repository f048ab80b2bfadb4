/*
 * Builds and opens the social share board for one question's progress. Every instance configures
 * one static UMSocialService: the constructor adds a QZone SSO handler and setupPlatforms sets the
 * platform list. share builds a link from the test URL, question id and device udid, picks a title
 * by wrong count and streak, registers the QQ and WeChat handlers, sets content for each platform
 * and a completion listener, then opens the board. shareInBackground instead hands text to a
 * StateReportThread.
 */
package com.rallalix.IntellectualQuestion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.MailShareContent;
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
import com.rallalix.IntellectualQuestion.model.UserProgress;
import com.rallalix.IntellectualQuestion.util.UrlBuilder;

public class ShareManager {

    UserProgress question;
    /**
     * Static, so the handlers, media and listeners set through any instance apply to all instances
     * and to setupPlatforms.
     */
    final static UMSocialService controller = UMServiceFactory
            .getUMSocialService("com.rallalix.IntellectualQuestion");
    /**
     * Filled by share; addQQPlatform reads it, so that method may only run after share has set it,
     * or toString is called on null.
     */
    private StringBuffer urlBuffer;
    private StringBuffer fullShareText;
    private StringBuffer shortShareText;
    Activity activity;

    private SHARE_MEDIA selectedMedia = SHARE_MEDIA.SINA;

    private static final String TAG = "SharePubSecond";

    /**
     * Each new instance registers the QZone handler again on the shared controller, with this
     * activity and the QQ id and key strings.
     */
    public ShareManager(Activity activity) {
        this.activity = activity;
        controller
                .getConfig()
                .setSsoHandler(
                        new QZoneSsoHandler(activity,
                                activity.getResources().getString(R.string.qq_id),
                                activity.getResources().getString(R.string.qq_key)));
    }

    public static void setupPlatforms() {
        controller.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.SMS);
        controller.getConfig().setSsoHandler(new SinaSsoHandler());
        controller.getConfig().setSsoHandler(new TencentWBSsoHandler());
    }

    /**
     * Registers two WeChat handlers with the same id and secret; the second is flagged for the
     * circle, so both chat and circle targets exist.
     */
    private void addWeixinPlatform() {
        UMWXHandler wxHandler = new UMWXHandler(activity,
                activity.getResources().getString(R.string.weixin_id),
                activity.getResources().getString(R.string.weixin_secret));
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(activity,
                activity.getResources().getString(R.string.weixin_id),
                activity.getResources().getString(R.string.weixin_secret));
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    private void addQQPlatform() {

        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity,
                activity.getResources().getString(R.string.qq_id),
                activity.getResources().getString(R.string.qq_key));
        qqSsoHandler.setTargetUrl(urlBuffer.toString());
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,
                activity.getResources().getString(R.string.qq_id),
                activity.getResources().getString(R.string.qq_key));
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * Maps the question's wrong count and streak to a share title, and also replaces the question
     * field. Wrong count 2 gives the on-right text whatever the streak. Counts 0, 1 or 3 with
     * streak 1 give the after-reading text, 0 or 3 with streak 0 the skip text, and 1 with streak
     * 0 the wrong text. Index 1 picks the _1 string and any other index the _2 one. Any other
     * combination, such as wrong count 4 or streak 2, returns null.
     */
    public String getShareContent(int index, UserProgress question) {
        this.question = question;
        String content = null;
        
        if(question.getWrongCount() == 2)
        {
            if(index == 1)
            {
                content = activity.getResources().getString(R.string.share_content_on_right_state_1);
            }
            else
            {
                content = activity.getResources().getString(R.string.share_content_on_right_state_2);
            }
        }
        else if((question.getWrongCount() == 0||question.getWrongCount() == 3||question.getWrongCount() == 1) && question.getStreak() == 1)
        {
            if(index == 1)
            {
                content = activity.getResources().getString(R.string.share_content_after_reading_analysis_1);
            }
            else
            {
                content = activity.getResources().getString(R.string.share_content_after_reading_analysis_2);
            }
        }
        else if((question.getWrongCount() == 0||question.getWrongCount() == 3) && question.getStreak() == 0)
        {
            if(index == 1)
            {
                content = activity.getResources().getString(R.string.share_content_before_reading_analysis_on_skip_state_1);
            }
            else
            {
                content = activity.getResources().getString(R.string.share_content_before_reading_analysis_on_skip_state_2);
            }
        }
        else if(question.getWrongCount() == 1 && question.getStreak() == 0)
        {
            if(index == 1)
            {
                content = activity.getResources().getString(R.string.share_content_before_reading_analysis_on_wrong_state_1);
            }
            else
            {
                content = activity.getResources().getString(R.string.share_content_before_reading_analysis_on_wrong_state_2);
            }
        }
        
       
        return content;
    }

    public void share(UserProgress pf) {
        this.question = pf;
        // A fresh buffer on each call. test_url is joined with no separator, so for id 42 the link
        // ends in id=42&udid= followed by the device udid.
        urlBuffer = new StringBuffer();
        urlBuffer.append(activity.getResources().getString(R.string.test_url));
        urlBuffer.append("id=" + pf.getId() + "&udid="
                + UrlBuilder.getUdid(activity));

        // Math.random is in [0, 1), so the product is in [0, 2) and truncates to 0 or 1, giving 1
        // or 2 with about even odds.
        int random = (int) (Math.random() * 2) + 1;
        // When no state matches, the title is null, and StringBuffer appends it as the text null.
        String title = getShareContent(random, question);
        
        fullShareText = new StringBuffer();
        shortShareText = new StringBuffer();

        String category = pf.getCategory();
        // Keeps the first 20 characters and adds six dots. A 25-character category becomes 26
        // characters, and one of exactly 20 loses nothing but still gets the dots.
        if (category.length() >= 20) {
            category = category.substring(0, 20) + "......";
        }
        fullShareText.append(title).append(category).append(urlBuffer);
        shortShareText.append(category).append(urlBuffer);

        // 添加QQ的平台
        addQQPlatform();

        // 添加微信平台
        addWeixinPlatform();

        controller.getConfig().setSsoHandler(new SinaSsoHandler());

        // 设置腾讯微博
        controller.getConfig().setSsoHandler(new TencentWBSsoHandler());

        // shareContent
        Bitmap logo = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.ic_launcher);
        UMImage logoImage = new UMImage(activity, logo);
        // Each platform's content is set separately on the shared controller. The WeChat, circle,
        // QZone and QQ content carry the title, short text, link and launcher icon; mail carries
        // only the title and short text.
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(shortShareText.toString());
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(urlBuffer.toString());
        weixinContent.setShareMedia(logoImage);
        controller.setShareMedia(weixinContent);

        // 设置朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(shortShareText.toString());
        circleMedia.setTitle(title);
        circleMedia.setShareMedia(logoImage);
        circleMedia.setTargetUrl(urlBuffer.toString());
        controller.setShareMedia(circleMedia);

        // Qzone
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(shortShareText.toString());
        qzone.setTargetUrl(urlBuffer.toString());
        qzone.setTitle(title);
        qzone.setShareMedia(logoImage);
        controller.setShareMedia(qzone);

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(shortShareText.toString());
        qqShareContent.setTitle(title);
        qqShareContent.setShareMedia(logoImage);
        qqShareContent.setTargetUrl(urlBuffer.toString());
        controller.setShareMedia(qqShareContent);

        MailShareContent mailContent = new MailShareContent();
        mailContent.setTitle(title);
        mailContent.setShareContent(shortShareText.toString());
        controller.setShareMedia(mailContent);

        // The listener gets this manager and the same progress object, and it is registered before
        // openShare shows the board.
        controller.getConfig().registerListener(
                new ShareCompleteListener(this, pf));
        controller.openShare(activity, false);
    }

    /**
     * Starts a StateReportThread with this manager and the given content, and returns without
     * waiting for it.
     */
    public void shareInBackground(String content) {
        Thread CollectAPICallThread = new StateReportThread(this, content);
        CollectAPICallThread.start();

    }

}
