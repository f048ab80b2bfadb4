/*
 * Follows packages that the list screen installs: each start stores its intent in launchIntents
 * under the package name, overwrites packageTime and starts a checker thread unless checking is
 * set. recordOpen marks the item's action as 3, reports it and awards it, broadcasting to the list
 * when an award succeeds. A start without an intent stops the service.
 */
package net.bradavo.show;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

import net.bradavo.show.core.Logger2;
import net.bradavo.show.core.RegionUtils;
import net.bradavo.show.model.AdItem;

public class MonitorService extends Service {
	boolean running = false;
	boolean checking = false;
	HashMap<String, Intent> openIntents;
	HashMap<String, Intent> launchIntents;

	/**
	 * Shared by all packages; each start overwrites it with the latest time.
	 */
	long packageTime;
	ActivityManager activityManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger2.verbose("CountService", "on destroy");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		Logger2.errorMessage("service start", "service start");
		// A sticky service restarted after its process died gets no intent: nothing is left to watch.
		if (intent == null) { stopMonitor(); return; }

		if(launchIntents==null){
			launchIntents = new HashMap<String, Intent>();
		}
		launchIntents.put(intent.getStringExtra("package_name"), intent);
		
		packageTime = intent.getLongExtra("package_time", 0L);
        startChecker();        
	}

	/**
	 * The checking flag keeps a second thread from starting while one is running.
	 */
	private void startChecker() {
		if(!checking){
			PendingCheckThread thread = new PendingCheckThread(this);
			thread.start();			
		}
	}

	final void stopMonitor() {
		stopSelf();
	}
	
	void recordOpen(Intent intent) {
		Logger2.debug(RegionUtils.logTag, "send Open Count");
	    recordAndBroadcast(intent, 3);	    
	}

	private void recordAndBroadcast(Intent intent, int type) {
		AdItem app = (AdItem)intent.getSerializableExtra("apps");
	    final	OfferController controller = new OfferController(this);
		
		controller.handleOffer(app);

		AppRecordDao dao = new AppRecordDao(this);
		dao.updateCurrentAction(app.packageName, 3);
		app.action = 3;
		ScoreManager scoreManager = new ScoreManager(this);
		
		// Step 3 is tried only when awarding step 2 fails.
		boolean result = scoreManager.awardOffer(app, 2) || scoreManager.awardOffer(app, 3);
		
		if(result){
			// Same action as the list screen's receiver, carrying the item under "Apps".
			Intent intent1 = new Intent("com.admogo.offer.broadcastreceiverregister.SENDBROADCAST");
			intent1.putExtra("Apps", app);
			sendBroadcast(intent1);
		}
	}
	void reportPackage(String packageName) {
		AppLauncher launcher = new AppLauncher(this);
		launcher.launchApp(packageName);
	}
}
