/*
 * Wraps Apache HttpClient for the comment feature: one method fetches a URL by GET and returns its
 * body cut to start at the first brace, and the other POSTs a JSON comment and reports whether the
 * server answered with a result of ok. Each call builds its own DefaultHttpClient and shuts its
 * connection manager down in finally, so calls share no connection state. Errors are logged and
 * never thrown to the caller.
 */
package com.rallalix.IntellectualQuestion.comment;

import com.RalveRix.ZLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 工具类
 * 
 */
public class HttpManager {
    private static final String TAG = "HttpManager";

    /**
     * Reads the body line by line whatever the status code, joining lines with the platform
     * separator. On any exception it returns contentbuf as it stood: empty if the request or read
     * failed, or the unfiltered text if only JsonFilter failed.
     */
    public String downloadToJson(String url) {

        String contentbuf = "";
        BufferedReader in = null;
        HttpClient client = new DefaultHttpClient();
        try {

            HttpGet request = new HttpGet(url);
            HttpResponse response = client.execute(request);
            in = new BufferedReader(new InputStreamReader(response.getEntity()
                    .getContent()));
            StringBuffer sb = new StringBuffer("");
            String line;
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();
            contentbuf = sb.toString();
            contentbuf = JsonFilter(contentbuf);
            return contentbuf;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            client.getConnectionManager().shutdown();
        }
        return contentbuf;
    }

    /**
     * Drops everything before the first '{' and turns CRLF into LF, so cb({"a":1}) becomes
     * {"a":1}); text with no '{' makes indexOf give -1 and substring throw
     * StringIndexOutOfBoundsException.
     */
    public String JsonFilter(String jsonstr) {
        jsonstr = jsonstr.substring(jsonstr.indexOf("{"));
        jsonstr = jsonstr.replace("\r\n", "\n");
        return jsonstr;
    }
    
    /**
     * Returns true only when the reply has status 200 and its body parses as JSON whose result
     * field is exactly "ok"; any other status, a missing result field or any exception gives
     * false.
     */
    public boolean postComment(String url,String name,String content,String usersocial,String userhead){
        boolean res=false;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            ZLog.e(TAG, "postComment->in");

            HttpPost httppost = new HttpPost(url);
            JSONObject obj=new JSONObject();  
            obj.put("username", name);//用户名  
            // Null social info and head become empty strings, so both keys are always sent.
            if( usersocial    == null )
                usersocial = "" ;
            obj.put("usersocial", usersocial);//用户社交信息  
            if( userhead    == null )
                userhead = "" ;
            obj.put("userhead", userhead);//用户头像  
            obj.put("content", content);//评论内容  
            ZLog.e(TAG, obj.toString());
            httppost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
            HttpResponse response = httpclient.execute(httppost); 
            int statusCode = response.getStatusLine().getStatusCode();
            ZLog.e(TAG, "code = "+statusCode);
            if(statusCode    == 200){    
                String rev=EntityUtils.toString(response.getEntity());
                JSONObject jsonObj=new JSONObject(rev);
                String result=jsonObj.getString("result");
                ZLog.e(TAG, "result = "+result+"ok".equals(result));
                res="ok".equals(result);
            }  
        } catch (ClientProtocolException e) {  
            ZLog.e(TAG, "异常1",e);  
        } catch (IOException e) {  
            ZLog.e(TAG, "异常2",e);  
        } catch (Exception e) {  
            ZLog.e(TAG, "异常3",e);          
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return res;
    }

}
