/*
 * Handles a finished system download by looking it up by id, and acts only when the
 * "ningmob_downloads" preferences hold an ad id and ad type under the "download_id:<id>" key
 * prefix. It then reports download_complete unless the download failed. Next it either builds a
 * notification from the stored title, content, sound, vibrate and icon settings and passes it to
 * NotificationIconCallback, or opens the downloaded file directly as an APK.
 */
package com.nordenia.receivers;

import android.app.DownloadManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.nordenia.AppUtils;
import com.nordenia.AdEventReporter;
import com.nordenia.image.ImageLoader;

public class DownloadEventReceiver extends BroadcastReceiver {
	
	/**
	 * Value used when the intent carries no download id, so such broadcasts are skipped.
	 */
	private final int defaultDownloadId = -1;
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		final DownloadManager dm =  (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, defaultDownloadId);
		// 目前只处理单个下载的情况，不存在多个下载时候处理。
		if(id != defaultDownloadId) {
			// Filtering by one id means the cursor holds at most one row.
			Cursor c = dm.query(new DownloadManager.Query().setFilterById(id));
			if(c != null && c.moveToFirst()) {
				// 如果在sp中找到这个地址，那就说明是这个服务下载的。
				SharedPreferences sp = context.getSharedPreferences("ningmob_downloads", Context.MODE_PRIVATE);
				String key = "download_id:"+String.valueOf(id);
				final String adId = sp.getString(key+":ad_id", null);
				final String adType = sp.getString(key+":ad_type", null);
				// Downloads lacking either ad key were not recorded by this flow, so the cursor is
				// closed here because this return skips the close at the end.
				if (null == adId || null == adType) {
					c.close();
					return;
				}
				int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
				// Every status except STATUS_FAILED is reported; processing continues either way.
				if (status != DownloadManager.STATUS_FAILED) {
					AdEventReporter.getInstance().reportEvent(context, adType, "download_complete", adId);
				}
				final String uropLocalUri = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
				if(uropLocalUri == null) {
					Toast.makeText(context, "存在未知错误，下载失败！", Toast.LENGTH_SHORT).show();
				} else {
					String keyPre = key + ":";
					boolean showNotification = sp.getBoolean(keyPre+"notification", false);
					if(showNotification) {
						// The channel-id constructor is needed from API 26; older versions use the
						// plain builder.
						final Notification.Builder b = Build.VERSION.SDK_INT >= 26
								? new Notification.Builder(context, NotificationIconCallback.CHANNEL_ID) : new Notification.Builder(context);
						b.setContentTitle(sp.getString(keyPre+"title", ""));
						b.setContentText(sp.getString(keyPre+"content", ""));
						int drawableId = AppUtils.getResourceId(context, "drawable", "ningmob_ic_game_folder");
						b.setSmallIcon(drawableId);
						b.setAutoCancel(true);
						// Lights are always set, and sound and vibrate are ORed in from stored
						// flags, so both true gives DEFAULT_LIGHTS|DEFAULT_SOUND|DEFAULT_VIBRATE.
						int defaultNoti = Notification.DEFAULT_LIGHTS;
						if(sp.getBoolean(keyPre+"sound", false)) {
							defaultNoti |= Notification.DEFAULT_SOUND;
						}
						if(sp.getBoolean(keyPre+"vibrate", false)) {
							defaultNoti |= Notification.DEFAULT_VIBRATE;
						}
						b.setDefaults(defaultNoti);
						String iconUrl = sp.getString(keyPre+"icon", null);
						// The notification is not posted here; the builder, local URI and context
						// go to the icon callback, and iconUrl may be null.
						ImageLoader.getInstance(context).loadImage(iconUrl, new NotificationIconCallback(this, b, uropLocalUri, context));
					} else {
						Intent mIntent = new Intent();
						mIntent.setAction("android.intent.action.VIEW");
						// A receiver context is not an activity, so NEW_TASK is required to start
						// one.
						mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mIntent.setDataAndType(Uri.parse(uropLocalUri), "application/vnd.android.package-archive");
						context.startActivity(mIntent);
					}
				}
			}
			// Covers a non-null but empty cursor as well as the normal path.
			if (c != null) {
				c.close();
			}
		}
	}
}
