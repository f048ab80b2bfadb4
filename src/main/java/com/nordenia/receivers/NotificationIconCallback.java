package com.nordenia.receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Posts a finished download's notification once its icon has loaded, or failed to: a tap installs the APK. */
class NotificationIconCallback extends SimpleImageLoadingListener {

	static final String CHANNEL_ID = "ningmob_downloads";

	private final DownloadEventReceiver receiver;
	private final Notification.Builder builder;
	private final String localUri;
	private final Context context;

	NotificationIconCallback(DownloadEventReceiver receiver, Notification.Builder builder, String localUri,
			Context context) {
		this.receiver = receiver;
		this.builder = builder;
		this.localUri = localUri;
		this.context = context;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			builder.setLargeIcon(loadedImage);
		}
		post();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		post();
	}

	private void post() {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setDataAndType(Uri.parse(localUri), "application/vnd.android.package-archive");
		builder.setContentIntent(PendingIntent.getActivity(context, 0, install,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_DEFAULT));
		}
		manager.notify(localUri.hashCode(), builder.build());
	}
}
