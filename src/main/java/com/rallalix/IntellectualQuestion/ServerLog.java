/*
 * Sends fire-and-forget HTTP GET log requests to a server whose address comes from a string
 * resource. One lazily created instance holds a URL prefix and a User-Agent header, which Init
 * builds once from the app's package version and resources. Send and SendForRandom append the
 * caller's query text to that prefix and issue the request on a new thread, logging and swallowing
 * any failure. Init must run before sending; otherwise the prefix and User-Agent stay empty and
 * the URL is just the caller's text.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.RalveRix.ZLog;

import java.net.HttpURLConnection;
import java.net.URL;

@Deprecated
public class ServerLog {
	private static ServerLog instance = null;
	private static Object instanceLock = new Object();

	/**
	 * Double-checked locking: instanceLock is taken only while instance is still null, so later
	 * calls return without locking.
	 */
	public static ServerLog getInstance() {
		if (instance == null) {
			synchronized (instanceLock) {
				if (instance == null) {
					instance = new ServerLog();
				}
			}
		}
		return instance;
	}

	private ServerLog() {
		this.versionString = "";
		this.versionNumber = 0;
		this.httpUserAgent = "";
		this.fixedUrlPrefix = "";
		inited = false;
	}

	public void Init(Context context) {
		if (!inited) {
			// The flag is set before the lookup, so a failed package lookup still counts as
			// initialised. In that case versionString stays empty and versionNumber stays 0, and
			// the User-Agent ends in " ver/(0)".
			inited = true;
			try {
				PackageManager p = context.getPackageManager();
				PackageInfo packInfo;
				packInfo = p.getPackageInfo(context.getPackageName(), 0);
				this.versionString = packInfo.versionName;
				this.versionNumber = packInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {

			}

			this.httpUserAgent = "Android Client App/"
					+ context.getResources().getString(R.string.app_name_en)
					+ " ver/" + this.versionString + "(" + this.versionNumber
					+ ")";

			// The prefix already ends in the os parameter and Send appends its argument unchanged,
			// so each further parameter a caller passes must begin with '&'.
			this.fixedUrlPrefix = context.getResources().getString(
					R.string.logsvr)
					+ "?appname="
					+ context.getResources().getString(R.string.app_name_en)
					+ "&os=android";
		}
	}

	public void Send(String paramStr) {
		final String finalUrl = this.fixedUrlPrefix + paramStr;

		ZLog.v(TAG, "send url request:" + finalUrl);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL u = new URL(finalUrl);
					HttpURLConnection conn = (HttpURLConnection) u
							.openConnection();
					conn.setUseCaches(false);
					conn.setDefaultUseCaches(false);
					conn.setConnectTimeout(INTERNET_CONNECT_TIME_OUT);
					conn.setReadTimeout(INTERNET_READ_TIME_OUT);
					// setFollowRedirects is static and changes the default for every
					// HttpURLConnection created afterwards in the process, not just this one.
					HttpURLConnection.setFollowRedirects(true);
					conn.setInstanceFollowRedirects(true);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("User-Agent", ServerLog.this.httpUserAgent);
				
					try {
						// Requesting the input stream sends the request and waits for the
						// response, but the body is never read. disconnect runs even if close
						// throws.
						conn.getInputStream().close();
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					ZLog.e(TAG, "send url request failed:" + finalUrl + " E:" + e.toString());
				}
			}
		}).start();
	}
	
	public void SendForRandom(String paramStr) {
		final String finalUrl = this.fixedUrlPrefix + paramStr;

		ZLog.v(TAG, "send url request:" + finalUrl);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL u = new URL(finalUrl);
					HttpURLConnection conn = (HttpURLConnection) u
							.openConnection();
					conn.setUseCaches(false);
					conn.setDefaultUseCaches(false);
					conn.setConnectTimeout(INTERNET_CONNECT_TIME_OUT);
					conn.setReadTimeout(INTERNET_READ_TIME_OUT);
					HttpURLConnection.setFollowRedirects(true);
					conn.setInstanceFollowRedirects(true);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("User-Agent", ServerLog.this.httpUserAgent);
				
					try {
						conn.getInputStream().close();
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					ZLog.e(TAG, "send url request failed:" + finalUrl + " E:" + e.toString());
				}
			}
		}).start();
	}

	final static String TAG = "ServerLog";
	private static final int INTERNET_CONNECT_TIME_OUT = 5000;  //连接超时，单位毫秒
	private static final int INTERNET_READ_TIME_OUT = 5000;  //读取超时，单位毫秒
	private String versionString;
	private int versionNumber;
	private String httpUserAgent;
	private String fixedUrlPrefix;
	private boolean inited;
}
