package net.bradavo.show;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * Hands a downloaded package file to the system installer.
 */
public class ApkInstaller {
	Context context;

	public ApkInstaller(Context context) {
		this.context = context;
	}

	public void install(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(apkFile);
		if (Build.VERSION.SDK_INT >= 24) {
			uri = ApkFileProvider.uriFor(context, apkFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
