/*
 * Downloads the ad list on a background thread and delivers the result, or the failure, to the
 * owning manager's handler. The URL is filled from the SDK and OfferController static fields, and
 * the request uses 30-second connect and read timeouts. A 200 body goes through the owner's
 * parseAdList, which filters and sorts the entries. Success posts what 1 with the list in obj and
 * the stored "ps" config value in arg1; failures post what -1.
 */
package net.bradavo.show;

import android.os.Bundle;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;

import net.bradavo.show.model.AdItem;
import net.bradavo.show.core.Logger2;
import net.bradavo.show.core.RegionUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

class ListFetchTask implements Runnable {
	final AdWallManager owner;
	ListFetchTask(AdWallManager owner){this.owner=owner;}
	public void run() {
		HttpClient httpClient;
		ArrayList<AdItem> msgList;
		
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) 
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		
		httpClient = new DefaultHttpClient(httpParameters);
		// create param's request
		String LIST_URL = String.format(AdWallManager.APPLIST_URL, CavasSdk.appId, 
				OfferController.deviceId, AdWallManager.PARTNER_ID, AdWallManager.API_VERSION,
				OfferController.androidId,OfferController.subscriberId,OfferController.deviceModel,
				"","",""
				, OfferController.appId
				, OfferController.province        
		);
		// Only spaces in the inserted values are encoded to %20. Every other character stays as
		// String.format wrote it.
		LIST_URL=LIST_URL.replace(" ", "%20");
		
        HttpGet httpGet = new HttpGet(LIST_URL);  
        try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			StatusLine st = httpResponse.getStatusLine();

			int code = st.getStatusCode();
			Logger2.verbose("offer", code);

			if (code!=HttpStatus.SC_OK) {
				Message mgs = new Message();
				mgs.what = -1;
				// Here arg1 carries the HTTP status, for example 404. The exception paths below
				// put -1 there, so a receiver can tell a server refusal from a transport failure.
				mgs.arg1 = code;
				mgs.obj = null;
				owner.handler.sendMessage(mgs);
			} else if (httpEntity!=null) {				
				String resp =  EntityUtils.toString(httpEntity);
				Logger2.verbose("offer", resp);
				
				msgList = owner.parseAdList(resp);
				// action when get ad succeed
				OfferConfig config = new OfferConfig(owner.context); 				
				// Read after parsing and passed through unchanged as arg1 of the success message.
				int serverTime = config.getInt("ps");

				     Message msg1 = new Message(); 

			          if (Logger2.enabled) {
			              String strUrl = AdWallManager.APPLIST_URL;
			              String[] ix = strUrl.split("/");
			              String endUrl;
			              if (ix.length > 2) {
			                  endUrl = ix[2];
			              } else {
			                  endUrl = "";
			              }
			              Bundle b = new Bundle();

			              
			              b.putString("ServerURL", endUrl);
			              // The bundle is attached only when logging is enabled, so a receiver
			              // cannot count on ServerURL otherwise.
			              msg1.setData(b);
			          }					           
			          msg1.what = 1; 
			          msg1.obj = msgList; 
			          msg1.arg1 = serverTime;
			          owner.handler.sendMessage(msg1); 			          
			          
			}			
		} catch (ClientProtocolException cpe) {
			Message mgs = new Message();
			mgs.what = -1;
			mgs.arg1 = -1;
			// The exception travels in obj so the handler can inspect the cause.
			mgs.obj = cpe;
			owner.handler.sendMessage(mgs);			
			Logger2.error(RegionUtils.logTag, "Caught ClientProtocolException in getAd()", cpe);

		} catch (IOException ioe) {
			Message mgs = new Message();
			mgs.what = -1;
			mgs.arg1 = -1;
			mgs.obj = ioe;
			owner.handler.sendMessage(mgs);		
			Logger2.error(RegionUtils.logTag, "Caught IOException in getAd()", ioe);

		} catch (Exception e) {
		    // Catches anything else thrown while parsing the body or reading the config, and
		    // reports it the same way as I/O failures.
		    Message mgs = new Message();
            mgs.what = -1;
            mgs.arg1 = -1;
            mgs.obj = e;
            owner.handler.sendMessage(mgs);     
            Logger2.error(RegionUtils.logTag, "Caught IOException in getAd()", e);
		} finally {
			// Shuts down this run's own client whether the request succeeded or failed.
			httpClient.getConnectionManager().shutdown();
		}
		Logger2.errorMessage("finish", "finish");
	}
}
