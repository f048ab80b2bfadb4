/*
 * Shows a list of offered apps in which each row's button moves an item through numbered states: 0
 * or 2 starts a download thread, 1 pauses it, 3 installs the cached APK, and 4 or 5 launches the
 * app and advances its recorded action. Items acted on are kept in finishedApps/finishedHolders,
 * activeApp or resultApp, and onResume rechecks whether their packages are installed to switch
 * icons and drop completed offers. onActivityResult applies what the detail screen sends back for
 * resultApp. A receiver registered in onCreate is unregistered in onDestroy, which also stops
 * every download still in the map.
 */
package net.bradavo.show;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import net.bradavo.show.core.DeviceInfo;
import net.bradavo.show.core.Logger2;
import net.bradavo.show.model.AdItem;
import net.bradavo.show.model.AppRecord;

public class MainLoadCavasActivity extends Activity {
	public static WeakReference<HashMap<String, AdItem>> cachedOffers;


	/**
	 * onActivityResult acts only on results carrying this code.
	 */
	public static final int REQUEST_CODE = 66;
	/**
	 * The APK for an item is looked up at <external files dir>/<this folder>/<this app's package
	 * name>/<item package>.apk, both in handleTap and installApp.
	 */
	public static final String CACHE_DIR = "Mogo/Offer/Cache/";

	private int counter2 = 0;
	MoreAppsPanel layout;
	Activity activity;
	OfferAdapter adapter;
	Button closeButton;
	TextView countText;
	TextView subText;
	TextView hintText;
	ListView listView;
	ArrayList<AdItem> appList;

	Drawable downloadIcon;
	Drawable pauseIcon;
	Drawable installIcon;
	Drawable runIcon;
	Drawable continueIcon;

	AdItem resultApp;
	ListItemView resultHolder;

	AdItem activeApp;
	ListItemView activeHolder;

	ScoreManager counter;
	DownloadThread2 downloadThread;
	/**
	 * Keyed by download URL; handleTap refuses to start a download while it holds any entry, and
	 * removes the entry when a download is paused.
	 */
	Map<String, DownloadTask> downloads = Collections.synchronizedMap(new HashMap<String, DownloadTask>());
	/**
	 * The head of the queue is treated as the running task: pausing the head starts the threads of
	 * the next one.
	 */
	Queue<DownloadTask> downloadQueue = new LinkedList<DownloadTask>();

	
	boolean loading = false;
	int stage = 1;

	/**
	 * Paired with finishedHolders by index; onResume walks both together and clears both
	 * afterwards.
	 */
	ArrayList<AdItem> finishedApps = new ArrayList<AdItem>();
	ArrayList<ListItemView> finishedHolders = new ArrayList<ListItemView>();
	/**
	 * handleTap drops taps while this is false; it is cleared on entry and set back on the exits
	 * that finish the tap.
	 */
	boolean idle = true;
	OfferController taskManager;

	Handler downloadHandler = new PagingHandler(this);
	Handler taskHandler = new OfferListHandler(this);
	Handler statusHandler = new DownloadProgressHandler(this);

	/**
	 * The score comes from the local store when CavasSdk.lastStatus is 0; otherwise it is
	 * requested only when OfferController.currentType is 4, so any other type shows 0. For amount
	 * 120 and currency name "pts" the text "120 pts" gets 16dp on "120" and 12dp on " pts".
	 */
	final void updateCountText() {
		ScoreManager scoreManager = new ScoreManager(activity);
		
		int amount = 0;
		if(CavasSdk.lastStatus == 0){
			amount = scoreManager.getScore();
		}else{
			if(OfferController.currentType == 4)
			     amount= scoreManager.requestScore();
		}
		
		OfferConfig config = new OfferConfig(activity);
		String name = config.getString("sn");
		String src = amount + " " + name;

		Spannable sp = new SpannableString(src);
		sp.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(activity, 16)), 0, (amount + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(activity, 12)), (amount + "").length(), src.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		countText.setText(sp);
	}

	/**
	 * Dispatches on app.status; num is handed to the download thread only.
	 */
	final void handleTap(final AdItem app, final ListItemView holder,int num) {
        Logger2.verbose(idle);
		if (!idle) {
			return;
		}

		idle = false;

		// Only one download may run: with any entry in downloads the tap is ignored, and a new
		// thread is created only when none exists or the old one has stopped.
		if (app.status == 0 || app.status == 2) {
			if (downloads.size() >= 1) {
				idle = true;
				return;
			}

			app.status = 1;
			holder.actionButton.setBackgroundDrawable(pauseIcon);
			if (downloadThread == null || !downloadThread.running) {
				downloadThread = new DownloadThread2(this, app, holder, num);
				downloadThread.start();
			}

		} else if (app.status == 1) {
			// Switches the row to its paused look: progress shown, text hidden, continue icon.
			if (app.status == 1) {
				app.status = 2;
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressText.setVisibility(View.VISIBLE);
				holder.textContainer.setVisibility(View.GONE);
				holder.actionButton.setBackgroundDrawable(continueIcon);
			}

			// A task that is not in the map leaves the status changed but stops nothing.
			DownloadTask task = downloads.get(app.downloadUrl);
			if (task != null) {
				task.stop();

				DownloadTask removed = downloads.remove(app.downloadUrl);
				// Checked before removing from the queue, because removal changes which task is at
				// the head.
				boolean isRunning = (downloadQueue.peek() == removed);

				downloadQueue.remove(removed);

				if (isRunning) {
					DownloadTask nexTask = downloadQueue.peek();

					if (nexTask != null) {
						nexTask.startThreads();
					}
				}

				idle = true;
			}

		} else if (app.status == 3) {
			// The monitor service is told the package, the time and the item before installing, so
			// it can follow the package once it appears.
			Intent intent = new Intent(activity, MonitorService.class);
			intent.putExtra("package_name", app.packageName);
			intent.putExtra("package_time", System.currentTimeMillis());
			intent.putExtra("apps", app);
			startService(intent);

			File sdPath = null;
			String sdRoot = Environment.getExternalStorageState();

			// Without mounted external storage there is no APK path, so the tap ends without
			// installing.
			if (sdRoot.equals(Environment.MEDIA_MOUNTED)) {
				sdPath = activity.getExternalFilesDir(null);
			}

			if (sdPath == null) {
				idle = true;
				return;
			}

			String appPath = sdPath.getAbsolutePath() + "/" + CACHE_DIR + "/" + activity.getApplicationContext().getPackageName() + "/";

			File dir = new File(appPath);

			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}

			File apkFile = new File(appPath + app.packageName + ".apk");
			
			// A null result means the file is absent or not a readable package: the user is told
			// to download again, the file is deleted and the item goes back to status 0.
			PackageInfo pkgInfo = getPackageManager().getPackageArchiveInfo(appPath + app.packageName + ".apk", PackageManager.GET_ACTIVITIES);

			if (pkgInfo == null) {
				Toast.makeText(activity, "安装包损坏, 请重新下载", Toast.LENGTH_SHORT).show();
				if (apkFile != null) {
					apkFile.delete();
					app.status = 0;
					holder.actionButton.setBackgroundDrawable(downloadIcon);
					idle = true;
					return;
				}
			}

			ApkInstaller installer = new ApkInstaller(activity);
			installer.install(apkFile);

			// Remembered so onResume can check whether the install went through.
			finishedApps.add(app);
			finishedHolders.add(holder);

			idle = true;
		} else if (app.status == 4 || app.status == 5) {
			// Launching remembers the item as active; onResume later checks it. The stored action
			// then advances one step, 3 to 4 or 2 to 3, each reported to the offer controller and
			// scored; other actions are left as they are.
			AppLauncher launcher = new AppLauncher(activity);
			launcher.launchApp(app.packageName);

			activeApp = app;
			activeHolder = holder;

			AppRecordDao dao = new AppRecordDao(this);
			app.action = dao.getCurrentAction(app.packageName);
			Logger2.verbose("offer", "status/"+app.status+"/"+app.action);
			if(app.action == 3){
		 	   dao.updateCurrentAction(app.packageName, 4);
		 	     app.action = 4;
			     taskManager.handleOfferAt(app, 4);
			     ScoreManager scoreManager = new ScoreManager(activity);
			     scoreManager.awardOffer(app, 4);
			}else if(app.action == 2){
		      	app.action = 3;
		      	dao.updateCurrentAction(app.packageName, 3);
			    taskManager.handleOfferAt(app, 3);
			    ScoreManager scoreManager = new ScoreManager(activity);
			     scoreManager.awardOffer(app, 3);
			}
			idle = true;
		}
	}

	/**
	 * Called once a download has finished: its download record is dropped, the APK is parsed, and
	 * on success the package name inside the archive replaces the item's, so later installed
	 * checks use the real name. The item is installed, given action 1, reported, saved and scored,
	 * and the monitor service is started. A null holder is allowed; only the icon updates and the
	 * finished list skip it.
	 */
	public void installApp(AdItem app, ListItemView holder) {
		DownloadDao dao =  new DownloadDao(holder.context);
		dao.deleteByUrl(app.downloadUrl);
	
		File sdPath = null;
		String sdRoot = Environment.getExternalStorageState();

		if (sdRoot.equals(Environment.MEDIA_MOUNTED)) {
			sdPath = activity.getExternalFilesDir(null);
		}

		if (sdPath == null) {
			return;
		}

		String appPath = sdPath.getAbsolutePath() + "/" + CACHE_DIR + "/" + activity.getApplicationContext().getPackageName() + "/";

		File dir = new File(appPath);

		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}

		File apkFile = new File(appPath + app.packageName + ".apk");
		
		PackageInfo pkgInfo = getPackageManager().getPackageArchiveInfo(appPath + app.packageName + ".apk", PackageManager.GET_ACTIVITIES);
		if (pkgInfo != null) {
			app.packageName = pkgInfo.applicationInfo.packageName;
			if (apkFile != null) {
				ApkInstaller installer = new ApkInstaller(activity);
				installer.install(apkFile);
				finishedApps.add(app);
				if (holder != null) {
					finishedHolders.add(holder);
				}
			}
			app.action = 1;
		    taskManager.handleOfferAt(app, 1);
		    AppRecordDao recordDao = new AppRecordDao(activity);
		    recordDao.saveOffer(app);
		    ScoreManager scoreManager = new ScoreManager(activity);
		    boolean result = scoreManager.awardOffer(app, 1);
		    // A successful award is broadcast with the action this activity's own receiver listens
		    // for.
		    if(result){
		    	Intent intent = new Intent(ACTION_SEND_BROADCAST);
				sendBroadcast(intent);
		    }
		    Intent intent = new Intent(activity, MonitorService.class);
		    intent.putExtra("package_name", app.packageName);
			intent.putExtra("package_time", System.currentTimeMillis());
			intent.putExtra("apps", app);
			startService(intent);
		}else{
			Toast.makeText(activity, "安装包损坏, 请重新下载", Toast.LENGTH_SHORT).show();
			if (apkFile != null) {
				apkFile.delete();	
				app.status = 0;
				if (holder != null) {
					holder.actionButton.setBackgroundDrawable(downloadIcon);
				}
			}
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results apply only while a resultApp/resultHolder pair is set. Code 1 starts a download
		// for status 0 or 2, code 2 removes the item, code 0 copies status and action from the
		// returned "App" extra and updates the icon; each clears the pair. Any other code leaves
		// the pair for onResume.
		if (resultApp == null || resultHolder == null)
			return;

		if (requestCode == REQUEST_CODE && resultCode == 1) {
			if (resultApp.status == 0 || resultApp.status == 2) {
				handleTap(resultApp, resultHolder, 1);
			}

			resultApp = null;
			resultHolder = null;
		} else if (requestCode == REQUEST_CODE &&  resultCode == 2) {
			adapter.removeItem(resultApp);
			adapter.notifyDataSetChanged();
			resultApp = null;
			resultHolder = null;
		} else if (requestCode == REQUEST_CODE &&  resultCode == 0) {
			if (data != null) {
				AdItem app = (AdItem) data.getSerializableExtra("App");

				resultApp.status = app.status;
				resultApp.action = app.action;
				
				if (resultApp.status == 3) {
					resultHolder.actionButton.setBackgroundDrawable(installIcon);
				} else if (resultApp.status == 4 || resultApp.status == 5) {
					resultHolder.actionButton.setBackgroundDrawable(runIcon);
				}
			}

			resultApp = null;
			resultHolder = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);

		int orientation = configuration.orientation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which happens later in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent = getIntent();
		if(intent != null){
			// A non-empty "key" extra replaces the SDK app id.
			String key = intent.getStringExtra("key");
			Logger2.errorMessage("key1.5","/"+key);
			if(key != null && !"".equals(key)){
				CavasSdk.appId = key;
			}
		}
		
		Logger2.errorMessage("key2","/"+CavasSdk.appId);
		
		Logger2.errorMessage("on","create");

		try{
			// Reads Mogo/Offer/testMode.cof from external storage, creating it empty when missing:
			// a first line of "1" (spaces trimmed) sets retryCount to 1, anything else, including
			// an empty file, sets 0. Any exception is swallowed and retryCount keeps its earlier
			// value.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String appPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Mogo/Offer/";
				File dir = new File(appPath);
				if (dir != null && !dir.exists()) {
					dir.mkdirs();
				}

				File testModeFile = new File(appPath + "testMode.cof");
				if (testModeFile != null && !testModeFile.exists()) {
					testModeFile.createNewFile();
				}

				FileReader fileReader = new FileReader(testModeFile);
				BufferedReader reader = new BufferedReader(fileReader);

				String s = reader.readLine();
				
				Logger2.errorMessage("testMod///"+s);
				if (s != null && "1".equals(s.trim())) {
					OfferController.retryCount = 1;
				}else{
					OfferController.retryCount = 0;
				}
				
				reader.close();
				fileReader.close();
			}
		}catch(Exception e){
			
		}

		activity = this;

		if(OfferController.retryCount == 1){
					Toast.makeText(activity,"您正在使用测试模式",Toast.LENGTH_LONG).show();
		}
		
		Logger2.errorMessage("mogo key","/"+CavasSdk.appId);		
		
		// The saved key is used only when the intent gave none, so the intent's key wins.
		if(savedInstanceState != null){
			String keyString = savedInstanceState.getString("ADMOGO_KEY");
			if((CavasSdk.appId == null || "".equals(CavasSdk.appId)) && (keyString != null && !"".equals(keyString))){
				CavasSdk.appId = keyString;
			}
		}
		
		Logger2.errorMessage("mogo key2","/"+CavasSdk.appId);
		
		counter = new ScoreManager(activity);

		downloadIcon = ImageLoader.loadDrawable("/net/bradavo/show/assets/download_normal.png");
		pauseIcon = ImageLoader.loadDrawable("/net/bradavo/show/assets/pause_normal.png");
		installIcon = ImageLoader.loadDrawable("/net/bradavo/show/assets/install_normal.png");
		runIcon = ImageLoader.loadDrawable("/net/bradavo/show/assets/run_normal.png");
		continueIcon = ImageLoader.loadDrawable("/net/bradavo/show/assets/continue_normal.png");

		layout = new MoreAppsPanel(activity);
	
		OfferConfig config = new OfferConfig(activity);
		
		Logger2.verbose("offer","isInited/"+config.isInited());
		
		// On first run a default record built from the "cs" config value is stored as the
		// configuration.
		if(!config.isInited()){
			// 首次客户的配置处理
			AppRecord record = new AppRecord();
			record.appId = "下载免费应用赚积分";
			record.action = 10;
			record.appName = "分";
			record.networkId = 0;
			record.score = config.getInt("cs");
			record.size = 1.0f;
			record.url = "";
			record.serverId = 1;
			config.saveConfig(record);
		}
		
		// The panel is refreshed before being shown; its buttons, texts and list are taken from it
		// afterwards.
		layout.refresh();
		activity.setContentView(layout);

		closeButton = layout.exitButton;
		closeButton.setOnClickListener(new FinishClickListener(this));
		countText = layout.countText;
		subText = layout.titleText;		

		listView = layout.listView;

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SEND_BROADCAST);
		filter.setPriority(Integer.MAX_VALUE);
		// From API 33 a receiver registered at run time names whether other apps may reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(installReceiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(installReceiver, filter);
		}

		appList = new ArrayList<AdItem>();

		// The controller reports through taskHandler; the adapter starts on an empty list.
		taskManager=new OfferController(activity,taskHandler);
		taskManager.setOfferIndex(-1);
		
		taskManager.startOffer();

		adapter = new OfferAdapter(activity, appList, listView);
		listView.setAdapter(adapter);
		
        layout.moreFooter.setOnClickListener(new RefreshClickListener(this));
		adapter.setItemListener(new ItemDownloadListener(this));
		adapter.setActionListener(new ItemDetailListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Matches the registration in onCreate; every download still in the map is stopped.
		unregisterReceiver(installReceiver);

		for(String key : downloads.keySet()){
	      DownloadTask task = downloads.get(key);

	       if(task != null){
		    task.stop();
	       }
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The score text is redrawn on each return to this screen.
		updateCountText();

		boolean needRefresh = false;
		AppRecordDao dao = new AppRecordDao(this);
		
		// For each finished item: status 3 that is now installed becomes 4, or 5 when its stored
		// action is 3, and is removed from the list if actionType is at most 3. Status 5 that is
		// no longer installed falls back to 3 with a cached APK, else 0, and is removed from the
		// pair lists with i-- so the next item is not skipped. E.g. [A(5), B(3)]: A is removed at
		// i=0, i goes to -1 and then 0, so B is checked.
		for (int i = 0; i < finishedApps.size(); i++) {
			AdItem item = finishedApps.get(i);

			if (i >= finishedHolders.size()){
				continue;
			}

			ListItemView holder = finishedHolders.get(i);

			String packageName = item.packageName;

			if (item.status == 3) {
				boolean installed = DeviceInfo.isPackageInstalled(activity, packageName);

				if (installed) {
					item.status = 4;
					item.action = dao.getCurrentAction(item.packageName);
					if(item.action == 3)
			    		item.status = 5;
				
					holder.actionButton.setBackgroundDrawable(runIcon);

					if (item.actionType <= 3) {
						needRefresh = true;
						adapter.removeItem(item);
					}
				}
			} else if (item.status == 5) {
				boolean exist = DeviceInfo.isPackageInstalled(activity, packageName);
			
				if (!exist) {
					boolean cached = DeviceInfo.hasCachedApk(activity,item);
			
					if (cached) {
						item.status = 3;
						holder.actionButton.setBackgroundDrawable(installIcon);
					} else {
						item.status = 0;
						holder.actionButton.setBackgroundDrawable(downloadIcon);
					}
				}
			
				finishedApps.remove(item);
				finishedHolders.remove(holder);
				i--;
			}
		}

		// Everything left is dropped, so each item is checked on a single resume only.
		if(finishedApps.size() > 0){
			finishedApps.clear();
			finishedHolders.clear();
		}
		
		if (needRefresh) {
			adapter.notifyDataSetChanged();
		}
		
		// After a launch the item moves from 4 to 5 while its package is installed; items with
		// actionType up to 3, or status 5 with actionType 4, are removed from the list.
		if (activeApp != null && activeHolder != null) {
			boolean installed = DeviceInfo.isPackageInstalled(activity, activeApp.packageName);
			if (installed) {
				if (activeApp.status == 4) {
					activeApp.status = 5;

					if (activeApp.actionType <= 3) {
						adapter.removeItem(activeApp);
					}
				}else if(activeApp.status == 5 && activeApp.actionType == 4){
						adapter.removeItem(activeApp);
				}
			}

			activeApp = null;
			activeHolder = null;
		}

		// Applies the same install checks as the finished loop to the item last opened in the
		// detail screen, then forgets it.
		if (resultApp != null && resultHolder != null) {

			if (resultApp.status == 3) {
				boolean installed = DeviceInfo.isPackageInstalled(activity, resultApp.packageName);
				if (installed) {
					resultApp.status = 4;
					resultApp.action = dao.getCurrentAction(resultApp.packageName);
					if(resultApp.action == 3)
						resultApp.status = 5;
					
					resultHolder.actionButton.setBackgroundDrawable(runIcon);
					if (resultApp.actionType <= 3) {
						adapter.removeItem(resultApp);
					}
				}
			} else if (resultApp.status == 5) {
				boolean installed = DeviceInfo.isPackageInstalled(activity, resultApp.packageName);
				
				if (!installed) {
					boolean cached = DeviceInfo.hasCachedApk(activity, resultApp);
				
					if (cached) {
						resultApp.status = 3;
						resultHolder.actionButton.setBackgroundDrawable(installIcon);
					} else {
						resultApp.status = 0;
						resultHolder.actionButton.setBackgroundDrawable(downloadIcon);
					}
				}
			}

			resultApp = null;
			resultHolder = null;
		}
				
		adapter.notifyDataSetChanged();		
	}

	/**
	 * Created with the activity, so it exists before onCreate registers it.
	 */
	private BroadcastReceiver installReceiver = new ReloadReceiver(this);

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Lets onCreate restore the app id when the activity is recreated.
		outState.putString("ADMOGO_KEY", CavasSdk.appId);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Used both for the receiver's filter and for the broadcast in installApp; MonitorService
	 * sends the same string.
	 */
	public static final String ACTION_SEND_BROADCAST = "com.admogo.offer.broadcastreceiverregister.SENDBROADCAST";
	
}
