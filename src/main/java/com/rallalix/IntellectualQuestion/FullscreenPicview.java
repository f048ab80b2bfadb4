package com.rallalix.IntellectualQuestion;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.rallalix.IntellectualQuestion.utility.ZLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * A question's picture on the whole screen (extra "url"). The picture is fetched once into the
 * app's private file fileName (at filePath), shown from there, closed by a tap or the close button,
 * and copied to the external storage's Intel folder by the save button.
 */
public class FullscreenPicview extends Activity {
	private static final String TAG = "FullscreenPicview";

	float downX;
	float downY;
	long downTime;
	String filePath;
	String fileName;
	private ImageView picture;
	private PictureDownloadHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_picview);
		handler = new PictureDownloadHandler(this);
		picture = (ImageView) findViewById(R.id.fullscreen_picture);
		picture.setOnTouchListener(new TapToDismissListener(this));
		picture.setClickable(true);
		findViewById(R.id.fullscreen_close).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.fullscreen_save).setOnClickListener(new SavePictureListener(this));
		final String url = getIntent().getStringExtra("url");
		if (url == null || url.length() == 0) {
			finish();
			return;
		}
		fileName = nameOf(url);
		filePath = new File(getFilesDir(), fileName).getPath();
		new Thread() {
			public void run() {
				final boolean loaded = new File(filePath).exists() || download(url);
				runOnUiThread(new Runnable() {
					public void run() {
						if (loaded) {
							picture.setImageBitmap(BitmapFactory.decodeFile(filePath));
						} else {
							Toast.makeText(FullscreenPicview.this, "图片加载失败", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}.start();
	}

	/** Fetches the picture into the private file; a failed fetch leaves no file behind. */
	private boolean download(String url) {
		File part = new File(getFilesDir(), fileName + ".part");
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return part.renameTo(new File(filePath));
		} catch (Exception e) {
			ZLog.e(TAG, "download failed: " + e);
			part.delete();
			return false;
		}
	}

	/** The name the picture is kept and saved under: the last part of its URL. */
	private static String nameOf(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		name = query >= 0 ? name.substring(0, query) : name;
		return name.length() > 0 ? name : "picture.png";
	}

	String getSaveName() {
		return fileName;
	}

	void sendHandlerMessage(int what) {
		handler.sendEmptyMessage(what);
	}
}
