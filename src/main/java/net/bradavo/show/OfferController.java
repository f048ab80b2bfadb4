package net.bradavo.show;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import net.bradavo.show.core.DeviceInfo;
import net.bradavo.show.core.Logger2;
import net.bradavo.show.core.RegionUtils;
import net.bradavo.show.model.AdItem;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes offer operations to one of five handlers by type number. Device and location data live in
 * static fields shared by all instances.
 */
public class OfferController {
	public static final int CONNECT_TIMEOUT = 30000;
	public static final int READ_TIMEOUT = 30000;
	public static final int TYPE_CLICK = 0;
	public static final int TYPE_INSTALL = 1;
	public static final int TYPE_ACTIVATE = 2;
	public static final int TYPE_REGISTER = 3;
	public static final int TYPE_POINTS = 4;
	public static final int[] ENABLED_TYPES = { TYPE_INSTALL, TYPE_REGISTER };
	/**
	 * Static, so every constructor overwrites it from CavasSdk.lastStatus for all instances.
	 */
	public static int currentType = TYPE_CLICK;

	public static final String KEY_NAME = "ADMOGO_KEY";

	public static int versionCode = 104;
	public static String deviceId = "";
	public static String androidId = "";
	public static String subscriberId = "";
	public static String appId = "";
	public static double latitude = 0.0;
	public static double longitude = 0.0;
	public static String province = "";
	public static String city = "";
	public static String location = "";
	public static String deviceModel = "";
	public static String operatorName = "";
	public static String networkType = "";
	public static String osVersion = "";
	public static String screenSize = "";
	public static String userAgent = "";

	public static int retryCount = 0;

	public static int offerIndex = 0;
	Context context;
	Handler handler;

	/**
	 * Leaves handler null and skips device info collection.
	 */
	public OfferController(Context context) {
		this.context = context;
		currentType = CavasSdk.lastStatus;
	}

	public OfferController(Context context, Handler messageHandler) {
		this.context = context;
		this.handler = messageHandler;
		currentType = CavasSdk.lastStatus;
		initDeviceInfo();
	}

	/**
	 * Clears province and city first. It sets them, and location, only when both a locality and a
	 * level-1 area are found, so location can keep an earlier value. Only the first result and the
	 * first type of each component are examined.
	 */
	private void parseAddress(String response) {
		province = "";
		city = "";
		String currentCity = "";
		String currentProvince = "";
		try {
			JSONObject json = new JSONObject(response);
			JSONArray source = json.getJSONArray("results").getJSONObject(0)
					.getJSONArray("address_components");
			for (int i = 0; i < source.length(); i++) {
				JSONObject item = source.getJSONObject(i);
				String typeName = item.getJSONArray("types").getString(0);
				if (typeName.equals("locality"))
					currentCity = item.getString("long_name");
				else if (typeName.equals("administrative_area_level_1"))
					currentProvince = item.getString("long_name");
			}
		} catch (JSONException jsonEx) {
			Logger2.error(RegionUtils.logTag,
					"Caught JSONException in parseCityJsonString()", jsonEx);
		}
		if ((TextUtils.isEmpty(currentCity))
				|| (TextUtils.isEmpty(currentProvince)))
			return;
		province = currentProvince;
		city = currentCity;
		location = province + "," + city;
	}

	final void resolveLocation() {
		LocationManager manager = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);
		// Tries the GPS fix first, then the network fix. With neither, nothing changes.
		Location lastLocation = null;
		try {
			lastLocation = manager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (lastLocation == null) {
				lastLocation = manager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
		}
		if (lastLocation != null) {
			latitude = lastLocation.getLatitude();
			longitude = lastLocation.getLongitude();
			// Reverse geocoding request that asks for names in Chinese.
			String url = "https://maps.google.com/maps/api/geocode/json?latlng="
					+ latitude + "," + longitude + "&sensor=false&language=zh-cn";

			DefaultHttpClient client = new DefaultHttpClient(new BasicHttpParams());
			try {
				HttpGet request = new HttpGet(url);
				// Blocking network call made on LocationTask's thread. Failures are ignored and
				// leave the previous values in place.
				HttpResponse response = client.execute(request);
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null
						&& response.getStatusLine().getStatusCode() == 200) {
					String str = EntityUtils.toString(resEntity);
					parseAddress(str);
				}
			} catch (Exception e) {
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
	}

	public void initDeviceInfo() {
		// The location lookup runs in parallel, so latitude, longitude and city may still be unset
		// when this method returns.
		new Thread(new LocationTask(this)).start();

		appId = RegionUtils.getCountryCode(this.context);
		deviceId = DeviceInfo.getDeviceUid(this.context);
		androidId = DeviceInfo.getImei(this.context);
		subscriberId = DeviceInfo.getImsi(this.context);
		deviceModel = Build.MODEL;
		operatorName = DeviceInfo.getPrefix(this.context, subscriberId);
		networkType = DeviceInfo.getNetworkName(this.context);
		osVersion = DeviceInfo.getOsRelease(this.context);
		screenSize = DeviceInfo.getResolution(this.context);
		userAgent = DeviceInfo.getIpAddress();
		Logger2.verbose(userAgent);
	}

	public void setOfferIndex(int index) {
		offerIndex = index;
	}

	/**
	 * offerType 0 to 4 selects the handler, and any other value does nothing. handleOffer and
	 * handleOfferAt use the same numbering.
	 */
	public void dispatchOffer(String url, int serverId, int offerType) {
		switch (offerType) {
		case 0:
			new OfferLoader(context, handler).startRequest(url, serverId);
			break;
		case 1:
			new AdWallManager2(context, handler).fetchAppDetail(url, serverId);
			break;
		case 2:
			new AdWallManager(context, handler).requestAdDetail(url, serverId);
			break;
		case 3:
			new AdManager2(context, handler).fetchDetail(url, serverId);
			break;
		case 4:
			new EScoreWall(context, handler).notifyReady(url, serverId);
			break;
		default:
			break;
		}
	}

	public void handleOffer(AdItem offer) {
		switch (offer.type) {
		case 0:
			new OfferLoader(context, handler).reportOfferStats(offer);
			break;
		case 1:
			new AdWallManager2(context, handler).reportDownload(offer);
			break;
		case 2:
			new AdWallManager(context, handler).reportClick(offer);
			break;
		case 3:
			new AdManager2(context, handler).reportDownload(offer);
			break;
		case 4:
			new EScoreWall(context, handler).installAndOpen(offer);
			break;
		default:
			break;
		}
	}

	public void handleOfferAt(AdItem offer, int position) {
		switch (offer.type) {
		case 0:
			new OfferLoader(context, handler).reportOfferAction(offer, position);
			break;
		case 1:
			new AdWallManager2(context, handler).reportAction(offer, position);
			break;
		case 2:
			new AdWallManager(context, handler).reportAction(offer, position);
			break;
		case 3:
			new AdManager2(context, handler).reportEvent(offer, position);
			break;
		case 4:
			new EScoreWall(context, handler).reportAction(offer, position);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the static currentType and offerIndex, so the last setOfferIndex call from any
	 * instance applies.
	 */
	public void startOffer() {
		switch (currentType) {
		case TYPE_CLICK:
			OfferLoader offerLoader = new OfferLoader(context, handler);
			offerLoader.page = offerIndex;
			offerLoader.startLoad();
			break;
		case TYPE_INSTALL:
			new AdWallManager2(context, handler).loadAds();
			break;
		case TYPE_ACTIVATE:
			new AdWallManager(this.context, handler).requestAdList();
			break;
		case TYPE_REGISTER:
			new AdManager2(this.context, handler).loadAds();
			break;
		case TYPE_POINTS:
			new EScoreWall(context, handler).requestWallList();
			break;
		default:
			break;
		}
	}

	/**
	 * Types 1 to 3 always pass, type 4 follows EScoreWall.wallEnabled, and unknown types fail.
	 */
	public boolean checkOffer(AdItem offer) {
		boolean result = false;
		switch (offer.type) {
		case TYPE_CLICK:
			result = new OfferLoader(this.context, this.handler)
					.isOfferAllowed(offer);
			break;
		case TYPE_INSTALL:
		case TYPE_ACTIVATE:
		case TYPE_REGISTER:
			result = true;
			break;
		case TYPE_POINTS:
			result = EScoreWall.wallEnabled ? true : false;
			break;
		default:
			break;
		}
		return result;
	}
}
