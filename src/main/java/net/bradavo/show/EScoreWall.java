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

  public EScoreWall(Context paramContext, Handler paramHandler)
  {
    Logger2.info(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙 loaded");
    this.context = paramContext;
    this.handler = paramHandler;
  }

  private String getJsonString(String s, String s1)
  {
    String s2 = "";
    try {
    	JSONObject object = new JSONObject(s);
    	s2 = object.getString(s1);
    }
    catch (Exception localException)
    {
    	Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "请检查您 示例SDK 通用积分墙 ID填写是否正确，error:" + localException.getMessage() + "  StackTrace:  ");
    	localException.printStackTrace();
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
    BasicHttpParams localBasicHttpParams = new BasicHttpParams();
    HttpProtocolParams.setVersion(localBasicHttpParams, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setContentCharset(localBasicHttpParams, "UTF-8");
    HttpProtocolParams.setUseExpectContinue(localBasicHttpParams, true);
    HttpClientParams.setRedirecting(localBasicHttpParams, true);
    ConnManagerParams.setTimeout(localBasicHttpParams, 6000L);
    SchemeRegistry localSchemeRegistry = new SchemeRegistry();
    localSchemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    return new DefaultHttpClient(new ThreadSafeClientConnManager(localBasicHttpParams, localSchemeRegistry), localBasicHttpParams);
  }

  private String fetchServerTime() {
    Logger2.info(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  请求时间戳");
    HttpGet localHttpGet = new HttpGet(new StringBuilder(String.valueOf(this.timestampUrl)).append("?").append("yjf_version=").append(sdkVersion).toString());
    HttpEntity localHttpEntity = httpHelper.executeGet(localHttpGet).getEntity();

    try
    {
      serverTime = EntityUtils.toString(localHttpEntity);
    }
    catch (Exception localException1)
    {
      Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  解析返回的时间戳错误" + localException1.getMessage() + "  StackTrace:  ");
      serverTime = null;
      localException1.printStackTrace();
    }
    return serverTime;
  }

  private String fetchUuid() throws Exception {
    Logger2.info(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙 collectUuidMsg  获取用户唯一标识符，uuid");
    ArrayList localArrayList = new ArrayList();
    String str = "yjf_version=" + sdkVersion + "&imei=" + GetUserInfo.getImei(this.context) + "&telModel=" + GetUserInfo.getDeviceName() + "&netEnv=&areaCode=" + GetUserInfo.getImsi(this.context) + "&telNum=" + GetUserInfo.getLineNumber(this.context) + "&operator=" + GetUserInfo.getProvidersName(this.context) + "&os=" + GetUserInfo.getOS() + "&brand=" + GetUserInfo.getBrand() + "&sw=" + GetUserInfo.getScreenWidth(this.context) + "&sh=" + GetUserInfo.getScreenHeight(this.context);
    localArrayList.add(new BasicNameValuePair("o", EncryptUtil.encode(str, this.encryptKey)));
    localArrayList.add(new BasicNameValuePair("m", MD5.encode(str)));
    localArrayList.addAll(this.commonParams);
    HttpPost localHttpPost = httpHelper.buildPost(this.collectUuidUrl, localArrayList);
    HttpEntity localHttpEntity = httpClient.execute(localHttpPost).getEntity();
    try {
      String localObject = EntityUtils.toString(localHttpEntity);
      JSONObject localJSONObject = new JSONObject(localObject);
      uuid = localJSONObject.getJSONObject("data").getString("uuid");
    }
    catch (Exception localException1)
    {
      Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  解析返回的uuid 错误: " + uuid + ":" + localException1.getMessage() + "  StackTrace:  ");
      localException1.printStackTrace();
    }
    return uuid;
  }

  private String fetchSid()
    throws Exception
  {
    Logger2.info(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙 collectVisitMsgExtend  获取sid");
    ArrayList localArrayList = new ArrayList();
    String str = "yjf_version=" + sdkVersion + "&sid=&uuid=" + uuid + "&channel=mogo&flag=0&jar_color=red" + "&app_start_time=" + formatTime(System.currentTimeMillis()) + "&mac=" + GetUserInfo.getIDByMAC(this.context);
    localArrayList.add(new BasicNameValuePair("o", EncryptUtil.encode(str, this.encryptKey)));
    localArrayList.add(new BasicNameValuePair("m", MD5.encode(str)));
    localArrayList.addAll(this.commonParams);

    HttpPost localHttpPost = httpHelper.buildPost(this.collectVisitUrl, localArrayList);
    HttpEntity localHttpEntity = httpClient.execute(localHttpPost).getEntity();

    String response = "";
    try {
      response = EntityUtils.toString(localHttpEntity);

      JSONObject localJSONObject = new JSONObject(response);
      sessionId = localJSONObject.getJSONObject("data").getString("sid");
      categoryId = localJSONObject.getJSONObject("data").getJSONArray("categoryVos").getJSONObject(0).getString("category_id");
    }
    catch (Exception localException1)
    {
      Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  解析返回的 sid 错误  :" + response + " :" + localException1.getMessage() + "  StackTrace:  ");
      localException1.printStackTrace();
    }
    return sessionId;
  }

  public String formatTime(long paramLong) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(paramLong));
  }

  public ArrayList<AdItem> parseWallList(String response)
  {
	  StringBuilder localStringBuilder = new StringBuilder();
	  AppRecordDao appRecordDao = new AppRecordDao(context);
	  ArrayList localArrayList = appRecordDao.listOffers(localStringBuilder);
	  if (response != null)
	  {
		    try {
		      JSONObject localJSONObject = new JSONObject(response);
		      JSONArray localJSONArray = localJSONObject.getJSONObject("data").getJSONArray("wallVo");

		      String str5 = DeviceInfo.getPackageList(context);

		      for (int i = 0; i < localJSONArray.length(); ++i)
		      {
		        try {
		        JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);

		        AdItem localAdItem = new AdItem();
		        String packageN = localJSONObject2.getString("packageName").trim();

		        // Skip offers already recorded or already installed
		        if ((localStringBuilder.toString().toLowerCase().contains(new StringBuilder("|").append(packageN.toLowerCase()).append("|").toString())) || (DeviceInfo.containsToken(this.context, packageN, str5))) {
		          continue;
		        }

		        String resourceUrl = DeviceInfo.encodeChinese(localJSONObject2.getString("resourceUrl"));
		        String detailIconUrl = DeviceInfo.encodeChinese(localJSONObject2.getJSONObject("detailVo").getString("detail_icon_Url"));

		        localAdItem.appId = localJSONObject2.getString("id");
		        localAdItem.ownerId = localJSONObject2.getString("ownerId");
		        localAdItem.title = localJSONObject2.getString("title");
		        localAdItem.packageName = packageN;
		        localAdItem.iconUrl = detailIconUrl;
		        localAdItem.downloadUrl = resourceUrl;
		        localAdItem.description = localJSONObject2.getString("description");
		        localAdItem.status = 0;
		        localAdItem.progress = 0;
		        localAdItem.apkSize = localJSONObject2.getInt("resourceSize");
		        localAdItem.type = 4;
		        localAdItem.flag = 0;
		        localAdItem.desc = "";
		        localAdItem.status = appRecordDao.resolveStatus(localAdItem, str5);
		        localAdItem.actionType = 4;

		        localAdItem.serverInfo = new ServerInfo();
		        localAdItem.serverInfo.name = localJSONObject2.getString("versionName");
		        localAdItem.serverInfo.address = localJSONObject2.getJSONObject("detailVo").getString("detail_seventh");
		        localAdItem.serverInfo.port = localAdItem.apkSize;

		        JSONArray localJSONArray2 = localJSONObject2.getJSONObject("detailVo").getJSONArray("detail_pictureVo");
		        String str11 = "";
		        for (int i1 = 0; i1 < localJSONArray2.length(); ++i1) {
		          if (i1 != 0) {
		            str11 = new StringBuilder(String.valueOf(str11)).append(",").toString();
		          }
		          str11 = new StringBuilder(String.valueOf(str11)).append(localJSONArray2.getJSONObject(i1).getString("detail_picture_Url")).toString();
		        }
		        localAdItem.serverInfo.path = str11;

		        String str12 = localJSONObject2.getJSONObject("detailVo").getString("detail_fifth");

		        if ((str12 == null) || ("".equals(str12.trim())) || ("null".equalsIgnoreCase(str12.trim())))
		        {
		          switch (localAdItem.actionType) {
		          case 1:
		            str12 = "下载";
		            break;
		          case 2:
		            str12 = "下载并安装";
		            break;
		          case 3:
		            str12 = "下载并运行";
		            break;
		          case 4:
		            str12 = "二次运行";
		          }
		        }

		        localAdItem.actionDesc = str12;

		        localArrayList.add(localAdItem);
		        } catch (JSONException e) {
		        	Logger2.warn(RegionUtils.logTag, "parsePublicCustomJson skip offer " + i);
		        }
		      }
		    } catch (JSONException e) {
		    	Logger2.warn(RegionUtils.logTag, "parsePublicCustomJson Exception or not have ads");
		    }

	    Collections.sort(localArrayList, new WeightComparator(this));
	  }
	  return localArrayList;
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

  public void installAndOpen(AdItem paramAdsMOGOOffer)
  {
    Logger2.info(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  发送安装并打开 动作");

    try {
    	initSession();
    } catch (Exception e) {
    	Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  发送安装并打开 动作 初始化参数 失败" + e.getMessage() + "  StackTrace:  ");
        e.printStackTrace();
        return;
    }

    new InstallOpenThread(this, paramAdsMOGOOffer).start();
  }

  public void reportAction(AdItem paramAdsMOGOOffer, int actionType)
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
    	new DownloadActionThread(this, paramAdsMOGOOffer).start();
    	break;
    case 4:
        Logger2.info(MogoOffersUtil.ADSMOGO, "示例SDK 通用积分墙  发送二次打开 动作 ");
        new PointsActionThread(this, paramAdsMOGOOffer).start(); break;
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

    ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
    String str = "yjf_version=" + sdkVersion + "&uuid=" + uuid + "&appId=" + appId;
    localArrayList.add(new BasicNameValuePair("o", EncryptUtil.encode(str, encryptKey)));
    localArrayList.add(new BasicNameValuePair("m", MD5.encode(str)));
    localArrayList.addAll(commonParams);

    HttpPost localHttpPost = httpHelper.buildPost(this.scoreUrl, localArrayList);
    HttpResponse localHttpResponse = httpClient.execute(localHttpPost);
    HttpEntity localHttpEntity = localHttpResponse.getEntity();

    if ((localHttpResponse.getStatusLine().getStatusCode() == 200) && (localHttpEntity != null)) {
      String localObject = EntityUtils.toString(localHttpEntity);

      JSONObject localJSONObject = new JSONObject(localObject);
      score = localJSONObject.getJSONObject("data").getInt("score");
    }
    else
    {
      throw new Exception("示例SDK 通用积分墙 获取积分失败，超时，或者返回有问题:");
    }
    return score;
  }

}
