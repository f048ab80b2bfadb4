/*
 * Static helpers for a quiz app: sizing a ListView to fit all its rows, dp/px conversion, building
 * query URLs for questions, check-in and answer statistics, reading manifest data, byte-length
 * truncation of text, and network checks. getDeviceID sits at the centre: it hashes telephony ids
 * and ANDROID_ID into an MD5 hex string that the URL builders, uploadRankData and getUserName all
 * use. getUserName loads two word lists from an asset into static fields once, then keeps the
 * chosen name in the "rank" preferences; uploadRankData posts that name with a score through the
 * application's Volley queue. isRedPointTime keeps a flag and an hour stamp in its own preferences
 * file.
 */
package com.rallalix.IntellectualQuestion.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.rallalix.IntellectualQuestion.MainApp;
import com.rallalix.IntellectualQuestion.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Utility {
    /**
     * Name of the SharedPreferences file that isRedPointTime reads and writes.
     */
    public static final String RED_POINT_FILE = "red_point_config";
    /**
     * Outcome of a question. genereateCommitUrl turns each constant into the op parameter, spelled
     * exactly like the constant.
     */
    public enum  State
    {
        correct,
        wrong,
        share,
        favorite,
        skip,
        defaultAnalysis,
        wrongAnalysis,
        correctAnalysis,
        lack
    };

    /**
     * Sums each row's measured height, adds one divider per gap between rows plus 10dp, and sets
     * that as the ListView height so every row shows at once. Each row is inflated fresh through
     * getView with no recycled view, so the cost grows with the item count. Nothing changes when
     * there is no adapter.
     */
    public static void setListViewHeightBaseOnChildren(Context context,ListView listView){
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {
                // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // 计算子项View 的宽高
                listItem.measure(0, 0);
                // 统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Example: 3 rows of 100px, a 2px divider and density 2.0 give 2*2 + 300 + 20 = 324px.
            // With an empty adapter the divider term becomes minus one divider height.
            params.height = listView.getDividerHeight() * (listAdapter.getCount() - 1) + totalHeight+dip2px(context, 10);
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        Log.i("density","is "+scale);
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input.
        // Example: 3dp at density 1.5 gives 4.5 + 0.5, which casts to 5. The density is logged on
        // every call.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding in reverse. Example: 7px at density 2.0 gives 3.5 + 0.5, which
        // casts to 4.
        return (int) (pxValue / scale + 0.5f);
    }

    /*生成获取问题的url*/
    public static String genereateUrl(Context context,int lastQuestionId,String questionClassId){
        // The first appended separator is '&', so the base_url resource must already hold a query
        // string.
        String url;
        url=context.getResources().getString(R.string.base_url)+"&udid="+getDeviceID(context)+"&lastquestionid="+
                lastQuestionId+"&class="+questionClassId;
        return url;
    }
    /*生成checkIn的url*/
    public static String genereateCheckUrl(Context context,String timestamp,int score){
        // Follows the same pattern on check_in_base_url; the timestamp is appended as passed in.
        String url;
        url=context.getResources().getString(R.string.check_in_base_url)+"&udid="+getDeviceID(context)+"&timestamp="+
                timestamp+"&score="+score;
        return url;
    }
    /*生成提交答案的url*/
    public static String genereateCommitUrl(Context context,int questionID,State state,int score){
        String url;
        String op;
        ZLog.v("urlurl", "enter");
        // Each named constant maps to its own name. lack, the one constant with no case, falls to
        // default and also yields "lack". A null state throws NullPointerException here.
        switch (state){
            case correct:
                op="correct";
                break;
            case correctAnalysis:
                op="correctAnalysis";
                break;
            case wrong:
                op="wrong";
                break;
            case wrongAnalysis:
                op="wrongAnalysis";
                break;
            case share:
                op="share";
                break;
            case favorite:
                op="favorite";
                break;
            case skip:
                op="skip";
                break;
            case defaultAnalysis:
                op="defaultAnalysis";
                break;
            default:
                op="lack";
                break;
        }
        url=context.getResources().getString(R.string.check_in_base_url)+"&udid="+getDeviceID(context)+"&questionid="+
                questionID+"&op="+op+"&score="+score;
        ZLog.v("urlurl", url);
        // The returned URL carries the device id, version name, question id, op, score, a fixed
        // os=android and the English app name. getDeviceID runs again here, so the id is
        // recomputed on each call, not cached.
        url=context.getResources().getString(R.string.statistic_url)+"&udid="+getDeviceID(context)+"&version="+getVersion(context)+"&questionid="+
                questionID+"&op="+op+"&score="+score+"&os="+"android"+"&appname="+context.getString(R.string.app_name_en);
        return url;
    }
    /*获取channel*/
    public static String getChannel(Context context){
        // Reads the UMENG_CHANNEL key from the application's manifest meta-data; getString gives
        // null when the key is absent.
        PackageManager manager = context.getPackageManager();
        //应用程序的信息类
        ApplicationInfo info = null;
        try {
            info = manager.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //应用程序设置信息
        Bundle bundle = info.metaData;
        //从meta——data里面拿出数据
        String channel = bundle.getString("UMENG_CHANNEL");
        return channel;
    }
    /*获取Version*/
    public static String getVersion(Context context){
        // Returns "unknown" when the package lookup fails; otherwise returns the manifest
        // versionName.
        String version = "unknown";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    //截取字节长度
    public static String CutString(String str,int max_length){
        // Counts any char whose high byte is zero (U+0000 to U+00FF) as 1 and every other char as
        // 2. It keeps chars while the running total stays within max_length. Example: "ab中文" with
        // max 5 runs a=1, b=2, 中=4; 文 would make 6, so it is dropped and the loop stops, giving
        // "ab中".
        char[] temp = new char[str.length()];
        StringBuffer sb = new StringBuffer();
        str.getChars(0, str.length(), temp, 0);

        for(int i = 0, length = 0; i < temp.length && length <max_length; i++){
            int ch = (int)temp[i];
            byte high =(byte)((ch >>> 8) & 0xff);
            if(high == 0x00){
                length++;
            }else{
                length+=2;
            }
            if(length<=max_length)
                sb.append(temp[i]);
        }
        return sb.toString();
    }

    //根据设备信息获取设备ID
    public static String getDeviceID(Context ctx){
        // Without a TelephonyManager, IMEI and IMSI stay empty strings. After a SecurityException
        // they are null, and StringBuffer.append writes null as the text "null".
        String imei = new String();
        String imsi = new String();

        TelephonyManager telephonyManage = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManage!=null){
            // Android 10 and later refuse the IMEI and IMSI to apps: the id then rests on ANDROID_ID.
            try{
                imei=telephonyManage.getDeviceId();
                imsi= telephonyManage.getSubscriberId();
            }catch (SecurityException e) {
                imei = null;
                imsi = null;
            }
        }

        String androidId = android.provider.Settings.Secure.getString(ctx.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        StringBuffer finalID = new StringBuffer();
        // The id is the MD5 of IMEI + IMSI + ANDROID_ID concatenated, so it changes whenever any
        // of the three changes.
        finalID.append(imei).append(imsi).append(androidId);

        String result;
        try{
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Bytes are taken as ISO-8859-1. Any failure, such as a missing algorithm or charset,
            // is logged and leaves the empty string as the id.
            md.update(finalID.toString().getBytes("ISO-8859-1"));
            result = bytes2hexString(md.digest());
        }catch (Exception e) {
            ZLog.e("设备信息", "获取设备ID失败：" +e);
            result = "";
        }
        return result;
    }
    //字节数组转十六进制字符串
    public static String bytes2hexString(byte[] b) {
        // Writes two uppercase hex digits per byte, high nibble first. The & 0x0F after >>>
        // discards the sign extension of negative bytes. Example: byte -1 gives "FF" and 0x0A
        // gives "0A". An empty array gives "".
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        int len = b.length;
        char[] out = new char[len<<1];
        int j = 0;
        for (int i = 0; i < len; i++) {
            out[j++] = hexDigits[(b[i] >>> 4) & 0x0F];
            out[j++] = hexDigits[b[i] & 0x0F];
        }
        return new String(out);
    }
    //计算MD5
    public static String md5sum(byte[] input){
        // Uses the same hex form as getDeviceID. Any exception is swallowed and the empty string
        // is returned.
        String rMD5=new String();
        try{
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input);
            rMD5= bytes2hexString(md.digest());
        }
        catch(Exception e){

        }
        return rMD5;
    }

    /**
     * Posts {uuid, score, user_name} as a JSON body through the app-wide Volley queue. Both
     * listeners only log, so the caller never learns whether the upload succeeded, and nothing
     * retries it. NativeValueManager.addValue calls this after every change.
     */
    public static void uploadRankData(int scores) {
        String uuid = Utility.getDeviceID(MainApp.getInstance());
        String name = getUserName();

        JSONObject requestObj = new JSONObject();
        try
        {
            requestObj.put("uuid",uuid).put("score",scores).put("user_name",name);
        } catch (JSONException e)
        {
            e.printStackTrace();
            // A JSON error abandons the upload before any request is queued.
            return;
        }
        Log.v("upload_rank_data","name="+name+"  score="+scores +" uuid="+uuid);

        String requestUrl = "http://rank-service.example/Puzzle/api/upload_user_info";
        com.android.volley.Response.Listener listener = new com.android.volley.Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                Log.v("upload_user_info","Success");
            }
        };
        com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.v("upload_user_info","Failed!");
            }
        };

        JsonRequest<JSONObject> request;
        request = new JsonObjectRequest(Request.Method.POST, requestUrl,requestObj,listener,errorListener);
        MainApp.getInstance().requestQueue.add(request);
    }
    //判断是否为wifi 状态可用
    public static Boolean isWifiAvailable(Context context) {
        // A null context, or no Wi-Fi NetworkInfo, yields false. Otherwise the result is true only
        // when Wi-Fi is both available and connected.
        if(context !=null){
            ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isAvailable() && mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }
    //判断当前是否有可用的网络连接
    public static boolean isConnect(Context context) {
        // Returns true only when an active network exists and reports CONNECTED. Any exception,
        // including one from a null context, is logged and counts as offline.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null&& info.isConnected()){
                    if (info.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        } catch (Exception e) {
            Log.v("error",e.toString());
        }
        return false;
    }

    /**
     * Parallel lists filled from assets/name_list.txt: for each line, the text before the first
     * space goes to the first list and the next space-separated token to the second.
     */
    private static List<String> firstNameList = new ArrayList<String>();
    private static List<String> secondNameList = new ArrayList<String>();
    public static String getUserName()
    {
        // This fallback of "用户" plus the first five hex chars of the device id is returned only
        // when the asset cannot be read.
        String name = "用户" +Utility.getDeviceID(MainApp.getInstance()).substring(0, 5);

        // The asset is read once per process; later calls reuse the static lists.
        if (firstNameList.size() ==0 || secondNameList.size() ==0)
        {
            firstNameList.clear();
            secondNameList.clear();
            try
            {

                InputStream inputStream = MainApp.getInstance().getAssets().open("name_list.txt");
                BufferedReader reader= new BufferedReader(new InputStreamReader(inputStream));
                String nameLine = null;
                while( (nameLine = reader.readLine()) !=null)
                {
                    firstNameList.add(nameLine.split(" ")[0]);
                    secondNameList.add(nameLine.split(" ")[1]);
                }
                inputStream.close();
            } catch (IOException e)
            {
                e.printStackTrace();
                return name;
            }
        }


        // A name already stored under "name" in the "rank" preferences wins, so the random pick
        // happens once and then stays the same across launches.
        SharedPreferences sharedPreferences = MainApp.getInstance().getSharedPreferences("rank",Context.MODE_PRIVATE);
        name = sharedPreferences.getString("name", null);
        if (name == null)
        {
            Random random = new Random();
            // The two parts are drawn independently, so the halves of different lines can combine.
            name = firstNameList.get(random.nextInt(firstNameList.size())) +secondNameList.get(random.nextInt(secondNameList.size()));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("name",name);
            editor.commit();
        }
        return name;
    }


    /**
     * Master switch. While it is false, isRedPointTime returns false without touching preferences.
     */
    public static boolean redPointEnabled = false;

    /**
     * An optional argument stores a new flag; with no argument the stored flag (default true) is
     * kept. A stored false turns back to true once the current hour count passes lastTime, and the
     * change stamps that hour. Example: lastTime 480000 and current hour 480000 stays false; at
     * 480001 it returns true and lastTime becomes 480001. With no stamp stored (0), a cleared flag
     * flips back at once.
     */
    public static boolean isRedPointTime(Boolean...isRed)
    {
        if (!redPointEnabled)
        {
            return false;
        }

        SharedPreferences sharedPreferences= MainApp.getInstance().getSharedPreferences(RED_POINT_FILE, Context.MODE_PRIVATE);
        long lastTime = 0;
        boolean isRedPoint = true;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (isRed.length >0)
        {
            isRedPoint = isRed[0];
        } else
        {
            isRedPoint = sharedPreferences.getBoolean("isRed",true);
        }
        // The flag is committed before the time check, so a cleared state persists even when the
        // method returns false.
        editor.putBoolean("isRed", isRedPoint);
        editor.commit();
        lastTime = sharedPreferences.getLong("lastTime", 0);
        // Counts whole hours since the epoch, so a flag cleared late in an hour can return minutes
        // later, when the next hour begins.
        long currentTime = Calendar.getInstance().getTimeInMillis()/(60*60*1000);

        if (isRedPoint == false)
        {
            if (currentTime -lastTime >0)
            {
                isRedPoint = true;
                editor = sharedPreferences.edit();
                editor.putLong("lastTime",currentTime);
                editor.putBoolean("isRed", isRedPoint);
                editor.commit();
            }else
            {
                isRedPoint = false;
            }
        }

        return isRedPoint;
    }
}
