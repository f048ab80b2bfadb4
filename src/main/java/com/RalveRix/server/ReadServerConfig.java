package com.RalveRix.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.RalveRix.RalveRix;
import com.RalveRix.XiaoNiMei.StartupMgr;
import com.RalveRix.data.AlertConfig;
import com.RalveRix.data.XmlConfigParser;

import java.util.Map;

/**
 * Reads the app's startup configuration from the config server in the background, hands its extra
 * switches to the app, then shows the start-up alert when the configuration asks for it.
 */
public class ReadServerConfig {

	public static final String CONFIG_URL = "http://config.example/startup";
	private static final String PREFS = "startup_config";

	public interface ReadServerListener {
		void success(StartupMgr mgr, Map<String, String> startupMap);
	}

	public interface ShowDialogListener {
		/** The alert was shown. */
		void show(StartupMgr mgr);

		/** The alert's conditions were met. */
		void satisfied(String id);

		/** The user answered the alert: true for its action button. */
		void alert(String id, boolean isPass);
	}

	private final Context context;
	private final String appName;
	private final String channel;
	private ShowDialogListener showDialogListener;

	public ReadServerConfig(Context context, String appName, String channel) {
		this.context = context;
		this.appName = appName;
		this.channel = channel;
	}

	public void setShowDialogListener(ShowDialogListener listener) {
		this.showDialogListener = listener;
	}

	public String getUrl() {
		return CONFIG_URL + "?app=" + Uri.encode(appName) + "&channel=" + Uri.encode(channel) + "&version="
				+ Uri.encode(RalveRix.getAppVersionName(context));
	}

	/** Reads the configuration; the listener is told on the UI thread, only when it was read. */
	public void init(final ReadServerListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final XmlConfigParser parser = new XmlConfigParser();
				if (!parser.parseUrl(getUrl())) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						StartupMgr mgr = new StartupMgr(parser.getConfig());
						listener.success(mgr, parser.getConfig().getExtraData());
						showAlert(mgr);
					}
				});
			}
		}).start();
	}

	private void showAlert(final StartupMgr mgr) {
		final AlertConfig alert = mgr.getStartupData().getAlert();
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		int starts = sp.getInt("starts", 0) + 1;
		sp.edit().putInt("starts", starts).commit();
		if (alert == null || !alert.isEnabled() || starts <= alert.getMinActiveCount()
				|| !(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		long now = System.currentTimeMillis();
		if (now - sp.getLong("shown_" + alert.getId(), 0) < alert.getIntervalSeconds() * 1000L
				|| (sp.contains("shown_" + alert.getId()) && !alert.isShowOnceMore())) {
			return;
		}
		if (showDialogListener != null) {
			showDialogListener.satisfied(alert.getId());
		}
		sp.edit().putLong("shown_" + alert.getId(), now).commit();
		new AlertDialog.Builder(context).setTitle(alert.getTitle()).setMessage(alert.getMessage())
				.setPositiveButton(alert.getActionButtonText(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						answered(alert, true);
						if (alert.getJumpUrl() != null && alert.getJumpUrl().length() > 0) {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alert.getJumpUrl())));
						}
					}
				}).setNegativeButton(alert.getCancelButtonText(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						answered(alert, false);
					}
				}).show();
		if (showDialogListener != null) {
			showDialogListener.show(mgr);
		}
	}

	private void answered(AlertConfig alert, boolean isPass) {
		if (showDialogListener != null) {
			showDialogListener.alert(alert.getId(), isPass);
		}
	}
}
