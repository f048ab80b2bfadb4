package net.bradavo.show;

import android.content.Context;
import android.os.Handler;

import com.adsmogo.offers.util.GetUserInfo;
import com.adsmogo.offers.util.MogoOffersUtil;
import com.onekchi.escore.encrypt.EncryptUtil;
import com.onekchi.escore.util.MD5;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.bradavo.show.core.DeviceInfo;
import net.bradavo.show.core.Logger2;
import net.bradavo.show.core.NetworkHelper;
import net.bradavo.show.core.RegionUtils;
import net.bradavo.show.model.AdItem;
import net.bradavo.show.model.ServerInfo;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EScoreWall
{
  public static int score = 0;
  public static boolean wallEnabled = true;
  static String appId;
  private static String udId;
  private static String appKey;
  private String serverTime;
  private static String cachedToken;
  private static String cachedDeviceId;
  private static String cachedSalt;
  private static String cachedNonce;
  static String sdkVersion = "2.0.3";
  static String uuid;
  static String sessionId;
  static String categoryId = "";
  String encryptKey = "ENCRYPT_KEY_PLACEHOLDER";
  Context context;
  List<NameValuePair> commonParams = new ArrayList<NameValuePair>();
  private String baseUrl = "http://www.points-wall.example/EScore_SDK/";
  private String timestampUrl = this.baseUrl + "common/getCurTimestamp.do";
  private String collectUuidUrl = this.baseUrl + "visit/collectUuidMsg.do";
  private String collectVisitUrl = this.baseUrl + "visit/collectVisitMsgExtend.do";
  private String softListUrl = this.baseUrl + "visit/collectUuidLocalSoftList.do";
  private String monitorUrl = this.baseUrl + "adWall/supplementMonitor.do";
  private String aliveUrl = this.baseUrl + "wall/app_alive.do";
  private String scoreUrl = this.baseUrl + "score/get_UuidScore.do";
  private String captchaUrl = this.baseUrl + "common/getNEWCAPTCHA.do";
  private String consumeUrl = this.baseUrl + "score/uuid_ConsumeScore.do";
  String adListUrl = this.baseUrl + "adWall/getListExtend.do";
  String wallMonitorUrl = this.baseUrl + "wall/wall_monitor.do";
  private String pushUrl = this.baseUrl + "adPush/getPushExtend.do";
  String addScoreUrl = this.baseUrl + "score/uuid_AddScore.do";
  String actionLogUrl = this.baseUrl + "common/shellActionLog.do";
  Handler handler;
  static NetworkHelper httpHelper;
  HttpClient httpClient;

  public EScoreWall(Context context, Handler handler)
  {
    Logger2.info(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙 loaded");
    this.context = context;
    this.handler = handler;
  }

  private String getJsonString(String s, String s1)
  {
    String s2 = "";
    try {
    	JSONObject object = new JSONObject(s);
    	s2 = object.getString(s1);
    }
    catch (Exception e)
    {
    	Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "请检查您 示例SDK 通用积分墙 ID填写是否正确，error:" + e.getMessage() + "  StackTrace:  ");
    	e.printStackTrace();
    }
    return s2;
  }

  private void initParams()
  {
    Logger2.info(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  initParams 初始化请求对象");
    httpHelper = new NetworkHelper(30000);
    serverTime = fetchServerTime();
    appId = getJsonString(CavasSdk.userTag, "appId");
    udId = getJsonString(CavasSdk.userTag, "udId");
    appKey = getJsonString(CavasSdk.userTag, "appKey");
  }

  // Signed credentials (app id, signature, timestamp) sent with every request
  private void initCommonParams() throws Exception {
    Logger2.info(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  initParams 初始化 url 通用参数");
    if (serverTime == null) {
      throw new Exception("示例SDK 通用积分墙 初始化参数无效");
    }
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("aid", appId));
    params.add(new BasicNameValuePair("aik", MD5.encode(EncryptUtil.encrypt(new StringBuilder(String.valueOf(appId)).append(udId).append(serverTime).toString(), appKey))));
    params.add(new BasicNameValuePair("ats", serverTime));
    this.commonParams = params;
  }

  private HttpClient createHttpClient()
  {
    BasicHttpParams params = new BasicHttpParams();
    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setContentCharset(params, "UTF-8");
    HttpProtocolParams.setUseExpectContinue(params, true);
    HttpClientParams.setRedirecting(params, true);
    ConnManagerParams.setTimeout(params, 6000L);
    SchemeRegistry schemes = new SchemeRegistry();
    schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    return new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
  }

  private String fetchServerTime() {
    Logger2.info(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  请求时间戳");
    HttpGet get = new HttpGet(new StringBuilder(String.valueOf(this.timestampUrl)).append("?").append("yjf_version=").append(sdkVersion).toString());
    HttpEntity entity = httpHelper.executeGet(get).getEntity();

    try
    {
      serverTime = EntityUtils.toString(entity);
    }
    catch (Exception e)
    {
      Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  解析返回的时间戳错误" + e.getMessage() + "  StackTrace:  ");
      serverTime = null;
      e.printStackTrace();
    }
    return serverTime;
  }

  private String fetchUuid() throws Exception {
    Logger2.info(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙 collectUuidMsg  获取用户唯一标识符，uuid");
    ArrayList params = new ArrayList();
    String str = "yjf_version=" + sdkVersion + "&imei=" + GetUserInfo.getImei(this.context) + "&telModel=" + GetUserInfo.getDeviceName() + "&netEnv=&areaCode=" + GetUserInfo.getImsi(this.context) + "&telNum=" + GetUserInfo.getLineNumber(this.context) + "&operator=" + GetUserInfo.getProvidersName(this.context) + "&os=" + GetUserInfo.getOS() + "&brand=" + GetUserInfo.getBrand() + "&sw=" + GetUserInfo.getScreenWidth(this.context) + "&sh=" + GetUserInfo.getScreenHeight(this.context);
    params.add(new BasicNameValuePair("o", EncryptUtil.encode(str, this.encryptKey)));
    params.add(new BasicNameValuePair("m", MD5.encode(str)));
    params.addAll(this.commonParams);
    HttpPost post = httpHelper.buildPost(this.collectUuidUrl, params);
    HttpEntity entity = httpClient.execute(post).getEntity();
    try {
      String body = EntityUtils.toString(entity);
      JSONObject json = new JSONObject(body);
      uuid = json.getJSONObject("data").getString("uuid");
    }
    catch (Exception e)
    {
      Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  解析返回的uuid 错误: " + uuid + ":" + e.getMessage() + "  StackTrace:  ");
      e.printStackTrace();
    }
    return uuid;
  }

  private String fetchSid()
    throws Exception
  {
    Logger2.info(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙 collectVisitMsgExtend  获取sid");
    ArrayList params = new ArrayList();
    String str = "yjf_version=" + sdkVersion + "&sid=&uuid=" + uuid + "&channel=mogo&flag=0&jar_color=red" + "&app_start_time=" + formatTime(System.currentTimeMillis()) + "&mac=" + GetUserInfo.getIDByMAC(this.context);
    params.add(new BasicNameValuePair("o", EncryptUtil.encode(str, this.encryptKey)));
    params.add(new BasicNameValuePair("m", MD5.encode(str)));
    params.addAll(this.commonParams);

    HttpPost post = httpHelper.buildPost(this.collectVisitUrl, params);
    HttpEntity entity = httpClient.execute(post).getEntity();

    String response = "";
    try {
      response = EntityUtils.toString(entity);

      JSONObject json = new JSONObject(response);
      sessionId = json.getJSONObject("data").getString("sid");
      categoryId = json.getJSONObject("data").getJSONArray("categoryVos").getJSONObject(0).getString("category_id");
    }
    catch (Exception e)
    {
      Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  解析返回的 sid 错误  :" + response + " :" + e.getMessage() + "  StackTrace:  ");
      e.printStackTrace();
    }
    return sessionId;
  }

  public String formatTime(long time) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(time));
  }

  public ArrayList<AdItem> parseWallList(String response)
  {
	  StringBuilder handled = new StringBuilder();
	  AppRecordDao appRecordDao = new AppRecordDao(context);
	  ArrayList offers = appRecordDao.listOffers(handled);
	  if (response != null)
	  {
		    try {
		      JSONObject json = new JSONObject(response);
		      JSONArray wall = json.getJSONObject("data").getJSONArray("wallVo");

		      String installed = DeviceInfo.getPackageList(context);

		      for (int i = 0; i < wall.length(); ++i)
		      {
		        try {
		        JSONObject offer = wall.getJSONObject(i);

		        AdItem item = new AdItem();
		        String packageN = offer.getString("packageName").trim();

		        // Skip offers already recorded or already installed
		        if ((handled.toString().toLowerCase().contains(new StringBuilder("|").append(packageN.toLowerCase()).append("|").toString())) || (DeviceInfo.containsToken(this.context, packageN, installed))) {
		          continue;
		        }

		        String resourceUrl = DeviceInfo.encodeChinese(offer.getString("resourceUrl"));
		        String detailIconUrl = DeviceInfo.encodeChinese(offer.getJSONObject("detailVo").getString("detail_icon_Url"));

		        item.appId = offer.getString("id");
		        item.ownerId = offer.getString("ownerId");
		        item.title = offer.getString("title");
		        item.packageName = packageN;
		        item.iconUrl = detailIconUrl;
		        item.downloadUrl = resourceUrl;
		        item.description = offer.getString("description");
		        item.status = 0;
		        item.progress = 0;
		        item.apkSize = offer.getInt("resourceSize");
		        item.type = 4;
		        item.flag = 0;
		        item.desc = "";
		        item.status = appRecordDao.resolveStatus(item, installed);
		        item.actionType = 4;

		        item.serverInfo = new ServerInfo();
		        item.serverInfo.name = offer.getString("versionName");
		        item.serverInfo.address = offer.getJSONObject("detailVo").getString("detail_seventh");
		        item.serverInfo.port = item.apkSize;

		        JSONArray pictures = offer.getJSONObject("detailVo").getJSONArray("detail_pictureVo");
		        String pictureUrls = "";
		        for (int i1 = 0; i1 < pictures.length(); ++i1) {
		          if (i1 != 0) {
		            pictureUrls = new StringBuilder(String.valueOf(pictureUrls)).append(",").toString();
		          }
		          pictureUrls = new StringBuilder(String.valueOf(pictureUrls)).append(pictures.getJSONObject(i1).getString("detail_picture_Url")).toString();
		        }
		        item.serverInfo.path = pictureUrls;

		        String actionDesc = offer.getJSONObject("detailVo").getString("detail_fifth");

		        if ((actionDesc == null) || ("".equals(actionDesc.trim())) || ("null".equalsIgnoreCase(actionDesc.trim())))
		        {
		          switch (item.actionType) {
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
		          }
		        }

		        item.actionDesc = actionDesc;

		        offers.add(item);
		        } catch (JSONException e) {
		        	Logger2.warn(RegionUtils.logTag, "parsePublicCustomJson skip offer " + i);
		        }
		      }
		    } catch (JSONException e) {
		    	Logger2.warn(RegionUtils.logTag, "parsePublicCustomJson Exception or not have ads");
		    }

	    Collections.sort(offers, new WeightComparator(this));
	  }
	  return offers;
  }

  public void initSession()  throws Exception{
    if (this.httpClient == null) {
      this.httpClient = createHttpClient();
    }

    initParams();
    initCommonParams();

    uuid = fetchUuid();
    sessionId = fetchSid();
  }

  public void notifyReady(String paramString, int paramInt)
  {
    new Thread(new NotifyReadyTask(this)).start();
  }

  public void installAndOpen(AdItem offer)
  {
    Logger2.info(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  发送安装并打开 动作");

    try {
    	initSession();
    } catch (Exception e) {
    	Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  发送安装并打开 动作 初始化参数 失败" + e.getMessage() + "  StackTrace:  ");
        e.printStackTrace();
        return;
    }

    new InstallOpenThread(this, offer).start();
  }

  public void reportAction(AdItem offer, int actionType)
  {
    Logger2.info(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  发送动作 ");

    try {
    	initSession();
    } catch (Exception e) {
    	Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙 发送 动作 初始化参数 失败" + e.getMessage() + "  StackTrace:  ");
        e.printStackTrace();
        return;
    }

    switch (actionType)
    {
    case 1:
    	Logger2.info(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  发送下载 动作 ");
    	new DownloadActionThread(this, offer).start();
    	break;
    case 4:
        Logger2.info(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  发送二次打开 动作 ");
        new PointsActionThread(this, offer).start(); break;
    default:
    }
  }

  public String requestWallList()
  {
	  Logger2.info(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  获取积分墙列表");
	  new ListFetchThread(this).start();
	  return null;
  }

  public int queryScore() throws Exception {

    initSession();

    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    String str = "yjf_version=" + sdkVersion + "&uuid=" + uuid + "&appId=" + appId;
    params.add(new BasicNameValuePair("o", EncryptUtil.encode(str, encryptKey)));
    params.add(new BasicNameValuePair("m", MD5.encode(str)));
    params.addAll(commonParams);

    HttpPost post = httpHelper.buildPost(this.scoreUrl, params);
    HttpResponse response = httpClient.execute(post);
    HttpEntity entity = response.getEntity();

    if ((response.getStatusLine().getStatusCode() == 200) && (entity != null)) {
      String body = EntityUtils.toString(entity);

      JSONObject json = new JSONObject(body);
      score = json.getJSONObject("data").getInt("score");
    }
    else
    {
      throw new Exception("示例SDK 通用积分墙 获取积分失败，超时，或者返回有问题:");
    }
    return score;
  }

}
