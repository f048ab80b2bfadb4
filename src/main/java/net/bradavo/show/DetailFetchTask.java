/*
 * Fetches one ad's detail record over HTTP on whichever thread runs it, then reports back through
 * the owning manager's handler. A 200 body is parsed by the owner's parseAdDetail, and the
 * ServerInfo is posted as message what 1. A non-200 status or an I/O failure posts an empty
 * message with what -1.
 */
package net.bradavo.show;

import android.os.Message;

import java.io.IOException;

import net.bradavo.show.model.ServerInfo;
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

/**
 * Asynchronously fetch the application details
 * 
 */
class DetailFetchTask implements Runnable {
	final AdWallManager   owner;
	private final String adId;

	/**
	 * Instantiates a new ad fetcher task.
	 * 
	 */
	DetailFetchTask(AdWallManager owner, String adId) {
		this.owner = owner;
		this.adId = adId;
	}

	/**
	 * Get the request ad detail.
	 */
	public void run() {
		HttpClient httpClient;
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) 
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		httpClient = new DefaultHttpClient(httpParameters);

		// create param's request
		String DESC_URL = String.format(AdWallManager.APPDETAIL_URL, CavasSdk.appId, OfferController.deviceId,
				AdWallManager.PARTNER_ID, AdWallManager.API_VERSION,
				adId);
		// Only spaces in the formatted URL are encoded to %20. Other characters in the ad id pass
		// through as formatted.
		DESC_URL=DESC_URL.replace(" ", "%20");

		HttpGet httpGet = new HttpGet(DESC_URL);
			

		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			StatusLine st = httpResponse.getStatusLine();
			int code = st.getStatusCode();
			// A 200 response with no entity matches neither branch, so no message is posted then.
			if(code!=HttpStatus.SC_OK)
			{
				owner.handler.sendEmptyMessage(-1);
			} else if (httpEntity!=null) {				
				String resp =  EntityUtils.toString(httpEntity);
				Logger2.verbose("offer", resp);
				ServerInfo mServerInfo = owner.parseAdDetail(resp);	
				        Message msg = new Message(); 
					    msg.what = 1; 
		                msg.obj = mServerInfo;                 
		                owner.handler.sendMessage(msg); 		                
			} 
		} catch (ClientProtocolException cpe) {
			// ClientProtocolException extends IOException, so it must be caught first. Both
			// clauses report the same -1 message.
			owner.handler.sendEmptyMessage(-1);
			Logger2.error(RegionUtils.logTag,
					"Caught ClientProtocolException in getAd()", cpe);

		} catch (IOException ioe) {
		    owner.handler.sendEmptyMessage(-1);
			Logger2.error(RegionUtils.logTag, "Caught IOException in getAd()",
					ioe);

		} finally {
			// Runs on success and failure alike. Each run builds its own client, so this frees
			// only the connection this run opened.
			httpClient.getConnectionManager().shutdown();
		}
		Logger2.errorMessage("finish", "finish");
	}

}
