/*
 * Persists SDK settings in Android SharedPreferences and builds a JSON report from stored id
 * records. Scalar settings live in the "RP" file: the email, the model version, a video-entrance
 * flag and four endpoint URLs. Two other files map the same ids to package and to app name;
 * saveIdPackage and saveIdName write them, and buildDoneListJson joins them. The preference
 * methods reopen their file from the given Context on each call, and writes use commit, which
 * writes synchronously. getInstance creates the single instance lazily under the class lock.
 */
package cn.domob.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class PreferenceStore {

  /**
   * RP holds the scalar settings. idpkg and idname are separate preference files keyed by id.
   */
  private static final String PREF_FILE = "RP";
  private static final String PACKAGE_PREF = "idpkg"; // id app_id 对
  private static final String NAME_PREF = "idname"; // id app_name 对

  private static Logger2 logger = new Logger2(PreferenceStore.class
      .getSimpleName());

  static PreferenceStore instance;

  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  static synchronized PreferenceStore getInstance() {
    if (instance == null) {
      instance = new PreferenceStore();
    }
    return instance;
  }

  String getEmail(Context context) {
    // Mode 0 is Context.MODE_PRIVATE, and the other accessors here use it too. Returns "" when no
    // email was stored.
    SharedPreferences pref = context.getSharedPreferences(PREF_FILE,
        0x0);
    return pref.getString("email", "");
  }

  /**
   * Reads the file line by line and keeps only the last line. Returns null for an empty file or on
   * any read error; the error is only logged.
   */
  String readLastLine(File fname) {
    String lastLine = null;
    BufferedReader br = null;
    try {
      FileReader fr = new FileReader(fname);
      // FileReader 没有readLine() ，所以用BufferedReader ，将其封装
      br = new BufferedReader(fr);
      String s;
      while ((s = br.readLine()) != null) {
        lastLine = s;
      }
      br.close();
      // 记住关闭流，释放资源
      fr.close();
    } catch (Exception e) {
      logger.logException(e);
    } finally {
      if (br != null) {
        try {
          br.close();
        } catch (Exception e) {
          logger.logException(e);
        }
      }
    }
    return lastLine;
  }

  void setEmail(Context context, String email) {
    SharedPreferences pref = context.getSharedPreferences(PREF_FILE,
        0x0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString("email", email);
    editor.commit();
  }

  /**
   * Keyed by id in idpkg, so a later save for the same id replaces the earlier package.
   */
  void saveIdPackage(Context context, String id, String app_id) {
    SharedPreferences pref = context.getSharedPreferences(PACKAGE_PREF,
        0x0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString(id, app_id);
    editor.commit();
  }

  public static void visitEntries(Map map) {
    Set entries = map.entrySet();
    for (Object item2 : entries) {
    }
  }

  /**
   * Stored under hasVideoEntrance. hasVideoEntrance reads it back, with false as the default.
   */
  void setVideoEntrance(Context context, boolean hasEntrance) {
    SharedPreferences pref = context.getSharedPreferences(PREF_FILE,
        0x0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putBoolean("hasVideoEntrance", hasEntrance);
    editor.commit();
  }

  void setModelVersion(Context context, String version) {
    SharedPreferences pref = context.getSharedPreferences(PREF_FILE,
        0x0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString("modelv", version);
    editor.commit();
  }

  /**
   * Keyed by id in idname. buildDoneListJson drops ids whose saved name is empty.
   */
  void saveIdName(Context context, String id, String name) {
    SharedPreferences pref = context.getSharedPreferences(NAME_PREF,
        0x0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString(id, name);
    editor.commit();
  }

  boolean hasVideoEntrance(Context context) {
    SharedPreferences pref = context.getSharedPreferences(PREF_FILE,
        0x0);
    boolean hasEntrance = pref.getBoolean("hasVideoEntrance", false);
    return hasEntrance;
  }

  /**
   * Returns "1" when no model version was stored.
   */
  String getModelVersion(Context context) {
    SharedPreferences pref = context.getSharedPreferences(PREF_FILE,
        0x0);
    return pref.getString("modelv", "1");
  }

  void setErp(Context context, String endpoint) {
    SharedPreferences pref = context.getSharedPreferences(PREF_FILE,
        0x0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString("erp", endpoint);
    editor.commit();
  }

  /**
   * Each endpoint getter falls back to a Codec-decoded default URL when nothing was stored. erp
   * and imp_tracker share the same default.
   */
  String getErp(Context context) {
    SharedPreferences pref = context.getSharedPreferences(PREF_FILE,
        0x0);
    return pref.getString("erp", Codec.decode("http://r.ow.%s.example/ow/erp"));
  }

  void setCrp(Context context, String endpoint) {
    SharedPreferences pref = context.getSharedPreferences(PREF_FILE,
        0x0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString("crp", endpoint);
    editor.commit();
  }

  String getCrp(Context context) {
    SharedPreferences pref = context.getSharedPreferences(PREF_FILE,
        0x0);
    return pref.getString("crp", Codec.decode("http://r.ow.%s.example/ow/crp"));
  }

  void setArp(Context context, String endpoint) {
    SharedPreferences pref = context.getSharedPreferences(PREF_FILE,
        0x0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString("arp", endpoint);
    editor.commit();
  }

  String getArp(Context context) {
    SharedPreferences pref = context.getSharedPreferences(PREF_FILE,
        0x0);
    return pref.getString("arp", Codec.decode("http://r.ow.%s.example/ow/sdkarp"));
  }

  void setImpTracker(Context context, String endpoint) {
    SharedPreferences pref = context.getSharedPreferences(PREF_FILE,
        0x0);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString("imp_tracker", endpoint);
    editor.commit();
  }

  String getImpTracker(Context context) {
    SharedPreferences pref = context.getSharedPreferences(PREF_FILE,
        0x0);
    return pref.getString("imp_tracker", Codec.decode("http://r.ow.%s.example/ow/erp"));
  }

  /**
   * Returns every id-to-package entry. Android requires that the map from getAll not be modified.
   */
  Map getIdPkgMap(Context context) {
    SharedPreferences pref = context.getSharedPreferences(PACKAGE_PREF,
        0x0);
    return pref.getAll();
  }

  Map getIdNameMap(Context context) {
    SharedPreferences pref = context.getSharedPreferences(NAME_PREF,
        0x0);
    return pref.getAll();
  }

  /**
   * Builds a report for each id in the package map. An entry {pkg, name} goes into doneList only
   * when the name map holds a non-empty name for that id. With idpkg {7: com.a, 8: com.b} and
   * idname {7: "A"}, doneList is {"7": {"pkg": "com.a", "name": "A"}}, and id 8 is dropped. Ids
   * with a name but no package never appear.
   */
  JSONObject buildDoneListJson(Context context) {
    Map idPkgMap;
    Map idNameMap;
    JSONObject done = null;
    JSONObject root = null;
    idPkgMap = getIdPkgMap(context);
    idNameMap = getIdNameMap(context);
    root = new JSONObject();
    done = new JSONObject();

    // On a JSONException the error is logged and the partly filled root is still returned,
    // possibly without email or doneList.
    try {
      Set entries = idPkgMap.entrySet();
      for (Object obj : entries) {
        Map.Entry me = (Map.Entry) obj;
        String key = (String) me.getKey();
        String value = (String) me.getValue();
        JSONObject item = new JSONObject();
        item.put("pkg", value);
        // org.json's put removes the key when the value is null, so an id with no name yields an
        // item without "name"; the check below skips such items anyway.
        item.put("name", idNameMap.get(key));

        if (idNameMap.get(key) != null
            && !idNameMap.get(key).equals("")) {
          done.put(key, item);
        }
      }
      String email = getEmail(context);
      // A fixed version string, separate from the sdk code 20 that AdRequester sends.
      root.put("sdk_version", "1.1.1");
      root.put("device_id", DeviceIdHelper.getDeviceId(context));
      root.put("email", email);
      root.put("doneList", done);
    } catch (JSONException e) {
      logger.logException(e);
    }

    return root;
  }

}
