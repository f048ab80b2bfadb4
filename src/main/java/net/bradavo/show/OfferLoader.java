package net.bradavo.show;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import net.bradavo.show.core.DeviceInfo;
import net.bradavo.show.core.Logger2;
import net.bradavo.show.model.AdItem;
import net.bradavo.show.model.AppRecord;
import net.bradavo.show.model.ServerInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The own offer source (type 0): the list with the wall's config, the detail, and the reports.
 * It sends the handler what ListFetchTask and DetailFetchTask send: 1 with the list (arg1 the page
 * size) or the ServerInfo, -1 with the HTTP status in arg1 or the exception in obj.
 */
public class OfferLoader {
	public static final String LIST_URL = "http://offers.example/offer/list?appid=%s&uuid=%s&page=%d&country=%s&prov=%s";
	public static final String DETAIL_URL = "http://offers.example/offer/detail?appid=%s&uuid=%s&id=%s";
	public static final String REPORT_URL = "http://offers.example/offer/report?appid=%s&uuid=%s&id=%s&pkg=%s&type=%d";

	Context context;
	Handler handler;
	public int page;

	public OfferLoader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void startLoad() {
		new Thread() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = -1;
				msg.arg1 = -1;
				try {
					String[] reply = get(String.format(LIST_URL, enc(CavasSdk.appId), enc(OfferController.deviceId), page,
							enc(OfferController.appId), enc(OfferController.province)));
					msg.arg1 = Integer.parseInt(reply[0]);
					if (msg.arg1 == 200) {
						ArrayList<AdItem> list = parseList(reply[1]);
						msg.what = 1;
						msg.obj = list;
						msg.arg1 = new OfferConfig(context).getInt("ps");
					}
				} catch (Exception e) {
					msg.obj = e;
					Logger2.errorMessage("offer", "list failed: " + e);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	ArrayList<AdItem> parseList(String json) throws Exception {
		JSONObject root = new JSONObject(json);
		OfferConfig config = new OfferConfig(context);
		JSONObject cfg = root.optJSONObject("config");
		if (cfg != null) {
			AppRecord record = new AppRecord();
			record.appId = cfg.optString("tit");
			record.appName = cfg.optString("sn");
			record.networkId = cfg.optInt("ss");
			record.size = (float) cfg.optDouble("st", 1.0);
			record.action = cfg.optInt("ps", 10);
			record.score = config.getInt("cs");
			record.url = cfg.optString("sd");
			record.serverId = cfg.optInt("us", 1);
			config.saveConfig(record);
		}
		StringBuilder handled = new StringBuilder();
		AppRecordDao dao = new AppRecordDao(context);
		ArrayList<AdItem> list = dao.listOffers(handled);
		String credited = new ScoreDatabase(context).getRecordedPackages();
		String installed = DeviceInfo.getPackageList(context);
		JSONArray offers = root.getJSONArray("offers");
		for (int i = 0; i < offers.length(); i++) {
			try {
			JSONObject o = offers.getJSONObject(i);
			String pkg = o.getString("packageName").trim();
			int actionType = o.getInt("actionType");
			String token = "|" + pkg.toLowerCase() + "|";
			if (handled.toString().toLowerCase().contains(token) || credited.toLowerCase().contains(token)
					|| DeviceInfo.containsToken(context, pkg, installed) || actionType == 0) {
				continue;
			}
			AdItem item = new AdItem();
			item.appId = o.getString("id");
			item.title = o.getString("title");
			item.packageName = pkg;
			item.iconUrl = DeviceInfo.encodeChinese(o.getString("iconUrl"));
			item.downloadUrl = DeviceInfo.encodeChinese(o.getString("downloadUrl"));
			item.description = o.optString("description");
			item.desc = "";
			item.actionDesc = o.optString("actionDesc");
			item.score = o.optInt("score");
			item.actionType = actionType;
			item.networkId = o.optInt("networkId");
			item.apkSize = o.optInt("size");
			item.type = 0;
			item.status = dao.resolveStatus(item, installed);
			list.add(item);
			} catch (JSONException e) {
				Logger2.warn("offer", "list skips offer " + i + ": " + e);
			}
		}
		Collections.sort(list, new AdComparator(null));
		return list;
	}

	public void startRequest(final String id, int serverId) {
		new Thread() {
			@Override
			public void run() {
				try {
					String[] reply = get(String.format(DETAIL_URL, enc(CavasSdk.appId), enc(OfferController.deviceId), enc(id)));
					if (!"200".equals(reply[0])) {
						handler.sendEmptyMessage(-1);
						return;
					}
					JSONObject o = new JSONObject(reply[1]);
					ServerInfo info = new ServerInfo();
					info.name = o.optString("ver");
					info.address = o.optString("description");
					info.path = o.optString("images");
					info.port = o.optInt("size");
					handler.sendMessage(handler.obtainMessage(1, info));
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}

	/** The open of an installed offer: install and open are reported. */
	public void reportOfferStats(AdItem item) {
		new UrlPinger(context).pingUrls(new String[] { reportUrl(item, 2), reportUrl(item, 3) });
		TraceStore traces = new TraceStore(context);
		traces.insertTrace(item, 2);
		traces.insertTrace(item, 3);
	}

	public void reportOfferAction(AdItem item, int actionType) {
		new UrlPinger(context).pingUrls(new String[] { reportUrl(item, actionType) });
		new TraceStore(context).insertTrace(item, actionType);
	}

	/** The detail screen needs the offer's id. */
	public boolean isOfferAllowed(AdItem item) {
		return item.appId != null && item.appId.length() > 0;
	}

	private String reportUrl(AdItem item, int type) {
		return String.format(REPORT_URL, enc(CavasSdk.appId), enc(OfferController.deviceId), enc(item.appId),
				enc(item.packageName), type);
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** The status code and the body. */
	static String[] get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(OfferController.CONNECT_TIMEOUT);
			conn.setReadTimeout(OfferController.READ_TIMEOUT);
			int code = conn.getResponseCode();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (code == 200) {
				InputStream in = conn.getInputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
			}
			return new String[] { String.valueOf(code), out.toString("UTF-8") };
		} finally {
			conn.disconnect();
		}
	}
}
