/*
 * Coordinates an Android offer wall and video ad flow. It keeps the listeners the caller supplies,
 * starts network requests through AdRequester, and passes each reply to a callback object that
 * reads and writes this instance's package-private fields. A wall request runs a config fetch on a
 * background thread, and its callback then either shows the wall dialog or requests offer data
 * that feeds the video cache. Video requests go straight to requestVideoAd. Wherever UI work is
 * posted, context is cast to Activity, so it must be one.
 */
package cn.domob.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.util.HashMap;

import cn.domob.video.cache.CacheManager;
import cn.domob.video.control.VideoControl;

public class AdManagerImpl {

	static SdkLogger log = new SdkLogger(AdManagerImpl.class.getSimpleName());

	/**
	 * Cleared when a wall request is accepted and set back by ShowTranslucentDialogTask once the
	 * dialog is shown, so further requestAddWall calls do nothing in between.
	 */
	public boolean addWallReady = true;
	/**
	 * Cleared when requestAddVideoWall is accepted and set back by VideoInfoCallback on success
	 * and on error.
	 */
	public boolean videoReady = true;
	/**
	 * Inserted into the no-video dialog text; handleConfig replaces it with the config's unit
	 * name.
	 */
	String unitName = "金币";
	/**
	 * requestAddWall and requestAddVideoWall share one throttle: a call within 1000 ms of the last
	 * accepted call of either kind is ignored. For example, a wall call at t=0 blocks a video call
	 * at t=1000, but one at t=1001 passes. The time is stored even when the ready flag then blocks
	 * the request.
	 */
	private long minIntervalMs = 1000;
	private long lastRequestTime = 0;
	/**
	 * Lets CacheEventListener fire cacheVideoListener for the first finished download only;
	 * nothing shown sets it back to true.
	 */
	boolean cacheVideoPending = true;
	Context context;
	Dialog dialog;
	OManager.CacheVideoAdListener cacheVideoListener;
	VideoCacher videoCacher;
	OManager.CheckPointsListener checkPointsListener;
	OManager.ConsumeListener consumeListener;
	OManager.AddWallListener addWallListener;
	OManager.AddVideoWallListener addVideoWallListener;
	AddWallView contentView;
	private String appKey;


	private final static String CD_KEY = "cd";
	private final static String IFFD_KEY = "iffd";
	private final static String CFFD_KEY = "cffd";

	private final static String MODEL_VERSION_KEY = "model_v";
	private final static String LAST_TS_KEY = "last_ts";
	private final static String ORDER_ID_KEY = "orid";
	private final static String CONSUME_POINTS_KEY = "cpt";
	Dialog noVideoDialog;

	/**
	 * A userid that Codec.isEmpty reports as empty is stored as "".
	 */
	public AdManagerImpl(Context context, String appKey, String userid) {
		this.context = context;
		this.appKey = appKey;
		IdentityStore.setPublisherId(this.appKey);
		if(!Codec.isEmpty(userid))
		{
			IdentityStore.setUserId(userid);
		}
		else
		{
			IdentityStore.setUserId("");
		}		
	}

	
	public OManager.AddWallListener getAddWallListener()
	{
		return addWallListener;
	}
	
	/**
	 * Called from requestOfferWall on every offer data request, so CacheManager always gets a
	 * handler bound to this instance.
	 */
	protected void initCacheService(Context context) {
		CacheManager.init(context, new CacheServiceCallback(this));
	}

	/**
	 * 处理远程配置数据，写入本地并更新业务逻辑
	 */
	public void handleConfig(DetailResponse configData,
			boolean shouldReportImpTracker) {
		// A null config is ignored. Each value is saved through PreferenceStore before it is used.
		if (configData != null) {
			PreferenceStore.getInstance().setArp(context,
					configData.getArp());
			PreferenceStore.getInstance().setErp(context,
					configData.getErp());
			PreferenceStore.getInstance().setCrp(context,
					configData.getCrp());

			PreferenceStore.getInstance().setImpTracker(context,
					configData.getImpTracker());

			log.info("ConfigResponse:" + configData.toString());

			String imp_tracker = configData.getImpTracker();
			log.info("imp_tracker:" + imp_tracker);
			unitName = configData.getUnitName();
			log.info("unit_name:" + unitName);

			if (configData.isClearCache()) {
				VideoControl.clearCache(context);
			}
			int freqMax = configData.getFreqMax();
			// A cap of exactly 20 is not passed to VideoControl; any other value is.
			if (freqMax != 20) {
				VideoControl.setFreqMax(configData.getFreqMax());
			}

			log.info("freqMax:" + freqMax);

			int cachedMax = configData.getCachedMax();
			CacheManager.setCachedMax(context, cachedMax);
			log.info("cachedMax:" + cachedMax);
			// Reporting needs the caller's flag plus a non-empty report URL and remote model
			// version.
			if (shouldReportImpTracker && configData.getReportUrl() != null
					&& !configData.getReportUrl().equals("")
					&& configData.getRemoteModelVersion() != null
					&& !configData.getRemoteModelVersion().equals("")) {

				String lcModelVersion = PreferenceStore.getInstance()
						.getModelVersion(context);

				// report only when the server's model version is newer than the local one
				// Versions that are no numbers send no report. Remote "3" against local "2" sends
				// a report; "2" against "2" does not.
				try {
					int rmModelVersionInt = Integer.parseInt(configData
							.getRemoteModelVersion());
					int lcModelVersionInt = Integer.parseInt(lcModelVersion);
					if (rmModelVersionInt > lcModelVersionInt) {
						sendReport(configData.getReportUrl(),
								configData.getRemoteModelVersion());
					}
				} catch (NumberFormatException e) {
					log.logException(e);
				}
			}
		}

	}

	/**
	 * The listener is stored only when the request is accepted; a throttled or busy call drops it
	 * without notice.
	 */
	public void requestAddVideoWall(
			OManager.AddVideoWallListener addVideoWallListener) {

		if (System.currentTimeMillis() - lastRequestTime > minIntervalMs) {
			lastRequestTime = System.currentTimeMillis();
			if (videoReady) {
				videoReady = false;
				this.addVideoWallListener = addVideoWallListener;
				requestVideoAd(true);
			}
		}

		return;
	}

	/**
	 * Skips the throttle and the videoReady check. The query flag reaches the no-video dialog and
	 * decides whether pressing 确定 reopens the wall.
	 */
	public void requestAddVideoWallForced(
			OManager.AddVideoWallListener addVideoWallListener, boolean query) {

		this.addVideoWallListener = addVideoWallListener;
		requestVideoAd(query);

		return;
	}
	
	public void setAddWallListener(OManager.AddWallListener addWallListener)
	{
		this.addWallListener = addWallListener;
	}

	public void startVideoCache(OManager.CacheVideoAdListener listener) {
		cacheVideoListener = listener;
		// false makes the config callback request offer data instead of showing the wall.
		startConfigFetch(false);

		PreferenceStore.getInstance().setVideoEntrance(context, true);
	}

	public void queryCheckPoints(OManager.CheckPointsListener listener) {
		checkPointsListener = listener;
		HashMap<String, String> info = new HashMap<String, String>();
		info.put(LAST_TS_KEY, String.valueOf(System.currentTimeMillis()));
		info.put(ORDER_ID_KEY, "" + System.currentTimeMillis());
		AdRequester sender = new AdRequester(context);
		sender.requestPointsQuery(new CheckPointsCallback(this), info);
	}

	public void consumePoints(OManager.ConsumeListener consumeListener, String points) {
		this.consumeListener = consumeListener;
		HashMap<String, String> info = new HashMap<String, String>();
		info.put(CONSUME_POINTS_KEY, points);
		info.put(ORDER_ID_KEY, "" + System.currentTimeMillis());
		AdRequester sender = new AdRequester(context);
		sender.requestPointsConsume(new ConsumeCallback(this), info);
	}

	public void sendReport(String url, String modelVersion) {
		ReportSender.send(url, DeviceInfo.collect(context), modelVersion, context);
		return;
	}

	/**
	 * In both modes a config reply is applied first. true shows the translucent wall dialog; false
	 * requests offer data for the cache.
	 */
	public void startConfigFetch(boolean doRemote) {
		new ConfigFetchThread(this, doRemote).start();
	}

	public void showNoVideoDialog(boolean continueQuerying, String unitName) {
		((Activity) context).runOnUiThread(new ShowNoVideoAlertTask(this, unitName,
				continueQuerying));
	}

	/**
	 * A ConfigException is only logged, so the remote fetch still runs.
	 */
	public void loadLocalConfig() {
		if (!ConfigLoader.loaded) {
			try {
				new ConfigLoader(context).load();
			} catch (ConfigException e) {
				log.logException(e);
			}
		}
	}


	/**
	 * 请求积分墙列表
	 */
	public void requestAddWall(OManager.AddWallListener addWallListener) 
	{
		if(System.currentTimeMillis() - lastRequestTime > minIntervalMs) 
		{
			lastRequestTime = System.currentTimeMillis();
			if (addWallReady) {
				addWallReady = false;
				this.addWallListener = addWallListener;
				startConfigFetch(true);
			}
		}
	}

	public void requestVideoAd(boolean requestNewAd) {

		HashMap<String, String> info = new HashMap<String, String>();
		// VideoControl.getDeviceIds must return at least two entries. Empty ids are sent as "".
		info.put(CD_KEY, CacheManager.getCachedList(context));

		info.put(ORDER_ID_KEY, "" + System.currentTimeMillis());

		String[] deviceIdArray = VideoControl.getDeviceIds(context);

		if (!Codec.isEmpty(deviceIdArray[0])) {
			info.put(IFFD_KEY, deviceIdArray[0]);
		} else {
			info.put(IFFD_KEY, "");
		}
		if (!Codec.isEmpty(deviceIdArray[1])) {
			info.put(CFFD_KEY, deviceIdArray[1]);
		} else {
			info.put(CFFD_KEY, "");
		}

		AdRequester requestor = new AdRequester(context);
		requestor.requestOffer(new VideoInfoCallback(this, requestNewAd), info);
	}

	public void requestOfferWall() {
		// Re-registers the cache handler and report listener before each request. The reply goes
		// to ResourceReportCallback, which queues a cache task.
		initCacheService(context);

		registerCacheReporter();
		HashMap<String, String> info = new HashMap<String, String>();
		String[] deviceIdArray = VideoControl.getDeviceIds(context);
		if (!Codec.isEmpty(deviceIdArray[0])) {
			info.put(IFFD_KEY, deviceIdArray[0]);
		} else {
			info.put(IFFD_KEY, "");
		}
		if (!Codec.isEmpty(deviceIdArray[1])) {
			info.put(CFFD_KEY, deviceIdArray[1]);
		} else {
			info.put(CFFD_KEY, "");
		}
		info.put(CD_KEY, CacheManager.getCachedList(context));
		info.put(ORDER_ID_KEY, "" + System.currentTimeMillis());
		AdRequester requestor = new AdRequester(context);
		requestor.requestAd(new ResourceReportCallback(this), info);
		return;
	}



	public void showTranslucentDialog() {
		((Activity) context).runOnUiThread(
				new ShowTranslucentDialogTask(this));
	}

	public void closeAddWall() {
		// The listener is told before the dialog closes. Both references are cleared so the next
		// showTranslucentDialog builds new ones. Calling this with no dialog open only notifies
		// the listener.
		if (addWallListener != null) {
			addWallListener.onAddWallClose();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		contentView = null;
		dialog = null;
	}

	protected void registerCacheReporter() {
		CacheManager.setReportListener(new CacheReportCallback(this));
	}

}
