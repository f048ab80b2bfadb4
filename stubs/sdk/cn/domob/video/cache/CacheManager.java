package cn.domob.video.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.TreeMap;

/**
 * Stand-in for the domob video SDK's cache manager (the SDK can't be had). It keeps the cached
 * resources (id and size) in the preferences "domob_video_cache", hands each new task to the
 * registered CacheHandler, which downloads it, and tells the ReportListener how each task ends.
 */
public class CacheManager {

	public interface CacheHandler {
		void stopCache();

		void startCache(Context context, Object source, String rid, String url);
	}

	public interface ReportListener {
		void onCacheEvent(String type, String action);

		void onResDownloadStart(CacheQueue queue);

		void onResDownloadTimeout(CacheQueue queue);

		void onResDownloadAbort(CacheQueue queue);

		void onResDownloadError(CacheQueue queue);

		void onResDownloadSuccess(CacheQueue queue);

		void onResDownloadFailed(CacheQueue queue);

		void onResDownloadDropped(CacheQueue queue);

		void onVideoDownloadSuccess(CacheQueue queue);
	}

	private static CacheHandler handler;
	private static ReportListener reportListener;
	private static int cachedMax = 10;

	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences("domob_video_cache", Context.MODE_PRIVATE);
	}

	public static void init(Context context, CacheHandler cacheHandler) {
		handler = cacheHandler;
	}

	public static void setCachedMax(Context context, int max) {
		cachedMax = max;
	}

	public static void setReportListener(ReportListener listener) {
		reportListener = listener;
	}

	/** The ids of the cached resources, comma separated. */
	public static String getCachedList(Context context) {
		return TextUtils.join(",", new TreeMap<String, Object>(store(context).getAll()).keySet());
	}

	/**
	 * Queues a resource for download. A task without an address to fetch, or past the cache's
	 * limit, is dropped.
	 */
	public static void addCacheTask(Context context, String resId, String groupId, String url,
			String name, String reportUrl) {
		CacheQueue queue = new CacheQueue(groupId, resId, reportUrl);
		if (TextUtils.isEmpty(url) || handler == null || store(context).getAll().size() >= cachedMax) {
			if (reportListener != null) {
				reportListener.onResDownloadDropped(queue);
			}
			return;
		}
		if (reportListener != null) {
			reportListener.onResDownloadStart(queue);
		}
		handler.startCache(context, queue, resId, url);
	}

	/** Status 1 queued, 2 paused, 3 failed, 4 cancelled. */
	public static void updateStatus(Context context, Object source, int status) {
		if (reportListener == null) {
			return;
		}
		if (status == 3) {
			reportListener.onResDownloadFailed((CacheQueue) source);
		} else if (status == 4) {
			reportListener.onResDownloadAbort((CacheQueue) source);
		}
	}

	public static void markCached(Context context, Object source, String rid, long size) {
		store(context).edit().putLong(rid, size).commit();
		if (reportListener != null) {
			reportListener.onVideoDownloadSuccess((CacheQueue) source);
		}
	}

	/** This stand-in shows no progress. */
	public static void updateCacheProgress(Context context, Object source, String rid, long size) {
	}
}
