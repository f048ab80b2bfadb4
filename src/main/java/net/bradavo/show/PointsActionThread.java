/*
 * Sends three follow-up reports for one offer in sequence on a background thread. The first is a
 * monitor POST with ac=2, the second a GET to actionLogUrl with the device IMEI, offer id and
 * package name, and the third a POST with ac=4 to addScoreUrl. Each step has its own try block, so
 * a failure is logged and the next step still runs. The two POSTs use the same scheme as the other
 * wall threads: plain query text encrypted as "o", its MD5 as "m", plus ES.commonParams.
 */
package net.bradavo.show;

import com.adsmogo.offers.util.GetUserInfo;
import com.adsmogo.offers.util.MogoOffersUtil;
import com.onekchi.escore.encrypt.EncryptUtil;
import com.onekchi.escore.util.MD5;

import java.util.ArrayList;
import java.util.List;

import net.bradavo.show.core.Logger2;
import net.bradavo.show.model.AdItem;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class PointsActionThread extends Thread {

	final EScoreWall ES;
	
	AdItem offer;
	

	PointsActionThread(EScoreWall eSCoreWall, AdItem offer) {
		ES = eSCoreWall;
		this.offer=offer;
		
	}



	@Override
	public void run() {

		Logger2.info(
				MogoOffersUtil.ADSMOGO,
				"易积分 通用积分墙"+"  发送增加积分动作 "+"线程 run ");
		
		try {

			Logger2.info(
					MogoOffersUtil.ADSMOGO,
					"易积分 通用积分墙"+"  发送启动动作 ");
			
			// Same layout as the download and install reports, with ac=2.
			final String actionMonitorStart = "yjf_version="
			            +EScoreWall.sdkVersion 
						+ "&uuid="+EScoreWall.uuid 
						+ "&id="+offer.appId
						+ "&ownerId=" + offer.ownerId 
						+ "&sid=" + EScoreWall.sessionId 
						+ "&ac=2&osc=0&wallType=1&banner_WallType=1"
						;
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();		
			
			params.add(new BasicNameValuePair("o", EncryptUtil
					.encode(actionMonitorStart, ES.encryptKey)));
			params.add(new BasicNameValuePair("m", MD5
					.encode(actionMonitorStart)));
			
			params.addAll(ES.commonParams);	
			HttpPost post = EScoreWall.httpHelper.buildPost(ES.wallMonitorUrl,
					params);
			// The response is read only to release the connection. Only a thrown exception counts as
			// failure.
			EntityUtils.toString(ES.httpClient.execute(post).getEntity());
			
		} catch (Exception e) {
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO,
					"易积分 通用积分墙" + " 发送 启动 动作 失败" + e.getMessage()
							+ "  StackTrace:  ");
			e.printStackTrace();
		}
		
		try{
				
			Logger2.info(
					MogoOffersUtil.ADSMOGO,
					"易积分 通用积分墙"+"  发送秘密动作 ");
			
				// Sent as a plain GET query, outside the encrypted o/m scheme, with only the IMEI
				// from GetUserInfo, a fixed channel, the offer id and the package name.
				String secret = "imei="+GetUserInfo.getImei(ES.context)+"&channel=yjf_sdk"+"&adId="+offer.appId+"&apkName="+offer.packageName;
				HttpGet  get = new HttpGet(ES.actionLogUrl+"?"+secret);
				Logger2.info(MogoOffersUtil.ADSMOGO, "秘密 url" + get.getURI());
				// The body is read only to release the connection, and any reply counts as success
				// here.
				EntityUtils.toString(ES.httpClient.execute(get).getEntity());

			}catch (Exception e) {
				Logger2.errorMessage(MogoOffersUtil.ADSMOGO,
						"易积分 通用积分墙" + " 发送  秘密  动作 失败" + e.getMessage());
				e.printStackTrace();
			}
		
		
		
		
		//add score
		try{							
			Logger2.info(
					MogoOffersUtil.ADSMOGO,
					"易积分 通用积分墙"+"  发送 加分 动作 ");
			
	
			// 加分
			String orignalFinish = 
					"yjf_version=" + EScoreWall.sdkVersion
					+ "&uuid=" + EScoreWall.uuid 
					+ "&ownerId=" + offer.ownerId 
					+ "&id="+offer.appId
					+ "&sid=" + EScoreWall.sessionId 
					+ "&ac=4&channel=yjf_sdk&installType=1&wallType=1"
					+ "&appId=" + EScoreWall.appId 
					+ "&way=1&banner_WallType=1";	
	
			HttpPost postFinish = null;
			// This text also carries EScoreWall.appId next to the offer's id, plus installType and
			// way fields the monitor reports lack.
			List<NameValuePair> paramsFinish = new ArrayList<NameValuePair>();

			paramsFinish.add(new BasicNameValuePair("o", EncryptUtil
								.encode(orignalFinish, ES.encryptKey)));
	
			paramsFinish.add(new BasicNameValuePair("m", MD5
								.encode(orignalFinish)));
	
			// open3 is added after o and m, so it is not part of the encrypted or hashed text.
			paramsFinish.add(new BasicNameValuePair("open3", "--"));
			paramsFinish.addAll(ES.commonParams);
	
			postFinish = EScoreWall.httpHelper.buildPost(ES.addScoreUrl,
					paramsFinish);
			// The parameters are UTF-8 URL-encoded here only to build this log line. This does not
			// change what postFinish sends.
			Logger2.info(MogoOffersUtil.ADSMOGO, "加分 url" + postFinish.getURI() + "?"
					+ URLEncodedUtils.format(paramsFinish, "UTF-8"));
			EntityUtils.toString(ES.httpClient.execute(postFinish).getEntity());

		} catch (Exception e) {
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO,
					"易积分 通用积分墙"+  " 发送  加分  动作 失败" + e.getMessage());
			e.printStackTrace();
		}
		
		// No Runnable was given to this Thread, so super.run() does nothing.
		super.run();
	}

}
