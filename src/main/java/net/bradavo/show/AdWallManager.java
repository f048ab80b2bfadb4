package net.bradavo.show;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;

import net.bradavo.show.model.AdItem;
import net.bradavo.show.model.ServerInfo;
import net.bradavo.show.core.DeviceInfo;
import net.bradavo.show.core.Logger2;
import net.bradavo.show.core.RegionUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告Manager
 */
public class AdWallManager {

	/** Get the AppWall public json request string */
	public static final String APPLIST_URL = "http://appwall.example/appwallif/applist?pid=%s&uuid=%s&partnerId=%s&ver=%s&imei=%s&imsi=%s&ua=%s&appName=%s&appType=%s&appMemo=%s&pos=&country=%s&prov=%s";

	/** Get the ads detail request string */
	public static final String APPDETAIL_URL = "http://appwall.example/appwallif/appdetail?pid=%s&uuid=%s&partnerId=%s&ver=%s&adId=%s";

	/** Send log event */
	public static final String LOGEVENT_URL = "http://appwall.example/appwallif/logevent?pid=%s&uuid=%s&partnerId=%s&ver=%s&adid=%s&type=%d";

	/** open debug */
	public static final boolean DEBUG = true;

	/** Partner id sent with every request */
	public static final String PARTNER_ID = "examplepartner";

	/** The API version sent with every request */
	public static final String API_VERSION = "1.0";

	/** Download log */
	public static final int TYPE_DOWNLOAD = 2;

	/**
	 * Price remuneration
	 */
	public final double priceRatio = 0.75;
	/** The application context. */
	Context context;

	/** The handler to send messages to. */
	Handler handler;

	/**
	 * Instantiates a new ad fetcher manager.
	 * 
	 * @param context
	 *            the context
	 * @param handler
	 *            the handler to send messages to
	 */
	public AdWallManager(final Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Request ad list on a background thread
	 * 
	 * @return always an empty string
	 */
	public String requestAdList() {
		ListFetchTask mTask = new ListFetchTask(this);
		Thread t = new Thread(mTask);
		t.start();
		return "";
	}

	/**
	 * Parses the ad list.
	 * 
	 * @param json
	 *            the json data
	 * @return the array list different In the phone Ad list
	 */
	public ArrayList<AdItem> parseAdList(String json) {
		StringBuilder installPkgStr;
		AppRecordDao mAdwallModel;
		ArrayList<AdItem> mAdList; // return value

		installPkgStr = new StringBuilder();
		mAdwallModel = new AppRecordDao(context);
		mAdList = mAdwallModel.listOffers(installPkgStr);
		if (json != null) {
			try {
				JSONArray adListArray = new JSONObject(json)
						.getJSONArray("applist");
				String pkgListTemp = DeviceInfo.getPackageList(context);
				for (int i = 0; i < adListArray.length(); i++) {
					try {
					JSONObject jsondata = adListArray.getJSONObject(i);

					AdItem adItem = new AdItem();
					String pkgName = jsondata.getString("packageName").trim();
					int validActionType = jsondata.getInt("validActionType");

					// filter invalid information
					if (installPkgStr.toString().toLowerCase()
							.contains("|" + pkgName.toLowerCase() + "|")
							|| DeviceInfo.containsToken(context, pkgName,
									pkgListTemp) || validActionType == 0) {
						continue;
					}

					String downloadUrl = DeviceInfo.encodeChinese(jsondata
							.getString("downUrl"));
					String iconUrl = DeviceInfo.encodeChinese(jsondata
							.getString("iconUrl"));

					adItem.appId = jsondata.getString("id");
					adItem.title = jsondata.getString("name");
					adItem.packageName = pkgName;
					adItem.iconUrl = iconUrl;
					adItem.downloadUrl = downloadUrl;
					adItem.description = jsondata.getString("memo");
					adItem.score = (int) (jsondata.getDouble("price") * priceRatio); // 75% of the price
					adItem.status = 0;
					adItem.progress = 0;
					adItem.actionType = validActionType;
					adItem.flag = 0;
					adItem.desc = "";
					adItem.status = mAdwallModel.resolveStatus(adItem,
							pkgListTemp);

					adItem.type = 2;

					// Action description
					String actionDesc = jsondata.getString("validActionDesc");
					if (actionDesc == null || "".equals(actionDesc.trim())
							|| "null".equalsIgnoreCase(actionDesc.trim())) {
						switch (validActionType) {
						case 1:
							actionDesc = "下载";
							break;
						case 2:
							actionDesc = "下载并安装";
							break;
						case 3:
							actionDesc = "下载并运行";
							break;
						case 4:
							actionDesc = "二次运行";
							break;
						default:
							break;
						}
					}
					adItem.actionDesc = actionDesc;

					mAdList.add(adItem);
					} catch (JSONException e) {
						Logger2.warn(RegionUtils.logTag,
								"parsePublicCustomJson skip invalid ad entry");
					}
				}

			} catch (JSONException e) {
				Logger2.warn(RegionUtils.logTag,
						"parsePublicCustomJson Exception or not have ads");
			}

			// Sort
			Collections.sort(mAdList, new AdComparator(this));
		}

		return mAdList;
	}

	/**
	 * Request ad details
	 */
	public void requestAdDetail(String id, int type) {
		DetailFetchTask mTask = new DetailFetchTask(this, id);
		Thread t = new Thread(mTask);
		t.start();
	}

	/**
	 * report Click log
	 * 
	 * @param adItem
	 */
	public void reportClick(AdItem adItem) {
		new UrlPinger(context).pingUrls(new String[] {
				String.format(LOGEVENT_URL, CavasSdk.appId,
						OfferController.deviceId, PARTNER_ID, API_VERSION,
						adItem.appId, 2),
				String.format(LOGEVENT_URL, CavasSdk.appId,
						OfferController.deviceId, PARTNER_ID, API_VERSION,
						adItem.appId, 3) });
		TraceStore traceMgr = new TraceStore(context);
		traceMgr.insertTrace(adItem, 2);
		traceMgr.insertTrace(adItem, 3);
	}

	/**
	 * report Download log
	 * 
	 * @param adItem
	 * @param actionType
	 */
	public void reportAction(AdItem adItem, int actionType) {
		// add url to ping task
		new UrlPinger(context).pingUrls(new String[] { String.format(
				LOGEVENT_URL, CavasSdk.appId, OfferController.deviceId,
				PARTNER_ID, API_VERSION, adItem.appId, actionType) });
		// add db
		TraceStore traceMgr = new TraceStore(context);
		traceMgr.insertTrace(adItem, actionType);
	}

	/**
	 * Parses the ad details. push with url or Jumped with the application
	 * details page
	 * 
	 * @param json
	 *            the detail public json
	 * @return the push/application info of details
	 */
	public ServerInfo parseAdDetail(String json) {

		ServerInfo serverInfo = new ServerInfo();

		if (json != null) {
			try {
				JSONObject adDetailJsonObject = new JSONObject(json);
				serverInfo.name = adDetailJsonObject.getString("ver");
				serverInfo.address = adDetailJsonObject.getString("detailMemo");
				serverInfo.path = DeviceInfo.encodeChinese(adDetailJsonObject
						.getString("imageUrl"));
				String fileSize = adDetailJsonObject.getString("fileSize");
				if (fileSize.contains("M"))
					fileSize = fileSize.replace("M", "");
				if (fileSize.contains("m"))
					fileSize = fileSize.replace("m", "");
				double fileSize1 = DeviceInfo.toDouble(fileSize);
				serverInfo.port = (int) (fileSize1 * 1024);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return serverInfo;
	}
}
