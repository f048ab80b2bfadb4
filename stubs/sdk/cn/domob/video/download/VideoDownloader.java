package cn.domob.video.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the domob video SDK's downloader (the SDK can't be had): fetches a video resource
 * over HTTP into the app's cache folder (domob_video/<rid>), telling its Listener how it goes.
 */
public class VideoDownloader extends Thread {

	public interface Listener {
		void reportCacheQueued(Context context, Object source);

		void onCacheFinished(Context context, Object source, String rid, long size);

		void reportCachePaused(Context context, Object source);

		void onCacheProgress(Context context, Object source, String rid, long size);

		void reportCacheFailed(Context context, Object source);

		void reportCacheCancelled(Context context, Object source);
	}

	private static final Set<VideoDownloader> running = new HashSet<VideoDownloader>();

	private final Context context;
	private final Object source;
	private final String rid;
	private final String url;
	private final Listener listener;
	private volatile boolean stopped;

	public VideoDownloader(Context context, Object source, String rid, String url, Listener listener) {
		this.context = context;
		this.source = source;
		this.rid = rid;
		this.url = url;
		this.listener = listener;
		listener.reportCacheQueued(context, source);
	}

	public static File cacheDir(Context context) {
		File dir = new File(context.getCacheDir(), "domob_video");
		dir.mkdirs();
		return dir;
	}

	public static synchronized void stopAll() {
		for (VideoDownloader d : running) {
			d.stopped = true;
		}
	}

	@Override
	public void run() {
		synchronized (VideoDownloader.class) {
			running.add(this);
		}
		File file = new File(cacheDir(context), rid);
		long size = 0;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = c.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			for (int n; !stopped && (n = in.read(buf)) > 0; size += n) {
				out.write(buf, 0, n);
				listener.onCacheProgress(context, source, rid, size + n);
			}
			out.close();
			in.close();
			if (stopped) {
				file.delete();
				listener.reportCacheCancelled(context, source);
			} else {
				listener.onCacheFinished(context, source, rid, size);
			}
		} catch (Exception e) {
			file.delete();
			listener.reportCacheFailed(context, source);
		} finally {
			synchronized (VideoDownloader.class) {
				running.remove(this);
			}
		}
	}
}
