package com.rallalix.IntellectualQuestion;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

final class LoginClickListener implements View.OnClickListener {

	final ShareLoginView activity;

	LoginClickListener(ShareLoginView activity) {
		this.activity = activity;
	}

	/**
	 * Keeps its last value between clicks. An id outside the three login buttons and the back
	 * button passes the previous choice to doOauthLogin, or null before any choice.
	 */
	private SHARE_MEDIA selectedMedia;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_tencent:
			selectedMedia = SHARE_MEDIA.TENCENT;
			break;
		case R.id.login_sina:
			selectedMedia = SHARE_MEDIA.SINA;
			break;
		case R.id.login_qzone:
			selectedMedia = SHARE_MEDIA.QZONE;
			break;
		case R.id.login_back_txt:
			activity.finish();
			return;
		default:
			break;
		}
		activity.doOauthLogin(selectedMedia);

	}
}
