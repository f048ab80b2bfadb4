/*
 * Handles the result of an OAuth login for ShareLoginView. A completion that carries a non-empty
 * uid makes the activity fetch that platform's user info; any other completion shows an
 * authorization-failed toast. Errors are only logged, and start and cancel do nothing, so the
 * activity stays open in those cases.
 */
package com.rallalix.IntellectualQuestion;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;

class ShareAuthListener implements UMAuthListener {

    final ShareLoginView activity;

    ShareAuthListener(ShareLoginView activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA media) {
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA media) {
        Log.d("ShareLoginView", "SocializeException=" + e);
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        String uid = value.getString("uid");
        // isEmpty treats a missing uid (null) the same as an empty string.
        if (!TextUtils.isEmpty(uid)) {
            activity.fetchPlatformInfo(platform);
        } else {
            Toast.makeText(activity, "授权失败...",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA media) {
    }
}
