/*
 * Receives the social-sharing SDK's result for one question shared through ShareManager. Status
 * 200 counts as success. The user then earns the question's share reward, a report URL is handed
 * to ShareManager's shareInBackground, and ShareSuccessDialog opens. On every outcome the
 * controller's configured listeners are cleared afterwards.
 */
package com.rallalix.IntellectualQuestion;

import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.rallalix.IntellectualQuestion.model.UserProgress;
import com.rallalix.IntellectualQuestion.util.ReportType;
import com.rallalix.IntellectualQuestion.util.UrlBuilder;

class ShareCompleteListener implements SnsPostListener {
    final ShareManager owner;
    final UserProgress question;

    ShareCompleteListener(ShareManager owner, UserProgress question) {
        super();
        this.owner = owner;
        this.question = question;
    }

    @Override
    public void onStart() {
        Log.e("support", "onStart");
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
        // Any other status gives no reward and shows no dialog; only the listeners are cleared.
        if (stCode == 200) {
            MainApp.getInstance().userStatus.addScore(this.owner.activity,
                            this.question.getCostType3());
            // The URL uses ReportType.share. Intelligence is read after addScore, so it reflects
            // whatever addScore changed.
            String url = UrlBuilder.build(this.owner.activity, question.getId(),
                    ReportType.share, MainApp.getInstance().userStatus.getIntelligence());
            this.owner.shareInBackground(url);
            new ShareSuccessDialog(this.owner, this.owner.activity).show();
            ShareManager.controller.getConfig().cleanListeners();
            Log.e("support", "onComplete" + stCode);
        } else {
            ShareManager.controller.getConfig().cleanListeners();
            Log.e("support", "onComplete" + stCode);
        }
    }
}
