/*
 * Builds, encrypts and sends requests to the offer server, and holds the listeners that the
 * callback handlers report to. Each request method stores its listener in a field, turns the
 * caller's parameters into an encrypted body through encodeRequest, and starts an HttpRequest. The
 * handler of that HttpRequest reads the same listener field back from this object when the reply
 * arrives. Each request type has a single listener field, so a second request of one type made
 * before the first returns replaces the listener, and both replies reach the newer one. The error
 * builders also overwrite the shared lastError and errorDetail on every call.
 */
package cn.domob.data;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

import cn.domob.data.device.DeviceIdReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 处理广告请求以及响应发送等操作的类客户端逻辑处理相关
 */
class AdRequester {
  /**
   * Keys for the inner parameter set built by buildParams. Several constants share a string:
   * SV_PARAM and SV_VALUE are both "sv", and SDK_NAME_PARAM and SDK_KEY are both "sdk".
   */
  private static final String SV_PARAM = "sv";
  private static final String LANGUAGE_PARAM = "l";
  private static final String SO_PARAM = "so";
  private static final String SW_PARAM = "sw";
  private static final String SH_PARAM = "sh";
  private static final String SD_PARAM = "sd";
  private static final String PB_ID_PARAM = "pb[identifier]";
  private static final String PB_VERSION_PARAM = "pb[version]";
  private static final String PB_NAME_PARAM = "pb[name]";
  private static final String IFFD_PARAM = "iffd";
  private static final String CFFD_PARAM = "cffd";
  private static final String CD_PARAM = "cd";
  private static final String ORID_PARAM = "orid";
  private static final String PLATFORM_PARAM = "platform";
  private static final String CLIENT_PARAM = "c";
  private static final String ODIN_PARAM = "odin1";
  private static final String DMA_PARAM = "dma";
  private static final String COORD_PARAM = "d[coord]";
  private static final String COORD_TS_PARAM = "d[coord_timestamp]";
  private static final String NETWORK_PARAM = "network";
  private static final String MSG_PARAM = "msg";
  private static final String SDK_NAME_PARAM = "sdk";
  /**
   * Sent under the outer "sdk" key. buildParams sends the same number inside the message as
   * String.valueOf(20).
   */
  private static final String SDK_VERSION_CODE = "20";
  private static final String SV_VALUE = "sv";
  /**
   * Outer sv value. buildParams puts "010101" under the same key inside the encrypted message.
   */
  private static final String SV_DEFAULT = "010000";
  private static final String PRV_PARAM = "prv";
  private static final String PRV_VALUE = "2";
  private static final String RT_PARAM = "rt";
  private static final String SDK_KEY = "sdk";
  private static final String MODEL_V_PARAM = "model_v";
  private static final String LAST_TS_PARAM = "last_ts";
  private static final String NAME_PARAM = "name";
  private static final String ID_PARAM = "id";
  private static final String EMAIL_PARAM = "email";
  private static final String CPT_PARAM = "cpt";
  private static final String USERID_PARAM = "userid";
  private static final String TS_PARAM = "ts";
  private static final String UA_PARAM = "ua";
  private static final String IPB_PARAM = "ipb";
  private static final String IDV_PARAM = "idv";
  private static final String VERSION_PARAM = "v";

  /**
   * Static and package-visible, so the callback handlers log through it too.
   */
  static Logger2 logger = new Logger2(AdRequester.class.getSimpleName());

  /**
   * Passed to HttpRequest and to the response parsers, and used for every device lookup in
   * buildParams.
   */
  Context context;

  /**
   * Overwritten by each error builder. The OErrorInfo that a builder returns is the same object it
   * stores in lastError.
   */
  private ErrorDetail errorDetail;
  private OErrorInfo lastError;

  /**
   * URL that every request method posts to. It is fixed once in the constructor.
   */
  private String endpoint;

  /**
   * The matching callback handler reads these listener fields when the reply arrives; they are not
   * captured when the request is made.
   */
  AdListener adListener;
  RecommendListener recommendListener;
  ImpReportListener impReportListener;
  DetailListener detailListener;
  PointsQueryListener pointsQueryListener;
  ConsumeListener consumeListener;
  OfferListener2 offerListener;

  AdRequester(Context ctx) {
    this.context = ctx;
    // A non-empty endpoint from OManager wins. The built-in default applies only when
    // Codec.isEmpty reports it empty.
    if (Codec.isEmpty(OManager.getEndpoint())) {
      this.endpoint = Codec.decode("http://r.ow.offerwall.example/ow/android/a");
    } else {
      this.endpoint = OManager.getEndpoint();
    }
  }

  // ================================================================================
  // Public methods
  // ================================================================================

  public OErrorInfo connectionError() {
    // Code -1 with an empty sid marks a request that produced no usable reply.
    lastError = new OErrorInfo();
    lastError.setSid("");
    errorDetail = new ErrorDetail();
    errorDetail.setCode("-1");
    errorDetail.setMessage("Connection error");
    lastError.setErrorInfo(errorDetail);
    return lastError;
  }

  /**
   * Builds the same error as connectionError; rt and paramName are not read.
   */
  public OErrorInfo connectionErrorFor(String rt, String paramName) {
    lastError = new OErrorInfo();
    lastError.setSid("");
    errorDetail = new ErrorDetail();
    errorDetail.setCode("-1");
    errorDetail.setMessage("Connection error");
    lastError.setErrorInfo(errorDetail);
    return lastError;
  }

  /**
   * The reply is JSON, and its "msg" field holds the encrypted payload. A JSON parse failure or
   * any exception is only logged, and null is returned; the handlers then pass that null to their
   * parsers.
   */
  public String decryptResponse(String response) {
    String result = null;
    try {
      JSONTokener jt = new JSONTokener(response);
      JSONObject jo = new JSONObject(jt);
      result = jo.optString(MSG_PARAM, null);
      // Uses the same key literal as encodeRequest.
      result = Codec.decrypt("njwftxr,xjtxrfw.", result);
    } catch (JSONException e) {
      logger.logException(e);
    } catch (Exception e) {
      logger.logException(e);
    }
    return result;
  }

  /**
   * Request type "2". DetailCallbackHandler later compares the reply's orid with httpParams.
   */
  public void requestDetail(DetailListener listener,
      HashMap<String, String> httpParams) {
    this.detailListener = listener;
    String body = this.encodeRequest("2", httpParams);
    HttpRequest request = new HttpRequest(context, this.endpoint,
        body, new DetailCallbackHandler(this, httpParams));
    request.execute();
  }

  /**
   * Request type "9". The same httpParams map goes to AdCallbackHandler for the orid check.
   */
  public void requestAd(AdListener listener,
      HashMap<String, String> httpParams) {
    adListener = listener;
    String body = this.encodeRequest("9", httpParams);
    logger.info(endpoint + "参数:" + endpoint);
    HttpRequest request = new HttpRequest(context,
        endpoint, body,
        new AdCallbackHandler(this, httpParams));
    request.execute();
  }

  /**
   * Request type "8", handled by OfferCallbackHandler.
   */
  public void requestOffer(OfferListener2 listener,
      HashMap<String, String> httpParams) {
    offerListener = listener;
    String body = this.encodeRequest("8", httpParams);
    logger.info(endpoint + "参数:" + endpoint);
    HttpRequest request = new HttpRequest(context,
        endpoint, body,
        new OfferCallbackHandler(this, httpParams));
    request.execute();
  }

  /**
   * Request type "1", handled by RecommendCallbackHandler.
   */
  public void requestRecommend(RecommendListener listener,
      HashMap<String, String> httpParams) {
    this.recommendListener = listener;
    String body = this.encodeRequest("1", httpParams);
    HttpRequest request = new HttpRequest(context, this.endpoint,
        body, new RecommendCallbackHandler(this, httpParams));
    request.execute();
  }

  /**
   * Request type "5", handled by PointsConsumeCallbackHandler.
   */
  public void requestPointsConsume(ConsumeListener listener,
      HashMap<String, String> httpParams) {
    this.consumeListener = listener;
    String body = this.encodeRequest("5", httpParams);
    HttpRequest request = new HttpRequest(context, this.endpoint,
        body, new PointsConsumeCallbackHandler(this,
            httpParams));
    request.execute();
  }

  /**
   * Request type "3", handled by PointsQueryCallbackHandler.
   */
  public void requestPointsQuery(PointsQueryListener listener,
      HashMap<String, String> httpParams) {
    this.pointsQueryListener = listener;
    String body = this.encodeRequest("3", httpParams);
    HttpRequest request = new HttpRequest(context, this.endpoint,
        body, new PointsQueryCallbackHandler(this,
            httpParams));
    request.execute();
  }

  /**
   * Request type "4". This handler gets no params, so the reply is judged only by its HTTP status,
   * not by orid.
   */
  public void requestImpReport(ImpReportListener listener,
      HashMap<String, String> httpParams) {
    this.impReportListener = listener;
    String body = this.encodeRequest("4", httpParams);
    HttpRequest request = new HttpRequest(context, this.endpoint,
        body, new ImpReportCallbackHandler(this));
    request.execute();
  }

  /**
   * The handlers report this code 3000 when the reply's orid differs from the one sent.
   */
  public OErrorInfo paramError() {
    lastError = new OErrorInfo();
    lastError.setSid("");
    errorDetail = new ErrorDetail();
    errorDetail.setCode("3000");
    errorDetail.setMessage("req param error.");
    lastError.setErrorInfo(errorDetail);
    return lastError;
  }

  // ================================================================================
  // Private methods
  // ================================================================================

  private String encodeRequest(String rt, HashMap<String, String> httpParams) {
    // The body has two layers. The full parameter set is query-encoded and encrypted into one
    // string, which is then sent as "msg" beside three plain fields: sdk=20, sv=010000 and prv=2.
    // For rt "9", the result is msg=<ciphertext> with those three pairs, in the order
    // Codec.buildQuery emits them.
    String msg = Codec.buildQuery(buildParams(rt, httpParams));
    msg = Codec.encrypt("njwftxr,xjtxrfw.", msg);

    HashMap<String, String> params = new HashMap<String, String>();
    params.put(MSG_PARAM, msg);
    params.put(SDK_NAME_PARAM, SDK_VERSION_CODE);
    params.put(SV_VALUE, SV_DEFAULT);
    params.put(PRV_PARAM, PRV_VALUE);
    String result = Codec.buildQuery(params);
    return result;
  }

  /**
   * Only ten keys are copied from the caller's map: model_v, last_ts, name, id, email, cpt, orid,
   * cffd, iffd and cd. Any other entry is ignored. Everything else comes from the device, the
   * default Locale and IdentityStore.
   */
  private HashMap<String, String> buildParams(String rt,
      HashMap<String, String> httpParams) {
    HashMap<String, String> params = new HashMap<String, String>();
    StringBuffer language = null;
    // sdk and rt are set before anything else. rt carries the type code passed in by the request
    // method.
    params.put(SDK_KEY, String.valueOf(20));
    params.put(RT_PARAM, rt);
    logger.error("rtparameter:" + rt);
    // A null map is accepted, and the request then carries only device, locale and identity
    // fields. Without "orid", the handlers' orid check cannot succeed.
    if (httpParams != null) {
      int size = httpParams.size();
      logger.info("参数个数:" + size);
      if (httpParams.containsKey(MODEL_V_PARAM)) {
        params.put(MODEL_V_PARAM, httpParams.get(MODEL_V_PARAM));
        logger.info("model_vparameter:"
            + httpParams.get(MODEL_V_PARAM));
      }
      if (httpParams.containsKey(LAST_TS_PARAM)) {
        params.put(LAST_TS_PARAM, httpParams.get(LAST_TS_PARAM));
        logger.info("last_tsparameter:"
            + httpParams.get(LAST_TS_PARAM));
      }
      if (httpParams.containsKey(NAME_PARAM)) {
        params.put(NAME_PARAM, httpParams.get(NAME_PARAM));
        logger.info("nameparameter:" + httpParams.get(NAME_PARAM));
      }
      if (httpParams.containsKey(ID_PARAM)) {
        params.put(ID_PARAM, httpParams.get(ID_PARAM));
        logger.info("idparameter:" + httpParams.get(ID_PARAM));
      }
      if (httpParams.containsKey(EMAIL_PARAM)) {
        params.put(EMAIL_PARAM, httpParams.get(EMAIL_PARAM));
        logger.info("emailparameter:" + httpParams.get(EMAIL_PARAM));
      }
      if (httpParams.containsKey(CPT_PARAM)) {
        params.put(CPT_PARAM, httpParams.get(CPT_PARAM));
        logger.info("cptparameter:" + httpParams.get(CPT_PARAM));
      }
      // The callback handlers compare the reply's orid with httpParams.get("orid"), so this key
      // must be present for a reply to be delivered as success.
      if (httpParams.containsKey(ORID_PARAM)) {
        params.put(ORID_PARAM, httpParams.get(ORID_PARAM));
        logger.info("oridparameter:" + httpParams.get(ORID_PARAM));
      }
      if (httpParams.containsKey(CFFD_PARAM)) {
        params.put(CFFD_PARAM, httpParams.get(CFFD_PARAM));
        logger.error("cffdparameter:" + httpParams.get(CFFD_PARAM));
      }
      if (httpParams.containsKey(IFFD_PARAM)) {
        params.put(IFFD_PARAM, httpParams.get(IFFD_PARAM));
        logger.error("iffdparameter:" + httpParams.get(IFFD_PARAM));
      }
      if (httpParams.containsKey(CD_PARAM)) {
        params.put(CD_PARAM, httpParams.get(CD_PARAM));
        logger.error("cdparameter:" + httpParams.get(CD_PARAM));
      }
    }
    // Send time in milliseconds since the epoch.
    params.put(TS_PARAM, String.valueOf(System.currentTimeMillis()));
    String ua = DeviceInfo.getUserAgent(this.context);
    // Fallback user-agent string used when DeviceInfo returns null.
    params.put(UA_PARAM, ua != null ? ua : "Android,,,,,,,,");
    String pubId = IdentityStore.getPublisherId();
    // ipb is left out when no publisher id was set through IdentityStore; only a log line records
    // the missing id.
    if (pubId != null && pubId.length() > 0) {
      params.put(IPB_PARAM, pubId);
    } else {
      Log.e("XXRYMSDK", "publisher id is null or empty!");
    }
    params.put(IDV_PARAM, DeviceInfo.getDeviceIdValue(context));
    params.put(VERSION_PARAM, "20140120-android-20131108");
    // This sv travels inside the encrypted message. encodeRequest sends 010000 under the same key
    // outside it.
    params.put(SV_VALUE, "010101");
    String languageStr = Locale.getDefault().getLanguage();
    // Language and country are lowercased and joined with a hyphen: a zh_CN locale gives "zh-cn"
    // and en_US gives "en-us". Locale returns empty strings rather than null, so a locale without
    // a country gives "en-".
    if (languageStr != null) {
      language = new StringBuffer();
      language.append(languageStr.toLowerCase());
      String country = Locale.getDefault().getCountry();
      if (country != null) {
        language.append("-");
        language.append(country.toLowerCase());
      }
      languageStr = language.toString();
    } else {
      languageStr = "zh-cn";
    }
    params.put(LANGUAGE_PARAM, languageStr);
    params.put(SO_PARAM, DeviceInfo.getSimOperator(this.context));
    params.put(SW_PARAM,
        String.valueOf(DeviceInfo.getScreenWidth(this.context)));
    params.put(SH_PARAM,
        String.valueOf(DeviceInfo.getScreenHeight(this.context)));
    params.put(SD_PARAM,
        String.valueOf(DeviceInfo.getScreenDensity(this.context)));
    params.put(PB_ID_PARAM, DeviceInfo.getPackageIdentifier(this.context));
    params.put(PB_VERSION_PARAM,
        String.valueOf(DeviceInfo.getPackageVersion(this.context)));
    // pb[name] and c are always sent as empty strings.
    params.put(PB_NAME_PARAM, "");
    params.put(PLATFORM_PARAM, "android");
    params.put(CLIENT_PARAM, "");
    // odin1 is read through DeviceIdReader with the application context, not the context held by
    // this requester.
    params.put(ODIN_PARAM, DeviceIdReader.readOdin(context.getApplicationContext()));
    String dma = DeviceInfo.getDmaCode(context);
    // dma is left out when null and sent empty when empty. Otherwise it is uppercased and
    // encrypted with its own key, which differs from the message key.
    if (dma != null) {
      logger.info("des encode dma:"+dma.toUpperCase() + "-->"
          + Codec.encrypt("dlh@zyjx,ayse.yx", dma.toUpperCase()));
      if (dma.equals("")) {
        params.put(DMA_PARAM,"");
      } else {
        params.put(DMA_PARAM,
            Codec.encrypt("dlh@zyjx,ayse.yx", dma.toUpperCase()));
      }
    }
    // userid is sent only after the app has set one through IdentityStore.setUserId.
    if (!Codec.isEmpty(IdentityStore.getUserId())) {
      params.put(USERID_PARAM, IdentityStore.getUserId());
    }
    String coord = DeviceInfo.getCoordinates(context);
    // The coordinates and their timestamp are sent together or not at all.
    if (coord != null) {
      params.put(COORD_PARAM, coord);
      params.put(COORD_TS_PARAM,
          String.valueOf(DeviceInfo.getCoordTimestamp()));
    }
    String netType = DeviceInfo.getNetworkType(context);
    // network is left out when the type can't be determined.
    if (netType != null) {
      params.put(NETWORK_PARAM, netType);
    }

    logger.info("请求类型:" + rt + "请求参数:" + params);
    return params;

  }
}
