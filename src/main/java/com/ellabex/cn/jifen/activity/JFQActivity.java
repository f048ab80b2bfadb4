/*
 * Hosts the offer-wall page full screen: onCreate builds a WebPageLoader, which creates the
 * WebView and makes it the content view. The back key goes to the page's JFQ bridge. onDestroy
 * releases the bridge and any package-install receiver.
 */
package com.ellabex.cn.jifen.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ellabex.cn.jifen.receiver.PackageAddedReceiver;

public class JFQActivity extends Activity {
	private WebPageLoader webHelper;
	private PackageAddedReceiver installReceiver;

	public void finish() {
		super.finish();
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// This must run before the loader calls setContentView, because window features can only
		// be requested before content is set.
		requestWindowFeature(1);
		webHelper = new WebPageLoader(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		unRegister();
		unRegisterNotify();
	}

	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean bool;
		// Key code 4 is the back key. It goes to the bridge's goBack, and super.onKeyDown is
		// skipped for it.
		if (paramInt == 4) {
			this.webHelper.jfqBridge.goBack();
			bool = false;
		} else {
			bool = super.onKeyDown(paramInt, paramKeyEvent);
		}
		return bool;
	}

	public void registerInstallReceiver() {
		try {
			IntentFilter localIntentFilter = new IntentFilter(
					"android.intent.action.PACKAGE_ADDED");
			localIntentFilter.addDataScheme("package");
			installReceiver = new PackageAddedReceiver();
			registerReceiver(installReceiver, localIntentFilter);
		} catch (Exception localException) {
		}

	}

	public void unRegister() {
		if (this.webHelper != null)
			this.webHelper.jfqBridge.release();
	}

	public void unRegisterNotify() {
		// Clearing the field turns a second call into a no-op, so the same receiver is never
		// unregistered twice.
		if (installReceiver != null) {
			unregisterReceiver(installReceiver);
			installReceiver = null;
		}
	}

}
