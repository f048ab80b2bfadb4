/*
 * Exposes methods to page JavaScript and turns each call into either an intent launch through
 * WeiboIntents or a forward to the owning AdWebController. Most open methods share one path: trim
 * arguments to null, validate them, build a query map, start a VIEW intent on a sinaweibo URI,
 * then call launchWeiboApp(true, null). A LaunchException reports launchWeiboApp(false,
 * downloadUrl) instead, and any other exception returns silently without telling the controller.
 * trackClickUrl stores a derived click URL that reportClick later sends, handleJsCall stores ad
 * settings or ad state through AdHelper, and release() drops the controller and context.
 */
package app.ads.controller;

import app.ads.controller.util.AdHelper;
import app.ads.controller.util.LaunchException;
import app.ads.controller.util.Log2;
import app.ads.controller.util.ParamException;
import app.ads.controller.util.TrackingSender;
import app.ads.controller.util.WeiboIntents;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.HashMap;

import org.json.JSONArray;

public class WeiboBridge {
	private Context context;
	private AdWebController controller;
	/**
	 * Holds the URL derived by trackClickUrl and sent by reportClick; null means nothing is
	 * reported.
	 */
	private String clickUrl;
	/**
	 * Passed to launchWeiboApp(false, ...) when an intent launch fails; set in the constructor and
	 * replaceable from the page through setDownloadUrl.
	 */
	private String downloadUrl;
	/**
	 * Toggled by activate/deactivate and read by isActive; nothing else in this class uses it.
	 */
	private boolean active;

	public WeiboBridge(Context context, AdWebController controller) {
		this.context = context;
		this.controller = controller;
		this.downloadUrl = "http://down.sina.cn/weibo";
	}

	/**
	 * Clears controller, context and clickUrl, but keeps downloadUrl and active. Afterwards
	 * reportClick sends nothing because clickUrl is null.
	 */
	final void release() {
		this.controller = null;
		this.context = null;
		this.clickUrl = null;
	}

	/**
	 * Shared fallback for every LaunchException handler below.
	 */
	private void openWeiboDownloadPage() {
		this.controller.launchWeiboApp(false, this.downloadUrl);
	}

	@JavascriptInterface
	public void openBrowserUrl(String url, String title, String extparam) {
		try {
			Context context = this.context;

			// A blank or whitespace-only URL falls back to a fixed default, so this method always
			// has a URL to open. Unlike the intent methods, there is no null-context check here.
			url = trimToNull(url);
			if ((url == null) || (url.length() == 0))
				url = "http://www.adnetwork.example";
			title = trimToNull(title);
			extparam = trimToNull(extparam);

			WeiboIntents.openBrowser(context, url, title, extparam);
		} catch (LaunchException e) {
			openWeiboDownloadPage();
			return;
		} catch (Exception e) {
			return;
		}
		// Reached only when the try block finished without an exception.
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openPhotoList(String pageid, String cardid,
			String title, String count, String extparam) {
		try {
			Context context = this.context;

			pageid = trimToNull(pageid);
			cardid = trimToNull(cardid);
			title = trimToNull(title);
			// Parsed from the trimmed text, so " 12 " becomes 12 and blank becomes null.
			// Non-numeric text throws NumberFormatException, which the generic handler swallows,
			// so nothing launches.
			Integer pagecount = trimToNull(count) == null ? null : Integer.valueOf(count.trim());
			extparam = trimToNull(extparam);

			if (context == null)
				throw new ParamException("context不能为空");
			if (TextUtils.isEmpty(pageid))
				throw new ParamException("pageId不能为空");
			if (TextUtils.isEmpty(cardid))
				throw new ParamException("cardId不能为空");
			// Zero is accepted and only negatives are rejected. A ParamException lands in the
			// generic handler, so invalid input is dropped silently with no launchWeiboApp call.
			if ((pagecount != null) && (pagecount.intValue() < 0)) {
				throw new ParamException("count不能为负数");
			}

			HashMap query = new HashMap();
			query.put("pageid", pageid);
			query.put("cardid", cardid);
			query.put("title", title);
			// Every request from this method asks for page "1"; only count varies.
			query.put("page", "1");
			query.put("count", pagecount == null ? null : String.valueOf(pagecount));
			query.put("extparam", extparam);

			WeiboIntents.startActivity(context,
					"android.intent.action.VIEW", "sinaweibo://pagephotolist"
							+ WeiboIntents.buildQuery(query));
		} catch (LaunchException e) {
			openWeiboDownloadPage();
			return;
		} catch (Exception e) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openProductList(String pageid, String cardid,
			String title, String count, String extparam) {
		try {
			// Same validation and query as openPhotoList; only the target URI differs.
			Context context = this.context;

			pageid = trimToNull(pageid);
			cardid = trimToNull(cardid);
			title = trimToNull(title);
			Integer pagecount = trimToNull(count) == null ? null : Integer.valueOf(count.trim());
			extparam = trimToNull(extparam);

			if (context == null)
				throw new ParamException("context不能为空");
			if (TextUtils.isEmpty(pageid))
				throw new ParamException("pageId不能为空");
			if (TextUtils.isEmpty(cardid))
				throw new ParamException("cardId不能为空");
			if ((pagecount != null) && (pagecount.intValue() < 0))
				throw new ParamException("count不能为负数");

			HashMap query = new HashMap();
			query.put("pageid", pageid);
			query.put("cardid", cardid);
			query.put("title", title);
			query.put("page", "1");
			query.put("count", pagecount == null ? null : String.valueOf(pagecount));
			query.put("extparam", extparam);

			WeiboIntents.startActivity(context,
					"android.intent.action.VIEW",
					"sinaweibo://pageproductlist"
							+ WeiboIntents.buildQuery(query));
		} catch (LaunchException e) {
			openWeiboDownloadPage();
			return;
		} catch (Exception e) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openNearbyPeople(String lon, String lat, String extparam) {
		try {
			WeiboIntents location = null;

			// A location is built only when both coordinates are non-blank; if only one is given,
			// the query carries just extparam. Float.parseFloat ignores surrounding whitespace,
			// and unparsable text aborts the call silently.
			if ((trimToNull(lon) != null)
					&& (trimToNull(lat) != null)) {
				location = new WeiboIntents(Float.parseFloat(lon),
						Float.parseFloat(lat));
			}
			Context context = this.context;
			extparam = trimToNull(extparam);
			if (context == null)
				throw new ParamException("context不能为空");

			HashMap query = new HashMap();
			String uri = "sinaweibo://nearbypeople";
			// Longitude, latitude and offset all come from the WeiboIntents getters, not from the
			// raw strings.
			if (location != null) {
				query.put("longitude",
						location.getLongitude());
				query.put("latitude",
						location.getLatitude());
				query.put("offset",
						location.getOffset());
			}
			query.put("extparam", extparam);

			WeiboIntents.startActivity(context,
					"android.intent.action.VIEW", uri
							+ WeiboIntents.buildQuery(query));
		} catch (LaunchException e) {
			openWeiboDownloadPage();
			return;
		} catch (Exception e) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openNearbyWeibo(String lon, String lat, String extparam) {
		try {
			WeiboIntents location = null;

			// Same coordinate handling and query as openNearbyPeople, with a different URI.
			if ((trimToNull(lon) != null)
					&& (trimToNull(lat) != null)) {
				location = new WeiboIntents(Float.parseFloat(lon),
						Float.parseFloat(lat));
			}
			Context context = this.context;
			extparam = trimToNull(extparam);

			if (context == null)
				throw new ParamException("context不能为空");

			HashMap query = new HashMap();
			String uri = "sinaweibo://nearbyweibo";
			if (location != null) {
				query.put("longitude",
						location.getLongitude());
				query.put("latitude",
						location.getLatitude());
				query.put("offset",
						location.getOffset());
			}
			query.put("extparam", extparam);

			WeiboIntents.startActivity(context,
					"android.intent.action.VIEW", uri
							+ WeiboIntents.buildQuery(query));
		} catch (LaunchException e) {
			openWeiboDownloadPage();
			return;
		} catch (Exception e) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void trackUrl(String url) {
		try {
			TrackingSender.send(url, AdHelper
					.getClientInfo(this.context.getApplicationContext()));
		} catch (Exception e) {
			Log2.error(e.getMessage(), e);
		}
	}

	@JavascriptInterface
	public void openUserTrends(String uid, String extparam) {
		try {
			Context context = this.context;
			uid = trimToNull(uid);
			extparam = trimToNull(extparam);

			if (context == null)
				throw new ParamException("context不能为空");
			// Only uid is checked here; no nick argument exists in this method.
			if (TextUtils.isEmpty(uid))
				throw new ParamException("uid和nick必须至少有一个不为空");

			HashMap query = new HashMap();
			String uri = "sinaweibo://usertrends";
			query.put("uid", uid);
			query.put("extparam", extparam);

			WeiboIntents.startActivity(context,
					"android.intent.action.VIEW", uri
							+ WeiboIntents.buildQuery(query));
		} catch (LaunchException e) {
			openWeiboDownloadPage();
			return;
		} catch (Exception e) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openUserList(String pageid, String cardid,
			String title, String count, String extparam) {
		try {
			Context context = this.context;

			pageid = trimToNull(pageid);
			cardid = trimToNull(cardid);
			title = trimToNull(title);
			// Same pattern as openPhotoList, targeting the user list URI.
			Integer pagecount = trimToNull(count) == null ? null : Integer.valueOf(count.trim());
			extparam = trimToNull(extparam);

			if (context == null)
				throw new ParamException("context不能为空");
			if (TextUtils.isEmpty(pageid))
				throw new ParamException("pageId不能为空");
			if (TextUtils.isEmpty(cardid))
				throw new ParamException("cardId不能为空");

			if ((pagecount != null) && (pagecount.intValue() < 0)) {
				throw new ParamException("count不能为负数");
			}

			HashMap query = new HashMap();
			query.put("pageid", pageid);
			query.put("cardid", cardid);
			query.put("title", title);
			query.put("page", "1");
			query.put("count", pagecount == null ? null : String.valueOf(pagecount));
			query.put("extparam", extparam);

			WeiboIntents.startActivity(context,
					"android.intent.action.VIEW", "sinaweibo://pageuserlist"
							+ WeiboIntents.buildQuery(query));
		} catch (LaunchException e) {
			openWeiboDownloadPage();
			return;
		} catch (Exception e) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openPageDetail(String pageid, String cardid,
			String title, String extparam) {
		try {
			Context context = this.context;

			// Like the list methods but with no page or count keys; pageid and cardid are
			// required.
			pageid = trimToNull(pageid);
			cardid = trimToNull(cardid);
			title = trimToNull(title);
			extparam = trimToNull(extparam);

			if (context == null)
				throw new ParamException("context不能为空");
			if (TextUtils.isEmpty(pageid))
				throw new ParamException("pageId不能为空");
			if (TextUtils.isEmpty(cardid))
				throw new ParamException("cardId不能为空");

			HashMap query = new HashMap();
			query.put("pageid", pageid);
			query.put("cardid", cardid);
			query.put("title", title);
			query.put("extparam", extparam);

			WeiboIntents.startActivity(context,
					"android.intent.action.VIEW",
					"sinaweibo://pagedetailinfo" + WeiboIntents.buildQuery(query));
		} catch (LaunchException e) {
			openWeiboDownloadPage();
			return;
		} catch (Exception e) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openPageInfo(String pageid, String title, String extparam) {
		try {
			Context context = this.context;
			// Only pageid is required; title and extparam may be null.
			pageid = trimToNull(pageid);
			title = trimToNull(title);
			extparam = trimToNull(extparam);

			if (context == null)
				throw new ParamException("context不能为空");

			if (TextUtils.isEmpty(pageid))
				throw new ParamException("pageId不能为空");

			HashMap query = new HashMap();
			query.put("pageid", pageid);
			query.put("title", title);
			query.put("extparam", extparam);

			WeiboIntents.startActivity(context,
					"android.intent.action.VIEW", "sinaweibo://pageinfo"
							+ WeiboIntents.buildQuery(query));
		} catch (LaunchException e) {
			openWeiboDownloadPage();
			return;
		} catch (Exception e) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void sendWeibo(String content, String poiid,
			String poiname, String longitude, String latitude, String pageid,
			String extparam) {
		try {
			WeiboIntents location = null;
			// Every text field is optional here. A location adds longitude and latitude but,
			// unlike the nearby methods, no offset.
			if ((trimToNull(longitude) != null)
					&& (trimToNull(latitude) != null)) {
				location = new WeiboIntents(Float.parseFloat(longitude),
						Float.parseFloat(latitude));
			}
			Context context = this.context;
			content = trimToNull(content);
			poiid = trimToNull(poiid);
			poiname = trimToNull(poiname);
			pageid = trimToNull(pageid);
			extparam = trimToNull(extparam);

			if (context == null)
				throw new ParamException("context不能为空");

			StringBuilder uri = new StringBuilder("sinaweibo://sendweibo");
			HashMap query = new HashMap();
			query.put("content", content);
			query.put("poiid", poiid);
			query.put("poiname", poiname);
			if (location != null) {
				query.put("longitude",
						location.getLongitude());
				query.put("latitude",
						location.getLatitude());
			}
			query.put("pageid", pageid);
			query.put("extparam", extparam);

			// String concatenation turns the StringBuilder into its text before the query is
			// appended.
			WeiboIntents.startActivity(context,
					"android.intent.action.VIEW",
					uri + WeiboIntents.buildQuery(query));
		} catch (LaunchException e) {
			openWeiboDownloadPage();
			return;
		} catch (Exception e) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openWeiboList(String pageid, String cardid,
			String title, String count, String extparam) {
		try {
			Context context = this.context;

			pageid = trimToNull(pageid);
			cardid = trimToNull(cardid);
			title = trimToNull(title);
			extparam = trimToNull(extparam);
			// Parsing count after the other fields changes nothing, because any parse failure
			// aborts the whole call.
			Integer pagecount = trimToNull(count) == null ? null : Integer.valueOf(count.trim());

			if (context == null)
				throw new ParamException("context不能为空");
			if (TextUtils.isEmpty(pageid))
				throw new ParamException("pageId不能为空");
			if (TextUtils.isEmpty(cardid))
				throw new ParamException("cardId不能为空");

			if ((pagecount != null) && (pagecount.intValue() < 0)) {
				throw new ParamException("count不能为负数");
			}

			HashMap query = new HashMap();
			query.put("pageid", pageid);
			query.put("cardid", cardid);
			query.put("title", title);
			query.put("page", "1");
			query.put("count", pagecount == null ? null : String.valueOf(pagecount));
			query.put("extparam", extparam);

			WeiboIntents.startActivity(context,
					"android.intent.action.VIEW", "sinaweibo://pageweibolist"
							+ WeiboIntents.buildQuery(query));
		} catch (LaunchException e) {
			openWeiboDownloadPage();
			return;
		} catch (Exception e) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openQrCode(String extparam) {
		try {
			Context context = this.context;

			// extparam is the only argument, and it may be null.
			extparam = trimToNull(extparam);

			if (context == null)
				throw new ParamException("context不能为空");
			HashMap query = new HashMap();
			query.put("extparam", extparam);

			WeiboIntents.startActivity(context,
					"android.intent.action.VIEW", "sinaweibo://qrcode"
							+ WeiboIntents.buildQuery(query));
		} catch (LaunchException e) {
			openWeiboDownloadPage();
			return;
		} catch (Exception e) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openUserInfo(String uid, String nick, String extparam) {
		try {
			Context context = this.context;

			uid = trimToNull(uid);
			nick = trimToNull(nick);
			extparam = trimToNull(extparam);

			if (context == null)
				throw new ParamException("context不能为空");
			// Either identifier is enough; both are put into the query even if one is null.
			if ((TextUtils.isEmpty(uid)) && (TextUtils.isEmpty(nick)))
				throw new ParamException("uid和nick必须至少有一个不为空");

			HashMap query = new HashMap();
			query.put("uid", uid);
			query.put("nick", nick);
			query.put("extparam", extparam);

			WeiboIntents
					.startActivity(context, "android.intent.action.VIEW",
							"sinaweibo://userinfo"
									+ WeiboIntents.buildQuery(query));
		} catch (LaunchException e) {
			openWeiboDownloadPage();
			return;
		} catch (Exception e) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openStaticMap(String lon, String lat, String extparam) {
		try {
			WeiboIntents location = null;
			// Without both coordinates the three placeholders are filled with empty strings, so
			// the map URL still opens, only with empty xy and offset values.
			if ((trimToNull(lon) != null)
					&& (trimToNull(lat) != null))
				location = new WeiboIntents(Float.parseFloat(lon),
						Float.parseFloat(lat));
			Context context = this.context;
			extparam = trimToNull(extparam);

			if (context == null)
				throw new ParamException("context不能为空");
			String longitude = "";
			String latitude = "";
			String offset = "";
			if (location != null) {
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				offset = location.getOffset();
			}
			String uri = String
					.format(
							"http://weibo.cn/dpool/ttt/maps.php?xy=%s,%s&size=320x320&offset=%s",
							new Object[] { longitude, latitude, offset });

			// Opened as a browser URL with the fixed title "default", not through an intent URI; a
			// LaunchException still falls back to the download page.
			WeiboIntents.openBrowser(context, uri, "default",
					extparam);
		} catch (LaunchException e) {
			openWeiboDownloadPage();
			return;
		} catch (Exception e) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void callPhone(String number) {
		this.controller.makeCall(number);
	}

	@JavascriptInterface
	public void sendSms(String number, String body) {
		this.controller.sendSMS(number, body);
	}

	@JavascriptInterface
	public void downloadApp(String url, String name,
			String packageName) {
		this.controller.downloadApp(url, name, packageName);
	}

	@JavascriptInterface
	public void sendMail(String address, String subject,
			String body) {
		this.controller.sendMail(address, subject, body);
	}

	@JavascriptInterface
	public void openInnerBrowser(String url) {
		this.controller.openInnerBrowser(url);
	}

	@JavascriptInterface
	public void openExternalBrowser(String url) {
		this.controller.openExternalBrowser(url);
	}

	@JavascriptInterface
	public void launchApp(String packageName, String url) {
		this.controller.launchApp(packageName, url);
	}

	@JavascriptInterface
	public void onAdClick() {
		// Only logs; click reporting is done by trackClickUrl and reportClick.
		Log2.debug("html5AdOnClick");
	}

	@JavascriptInterface
	public void trackClickUrl(String url) {
		try {
			// Example: ".../click?id=7" is stored as ".../action?id=7" while the original URL is
			// sent. The value is stored before the send, so a failed send still leaves it for
			// reportClick; a null URL throws in replace, and the error is logged with clickUrl
			// unchanged.
			this.clickUrl = url.replace("/click?", "/action?");
			TrackingSender.send(url, AdHelper
					.getClientInfo(this.context.getApplicationContext()));
		} catch (Exception e) {
				Log2.error(e.getMessage(), e);
		}
	}

	/**
	 * Called through AdWebController.completeAction. The stored URL is not cleared after sending,
	 * so each call sends it again.
	 */
	final void reportClick() {
		try {
			if (this.clickUrl != null)
				TrackingSender.send(this.clickUrl,
						AdHelper.getClientInfo(this.context.getApplicationContext()));
		} catch (Exception e) {
			Log2.error(e.getMessage(), e);
		}
	}

	/*
	 * "asc": param is a JSON array of six non-empty ad settings to store.
	 * "adsc": param is passed on to the ad state update.
	 */
	@JavascriptInterface
	public void handleJsCall(String flag, String param) {
		try {
			if ("asc".equals(flag)) {
				// Malformed JSON throws here and is swallowed by the outer handler.
				JSONArray array = new JSONArray(param);

				// Arrays of any other length are ignored without error.
				if (array.length() == 6) {
					String clickUrl = array.getString(0);
					String extParam = array.getString(1);
					String showUrl = array.getString(2);
					String openAdsw = array.getString(3);
					String downloadWeiboQuickSw = array.getString(4);
					String showOnSendSw = array.getString(5);

					if (clickUrl != null) {
						try{
						// Settings are saved only when all six strings are non-empty; otherwise
						// nothing is stored.
						if ((clickUrl.length() != 0)
								&& (extParam != null && extParam.length() != 0)
								&& (showUrl != null && showUrl.length() != 0)
								&& (openAdsw != null && openAdsw.length() != 0)
								&& (downloadWeiboQuickSw != null 
									&& downloadWeiboQuickSw.length() != 0)
								&& (showOnSendSw != null 
									&& showOnSendSw.length() != 0)) {
							AdHelper.saveAdSettings(context,clickUrl, extParam, showUrl,
								openAdsw, downloadWeiboQuickSw,showOnSendSw);
						}
						}catch(Exception t){Log2.error(t.getMessage(), t);}
					}
				}
			} else if ("adsc".equals(flag)) {
				try{
				// Passes the page's parameter with true, whereas AdWebController.destroy passes
				// null and false. Any flag other than the two checked above does nothing.
				AdHelper.updateAdState(context, param, true);
				}catch(Exception t){Log2.error(t.getMessage(), t);}
			}
		} catch (Exception ignore) {
			//ignore
		}
	}

	@JavascriptInterface
	public void setDownloadUrl(String downloadUrl) {
		// Accepted without validation; a null value is later passed to launchWeiboApp as is.
		this.downloadUrl = downloadUrl;
	}

	/**
	 * Example: "  ab " gives "ab", while "   " and null give null, so the TextUtils.isEmpty checks
	 * also reject whitespace-only input.
	 */
	private static String trimToNull(String value) {
		if ((value == null) || (value.trim().length() == 0)) {
			return null;
		}
		return value.trim();
	}

	@JavascriptInterface
	public synchronized void activate() {
		this.active = true;
	}

	@JavascriptInterface
	public synchronized void deactivate() {
		this.active = false;
	}

	@JavascriptInterface
	public boolean isActive() {
		return this.active;
	}
}
