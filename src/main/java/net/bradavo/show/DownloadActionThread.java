/*
 * Reports a download event for one offer to the wall's monitor URL on a background thread. The
 * plain query text is sent twice: encrypted with the wall's encryptKey as parameter "o" and as an
 * MD5 digest in "m", followed by the wall's common parameters.
 */
package net.bradavo.show;

import com.adsmogo.offers.util.MogoOffersUtil;
import com.onekchi.escore.encrypt.EncryptUtil;
import com.onekchi.escore.util.MD5;

import java.util.ArrayList;
import java.util.List;

import net.bradavo.show.core.Logger2;
import net.bradavo.show.model.AdItem;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class DownloadActionThread extends Thread {

	/**
	 * Supplies the key, monitor URL, HTTP client and common parameters. Version, uuid and session
	 * come from EScoreWall statics instead.
	 */
	final EScoreWall ES;
	
	AdItem offer;
	

	DownloadActionThread(EScoreWall eSCoreWall, AdItem offer) {
		ES = eSCoreWall;
		this.offer=offer;
		
	}



	@Override
	public void run() {

		Logger2.info(
				MogoOffersUtil.ADSMOGO,
				"易积分 通用积分墙"+"  发送下载 动作 "+"线程 run ");
		
		
		// Sends a single monitor request with ac=0. The response is read only to release the
		// connection, and a failure is only logged, with no retry.
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();	
			// sid takes whatever EScoreWall.sessionId holds when this string is built, not when
			// the thread was created.
			final String actionMonitorStart = "yjf_version="
		            +EScoreWall.sdkVersion 
					+ "&uuid="+EScoreWall.uuid 
					+ "&id="+offer.appId
					+ "&ownerId=" + offer.ownerId 
					+ "&sid=" + EScoreWall.sessionId 
					+ "&ac=0&osc=0&wallType=1&banner_WallType=1"
					;
			params.add(new BasicNameValuePair("o", EncryptUtil
					.encode(actionMonitorStart, ES.encryptKey)));
			params.add(new BasicNameValuePair("m", MD5
					.encode(actionMonitorStart)));
			
			params.addAll(ES.commonParams);	
			HttpPost post = EScoreWall.httpHelper.buildPost(ES.wallMonitorUrl,
					params);
			EntityUtils.toString(ES.httpClient.execute(post).getEntity());
			
		} catch (Exception e) {
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO,
					"易积分 通用积分墙" + " 发送 下载 动作 失败" + e.getMessage()
							+ "  StackTrace:  ");
			e.printStackTrace();
		}
		
		// No Runnable was given to this Thread, so super.run() does nothing.
		super.run();
	}

}
