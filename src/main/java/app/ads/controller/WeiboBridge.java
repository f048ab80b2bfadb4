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
	private String clickUrl;
	private String downloadUrl;
	private boolean active;

	public WeiboBridge(Context context, AdWebController controller) {
		this.context = context;
		this.controller = controller;
		this.downloadUrl = "http://down.sina.cn/weibo";
	}

	final void release() {
		this.controller = null;
		this.context = null;
		this.clickUrl = null;
	}

	private void openWeiboDownloadPage() {
		this.controller.launchWeiboApp(false, this.downloadUrl);
	}

	@JavascriptInterface
	public void openBrowserUrl(String url, String title, String extparam) {
		try {
			Context localContext = this.context;

			url = trimToNull(url);
			if ((url == null) || (url.length() == 0))
				url = "http://www.adnetwork.example";
			title = trimToNull(title);
			extparam = trimToNull(extparam);

			WeiboIntents.openBrowser(localContext, url, title, extparam);
		} catch (LaunchException e) {
			openWeiboDownloadPage();
			return;
		} catch (Exception localException) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openPhotoList(String pageid, String cardid,
			String title, String count, String extparam) {
		try {
			Context localContext = this.context;

			pageid = trimToNull(pageid);
			cardid = trimToNull(cardid);
			title = trimToNull(title);
			Integer pagecount = trimToNull(count) == null ? null : Integer.valueOf(count.trim());
			extparam = trimToNull(extparam);

			if (localContext == null)
				throw new ParamException("context不能为空");
			if (TextUtils.isEmpty(pageid))
				throw new ParamException("pageId不能为空");
			if (TextUtils.isEmpty(cardid))
				throw new ParamException("cardId不能为空");
			if ((pagecount != null) && (pagecount.intValue() < 0)) {
				throw new ParamException("count不能为负数");
			}

			HashMap localHashMap = new HashMap();
			localHashMap.put("pageid", pageid);
			localHashMap.put("cardid", cardid);
			localHashMap.put("title", title);
			localHashMap.put("page", "1");
			localHashMap.put("count", pagecount == null ? null : String.valueOf(pagecount));
			localHashMap.put("extparam", extparam);

			WeiboIntents.startActivity(localContext,
					"android.intent.action.VIEW", "sinaweibo://pagephotolist"
							+ WeiboIntents.buildQuery(localHashMap));
		} catch (LaunchException localLaunchException) {
			openWeiboDownloadPage();
			return;
		} catch (Exception localException) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openProductList(String pageid, String cardid,
			String title, String count, String extparam) {
		try {
			Context localContext = this.context;

			pageid = trimToNull(pageid);
			cardid = trimToNull(cardid);
			title = trimToNull(title);
			Integer pagecount = trimToNull(count) == null ? null : Integer.valueOf(count.trim());
			extparam = trimToNull(extparam);

			if (localContext == null)
				throw new ParamException("context不能为空");
			if (TextUtils.isEmpty(pageid))
				throw new ParamException("pageId不能为空");
			if (TextUtils.isEmpty(cardid))
				throw new ParamException("cardId不能为空");
			if ((pagecount != null) && (pagecount.intValue() < 0))
				throw new ParamException("count不能为负数");

			HashMap localHashMap = new HashMap();
			localHashMap.put("pageid", pageid);
			localHashMap.put("cardid", cardid);
			localHashMap.put("title", title);
			localHashMap.put("page", "1");
			localHashMap.put("count", pagecount == null ? null : String.valueOf(pagecount));
			localHashMap.put("extparam", extparam);

			WeiboIntents.startActivity(localContext,
					"android.intent.action.VIEW",
					"sinaweibo://pageproductlist"
							+ WeiboIntents.buildQuery(localHashMap));
		} catch (LaunchException localLaunchException) {
			openWeiboDownloadPage();
			return;
		} catch (Exception localException) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openNearbyPeople(String lon, String lat, String extparam) {
		try {
			WeiboIntents localWeiboIntent = null;

			if ((trimToNull(lon) != null)
					&& (trimToNull(lat) != null)) {
				localWeiboIntent = new WeiboIntents(Float.parseFloat(lon),
						Float.parseFloat(lat));
			}
			Context localContext = this.context;
			extparam = trimToNull(extparam);
			if (localContext == null)
				throw new ParamException("context不能为空");

			HashMap localHashMap = new HashMap();
			String paramUrl = "sinaweibo://nearbypeople";
			if (localWeiboIntent != null) {
				localHashMap.put("longitude",
						localWeiboIntent.getLongitude());
				localHashMap.put("latitude",
						localWeiboIntent.getLatitude());
				localHashMap.put("offset",
						localWeiboIntent.getOffset());
			}
			localHashMap.put("extparam", extparam);

			WeiboIntents.startActivity(localContext,
					"android.intent.action.VIEW", paramUrl
							+ WeiboIntents.buildQuery(localHashMap));
		} catch (LaunchException localLaunchException) {
			openWeiboDownloadPage();
			return;
		} catch (Exception localException) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openNearbyWeibo(String lon, String lat, String extparam) {
		try {
			WeiboIntents localWeiboIntent = null;

			if ((trimToNull(lon) != null)
					&& (trimToNull(lat) != null)) {
				localWeiboIntent = new WeiboIntents(Float.parseFloat(lon),
						Float.parseFloat(lat));
			}
			Context localContext = this.context;
			extparam = trimToNull(extparam);

			if (localContext == null)
				throw new ParamException("context不能为空");

			HashMap localHashMap = new HashMap();
			String paramUrl = "sinaweibo://nearbyweibo";
			if (localWeiboIntent != null) {
				localHashMap.put("longitude",
						localWeiboIntent.getLongitude());
				localHashMap.put("latitude",
						localWeiboIntent.getLatitude());
				localHashMap.put("offset",
						localWeiboIntent.getOffset());
			}
			localHashMap.put("extparam", extparam);

			WeiboIntents.startActivity(localContext,
					"android.intent.action.VIEW", paramUrl
							+ WeiboIntents.buildQuery(localHashMap));
		} catch (LaunchException localLaunchException) {
			openWeiboDownloadPage();
			return;
		} catch (Exception localException) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void trackUrl(String url) {
		try {
			TrackingSender.send(url, AdHelper
					.getClientInfo(this.context.getApplicationContext()));
		} catch (Exception localException) {
			Log2.error(localException.getMessage(), localException);
		}
	}

	@JavascriptInterface
	public void openUserTrends(String uid, String extparam) {
		try {
			Context localContext = this.context;
			uid = trimToNull(uid);
			extparam = trimToNull(extparam);

			if (localContext == null)
				throw new ParamException("context不能为空");
			if (TextUtils.isEmpty(uid))
				throw new ParamException("uid和nick必须至少有一个不为空");

			HashMap localHashMap = new HashMap();
			String paramUrl = "sinaweibo://usertrends";
			localHashMap.put("uid", uid);
			localHashMap.put("extparam", extparam);

			WeiboIntents.startActivity(localContext,
					"android.intent.action.VIEW", paramUrl
							+ WeiboIntents.buildQuery(localHashMap));
		} catch (LaunchException localLaunchException) {
			openWeiboDownloadPage();
			return;
		} catch (Exception localException) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openUserList(String pageid, String cardid,
			String title, String count, String extparam) {
		try {
			Context localContext = this.context;

			pageid = trimToNull(pageid);
			cardid = trimToNull(cardid);
			title = trimToNull(title);
			Integer pagecount = trimToNull(count) == null ? null : Integer.valueOf(count.trim());
			extparam = trimToNull(extparam);

			if (localContext == null)
				throw new ParamException("context不能为空");
			if (TextUtils.isEmpty(pageid))
				throw new ParamException("pageId不能为空");
			if (TextUtils.isEmpty(cardid))
				throw new ParamException("cardId不能为空");

			if ((pagecount != null) && (pagecount.intValue() < 0)) {
				throw new ParamException("count不能为负数");
			}

			HashMap localHashMap = new HashMap();
			localHashMap.put("pageid", pageid);
			localHashMap.put("cardid", cardid);
			localHashMap.put("title", title);
			localHashMap.put("page", "1");
			localHashMap.put("count", pagecount == null ? null : String.valueOf(pagecount));
			localHashMap.put("extparam", extparam);

			WeiboIntents.startActivity(localContext,
					"android.intent.action.VIEW", "sinaweibo://pageuserlist"
							+ WeiboIntents.buildQuery(localHashMap));
		} catch (LaunchException localLaunchException) {
			openWeiboDownloadPage();
			return;
		} catch (Exception localException) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openPageDetail(String pageid, String cardid,
			String title, String extparam) {
		try {
			Context localContext = this.context;

			pageid = trimToNull(pageid);
			cardid = trimToNull(cardid);
			title = trimToNull(title);
			extparam = trimToNull(extparam);

			if (localContext == null)
				throw new ParamException("context不能为空");
			if (TextUtils.isEmpty(pageid))
				throw new ParamException("pageId不能为空");
			if (TextUtils.isEmpty(cardid))
				throw new ParamException("cardId不能为空");

			HashMap localHashMap = new HashMap();
			localHashMap.put("pageid", pageid);
			localHashMap.put("cardid", cardid);
			localHashMap.put("title", title);
			localHashMap.put("extparam", extparam);

			WeiboIntents.startActivity(localContext,
					"android.intent.action.VIEW",
					"sinaweibo://pagedetailinfo" + WeiboIntents.buildQuery(localHashMap));
		} catch (LaunchException localLaunchException) {
			openWeiboDownloadPage();
			return;
		} catch (Exception localException) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openPageInfo(String pageid, String title, String extparam) {
		try {
			Context localContext = this.context;
			pageid = trimToNull(pageid);
			title = trimToNull(title);
			extparam = trimToNull(extparam);

			if (localContext == null)
				throw new ParamException("context不能为空");

			if (TextUtils.isEmpty(pageid))
				throw new ParamException("pageId不能为空");

			HashMap localHashMap = new HashMap();
			localHashMap.put("pageid", pageid);
			localHashMap.put("title", title);
			localHashMap.put("extparam", extparam);

			WeiboIntents.startActivity(localContext,
					"android.intent.action.VIEW", "sinaweibo://pageinfo"
							+ WeiboIntents.buildQuery(localHashMap));
		} catch (LaunchException localLaunchException) {
			openWeiboDownloadPage();
			return;
		} catch (Exception localException) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void sendWeibo(String content, String poiid,
			String poiname, String longitude, String latitude, String pageid,
			String extparam) {
		try {
			WeiboIntents localWeiboIntent = null;
			if ((trimToNull(longitude) != null)
					&& (trimToNull(latitude) != null)) {
				localWeiboIntent = new WeiboIntents(Float.parseFloat(longitude),
						Float.parseFloat(latitude));
			}
			Context localContext = this.context;
			content = trimToNull(content);
			poiid = trimToNull(poiid);
			poiname = trimToNull(poiname);
			pageid = trimToNull(pageid);
			extparam = trimToNull(extparam);

			if (localContext == null)
				throw new ParamException("context不能为空");

			StringBuilder paramUrl = new StringBuilder("sinaweibo://sendweibo");
			HashMap localHashMap = new HashMap();
			localHashMap.put("content", content);
			localHashMap.put("poiid", poiid);
			localHashMap.put("poiname", poiname);
			if (localWeiboIntent != null) {
				localHashMap.put("longitude",
						localWeiboIntent.getLongitude());
				localHashMap.put("latitude",
						localWeiboIntent.getLatitude());
			}
			localHashMap.put("pageid", pageid);
			localHashMap.put("extparam", extparam);

			WeiboIntents.startActivity(localContext,
					"android.intent.action.VIEW",
					paramUrl + WeiboIntents.buildQuery(localHashMap));
		} catch (LaunchException localLaunchException) {
			openWeiboDownloadPage();
			return;
		} catch (Exception localException) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openWeiboList(String pageid, String cardid,
			String title, String count, String extparam) {
		try {
			Context localContext = this.context;

			pageid = trimToNull(pageid);
			cardid = trimToNull(cardid);
			title = trimToNull(title);
			extparam = trimToNull(extparam);
			Integer pagecount = trimToNull(count) == null ? null : Integer.valueOf(count.trim());

			if (localContext == null)
				throw new ParamException("context不能为空");
			if (TextUtils.isEmpty(pageid))
				throw new ParamException("pageId不能为空");
			if (TextUtils.isEmpty(cardid))
				throw new ParamException("cardId不能为空");

			if ((pagecount != null) && (pagecount.intValue() < 0)) {
				throw new ParamException("count不能为负数");
			}

			HashMap localHashMap = new HashMap();
			localHashMap.put("pageid", pageid);
			localHashMap.put("cardid", cardid);
			localHashMap.put("title", title);
			localHashMap.put("page", "1");
			localHashMap.put("count", pagecount == null ? null : String.valueOf(pagecount));
			localHashMap.put("extparam", extparam);

			WeiboIntents.startActivity(localContext,
					"android.intent.action.VIEW", "sinaweibo://pageweibolist"
							+ WeiboIntents.buildQuery(localHashMap));
		} catch (LaunchException localLaunchException) {
			openWeiboDownloadPage();
			return;
		} catch (Exception localException) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openQrCode(String extparam) {
		try {
			Context localContext = this.context;

			extparam = trimToNull(extparam);

			if (localContext == null)
				throw new ParamException("context不能为空");
			HashMap localHashMap = new HashMap();
			localHashMap.put("extparam", extparam);

			WeiboIntents.startActivity(localContext,
					"android.intent.action.VIEW", "sinaweibo://qrcode"
							+ WeiboIntents.buildQuery(localHashMap));
		} catch (LaunchException localLaunchException) {
			openWeiboDownloadPage();
			return;
		} catch (Exception localException) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openUserInfo(String uid, String nick, String extparam) {
		try {
			Context localContext = this.context;

			uid = trimToNull(uid);
			nick = trimToNull(nick);
			extparam = trimToNull(extparam);

			if (localContext == null)
				throw new ParamException("context不能为空");
			if ((TextUtils.isEmpty(uid)) && (TextUtils.isEmpty(nick)))
				throw new ParamException("uid和nick必须至少有一个不为空");

			HashMap localHashMap = new HashMap();
			localHashMap.put("uid", uid);
			localHashMap.put("nick", nick);
			localHashMap.put("extparam", extparam);

			WeiboIntents
					.startActivity(localContext, "android.intent.action.VIEW",
							"sinaweibo://userinfo"
									+ WeiboIntents.buildQuery(localHashMap));
		} catch (LaunchException localLaunchException) {
			openWeiboDownloadPage();
			return;
		} catch (Exception localException) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void openStaticMap(String lon, String lat, String extparam) {
		try {
			WeiboIntents localWeiboIntent = null;
			if ((trimToNull(lon) != null)
					&& (trimToNull(lat) != null))
				localWeiboIntent = new WeiboIntents(Float.parseFloat(lon),
						Float.parseFloat(lat));
			Context localContext = this.context;
			extparam = trimToNull(extparam);

			if (localContext == null)
				throw new ParamException("context不能为空");
			String longitude = "";
			String latitude = "";
			String offset = "";
			if (localWeiboIntent != null) {
				longitude = localWeiboIntent.getLongitude();
				latitude = localWeiboIntent.getLatitude();
				offset = localWeiboIntent.getOffset();
			}
			String paramUrl = String
					.format(
							"http://weibo.cn/dpool/ttt/maps.php?xy=%s,%s&size=320x320&offset=%s",
							new Object[] { longitude, latitude, offset });

			WeiboIntents.openBrowser(localContext, paramUrl, "default",
					extparam);
		} catch (LaunchException localLaunchException) {
			openWeiboDownloadPage();
			return;
		} catch (Exception localException) {
			return;
		}
		this.controller.launchWeiboApp(true, null);
	}

	@JavascriptInterface
	public void callPhone(String paramString) {
		this.controller.makeCall(paramString);
	}

	@JavascriptInterface
	public void sendSms(String paramString1, String paramString2) {
		this.controller.sendSMS(paramString1, paramString2);
	}

	@JavascriptInterface
	public void downloadApp(String paramString1, String paramString2,
			String paramString3) {
		this.controller.downloadApp(paramString1, paramString2, paramString3);
	}

	@JavascriptInterface
	public void sendMail(String paramString1, String paramString2,
			String paramString3) {
		this.controller.sendMail(paramString1, paramString2, paramString3);
	}

	@JavascriptInterface
	public void openInnerBrowser(String paramString) {
		this.controller.openInnerBrowser(paramString);
	}

	@JavascriptInterface
	public void openExternalBrowser(String paramString) {
		this.controller.openExternalBrowser(paramString);
	}

	@JavascriptInterface
	public void launchApp(String paramString1, String paramString2) {
		this.controller.launchApp(paramString1, paramString2);
	}

	@JavascriptInterface
	public void onAdClick() {
		Log2.debug("html5AdOnClick");
	}

	@JavascriptInterface
	public void trackClickUrl(String url) {
		try {
			this.clickUrl = url.replace("/click?", "/action?");
			TrackingSender.send(url, AdHelper
					.getClientInfo(this.context.getApplicationContext()));
		} catch (Exception localException) {
				Log2.error(localException.getMessage(), localException);
		}
	}

	final void reportClick() {
		try {
			if (this.clickUrl != null)
				TrackingSender.send(this.clickUrl,
						AdHelper.getClientInfo(this.context.getApplicationContext()));
		} catch (Exception localException) {
			Log2.error(localException.getMessage(), localException);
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
				JSONArray array = new JSONArray(param);

				if (array.length() == 6) {
					String clickUrl = array.getString(0);
					String extParam = array.getString(1);
					String showUrl = array.getString(2);
					String openAdsw = array.getString(3);
					String downloadWeiboQuickSw = array.getString(4);
					String showOnSendSw = array.getString(5);

					if (clickUrl != null) {
						try{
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
				AdHelper.updateAdState(context, param, true);
				}catch(Exception t){Log2.error(t.getMessage(), t);}
			}
		} catch (Exception ignore) {
			//ignore
		}
	}

	@JavascriptInterface
	public void setDownloadUrl(String paramString) {
		this.downloadUrl = paramString;
	}

	private static String trimToNull(String paramString) {
		if ((paramString == null) || (paramString.trim().length() == 0)) {
			return null;
		}
		return paramString.trim();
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
