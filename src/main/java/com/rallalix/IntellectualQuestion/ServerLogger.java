/*
 * Lazily created, process-wide logger. It builds a user-agent string and a log-server URL once,
 * from the package's version info and string resources. It sends each log line by appending it to
 * that URL and starting a new thread per call. initialize must run before sendLog or sendLogAsync;
 * until then logUrl is empty and the request URL is just the raw content.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.RalveRix.LogUtil;

@Deprecated
public class ServerLogger {
    private static ServerLogger instance = null;

    private static Object lock = new Object();

    private ServerLogger() {

    }

    public static ServerLogger getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ServerLogger();
                }
            }
        }

        return instance;
    }

    private String versionName = "";
    private int versionCode = 0;
    String userAgent = "";
    private String logUrl = "";
    private boolean initialized = false;

    public void initialize(Context context) {
        if (initialized) {
            return;
        }
        // Set before the lookups, so every later call returns at once, even if the first call
        // stopped partway.
        initialized = true;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore here;
        }

        // If the package lookup failed, versionName stays empty and versionCode 0, so the string
        // ends in ver/(0).
        userAgent = "Android Client App/"
                + context.getResources().getString(R.string.app_name_en)
                + " ver/" + versionName + "(" + versionCode + ")";

        logUrl = context.getResources().getString(R.string.logsvr)
                + "?appname="
                + context.getResources().getString(R.string.app_name_en) 
                + "&os=android";
    }

    public void sendLog(String logContent) {
        // The content is joined with no separator, so it has to begin with its own & to form
        // another query parameter after os=android. Both send methods return as soon as the thread
        // starts; they differ only in the task class handed to it.
        String url = logUrl + logContent;
        LogUtil.d("ServerLog", "send url request:" + url);

        Thread sendThread = new Thread(new LogSendTask(this, url));
        sendThread.start();
    }

    public void sendLogAsync(String logContent) {
        String url = logUrl + logContent;
        LogUtil.d("ServerLog", "send url request:" + url);

        Thread sendThread = new Thread(new AsyncLogSendTask(this, url));
        sendThread.start();
    }
}
