/*
 * Reports the install-and-open event with ac=1 for one offer to the wall's monitor URL. When that
 * request completes without an exception, it starts a PointsActionThread for the same offer, which
 * sends the follow-up reports.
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

class InstallOpenThread extends Thread {

	final EScoreWall ES;
	
	AdItem offer;
	

	InstallOpenThread(EScoreWall eSCoreWall, AdItem offer) {
		ES = eSCoreWall;
		this.offer=offer;
		
	}



	@Override
	public void run() {

		Logger2.info(
				MogoOffersUtil.ADSMOGO,
				"易积分 通用积分墙"+"  发送安装并打开  动作  "+"线程 run ");
		
		// Monitor request with ac=1. The response is read only to release the connection.
		try {
			
			// Same layout as the download report, differing only in ac=1.
			final String actionMonitorStart = "yjf_version="
		            +EScoreWall.sdkVersion 
					+ "&uuid="+EScoreWall.uuid 
					+ "&id="+offer.appId
					+ "&ownerId=" + offer.ownerId 
					+ "&sid=" + EScoreWall.sessionId 
					+ "&ac=1&osc=0&wallType=1&banner_WallType=1"
					;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("o", EncryptUtil
					.encode(actionMonitorStart, ES.encryptKey)));
			params.add(new BasicNameValuePair("m", MD5
					.encode(actionMonitorStart)));
			params.addAll(ES.commonParams);
			
			HttpPost post = EScoreWall.httpHelper.buildPost(ES.wallMonitorUrl,
					params);
			EntityUtils.toString(ES.httpClient.execute(post).getEntity());
			
			
			// Reached only if the POST and body read did not throw. On failure no points thread
			// starts, so none of the later reports for this offer are sent.
			new PointsActionThread(ES,offer).start();
			
		} catch (Exception e) {
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO,
					"易积分 通用积分墙" + " 发送 安装 动作 失败" + e.getMessage()
							+ "  StackTrace:  ");
			e.printStackTrace();
		}
		
		
		// No Runnable was given to this Thread, so super.run() does nothing.
		super.run();
	}

}
