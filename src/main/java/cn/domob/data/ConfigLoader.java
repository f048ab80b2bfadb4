package cn.domob.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks, once, the host app's setup that the SDK needs: the INTERNET permission and a publisher
 * id.
 */
class ConfigLoader {

	static boolean loaded;

	private final Context context;

	ConfigLoader(Context context) {
		this.context = context;
	}

	void load() throws ConfigException {
		if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
			throw new ConfigException("the app lacks the INTERNET permission");
		}
		if (Codec.isEmpty(IdentityStore.getPublisherId())) {
			throw new ConfigException("no publisher id");
		}
		loaded = true;
	}
}
