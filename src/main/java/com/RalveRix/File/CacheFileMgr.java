package com.RalveRix.File;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/** The cache files of BufferStore: "<name>.txt" in the app's external cache folder, or its own cache folder when none is mounted. */
public final class CacheFileMgr {

	private static final CacheFileMgr INSTANCE = new CacheFileMgr();

	private File dir;

	public static CacheFileMgr instance() {
		return INSTANCE;
	}

	public synchronized void init(Context context) {
		File external = context.getExternalCacheDir();
		dir = external != null ? external : context.getCacheDir();
	}

	public FileOutputStream getOutputStream(String name) throws FileNotFoundException {
		return new FileOutputStream(file(name));
	}

	/** null when nothing was written under that name. */
	public FileInputStream getInputStream(String name) throws FileNotFoundException {
		File file = file(name);
		return file.exists() ? new FileInputStream(file) : null;
	}

	private synchronized File file(String name) {
		return new File(dir, name + ".txt");
	}
}
