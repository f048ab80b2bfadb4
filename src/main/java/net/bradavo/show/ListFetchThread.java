/*
 * Fetches the first page of the offer wall on a background thread and hands the outcome to
 * ES.handler as one Message. It starts a session, posts an encrypted and hashed request to
 * adListUrl, and parses a 200 response with ES.parseWallList. On success it adds the points start
 * value saved in OfferConfig. The message's what, arg1 and obj tell the handler which of three
 * outcomes occurred.
 */
package net.bradavo.show;

import android.os.Message;

import com.adsmogo.offers.util.MogoOffersUtil;
import com.onekchi.escore.encrypt.EncryptUtil;
import com.onekchi.escore.util.MD5;

import java.util.ArrayList;
import java.util.List;

import net.bradavo.show.core.Logger2;
import net.bradavo.show.model.AdItem;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class ListFetchThread extends Thread {

	final EScoreWall ES;
	
	
	
	ListFetchThread(EScoreWall eSCoreWall) {
		ES = eSCoreWall;
	}



	@Override
	public void run() {
		
		// These defaults describe failure (what -1, arg1 -1, obj null) and stay in place unless a
		// branch below replaces them.
		Message msg = new Message();
		msg.what = -1;
		msg.arg1 = -1;
		msg.obj = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		try {
			
			// 取得SessionId
			ES.initSession();

			// sid and requestOK are sent empty and pageNo is fixed at 1. time is ES.formatTime of
			// the current clock.
			String orignal = "yjf_version=" + EScoreWall.sdkVersion
					+ "&sid=&uuid=" + EScoreWall.uuid
					+ "&pageNo=1&channel=mogo&wallType=1&uiType=1&typeId=" + EScoreWall.categoryId
					+ "&requestOK=&time="
					+ ES.formatTime(System.currentTimeMillis());

			params.add(new BasicNameValuePair("o",
					EncryptUtil.encode(orignal, ES.encryptKey)));
			params.add(new BasicNameValuePair("m", MD5
					.encode(orignal)));
			params.addAll(ES.commonParams);

			HttpPost post = EScoreWall.httpHelper.buildPost(ES.adListUrl, params);
			HttpResponse response = ES.httpClient.execute(post);
			HttpEntity entity = response.getEntity();
			int errorCode = response.getStatusLine().getStatusCode();
			// A 200 with no entity is handled like any other failure.
			if (errorCode == 200 && entity != null) {
			
				String entityString = EntityUtils.toString(entity);
				List<AdItem> offerList= ES.parseWallList(entityString);
				// 读取 pointStart
				OfferConfig config=new OfferConfig(ES.context);
				// arg1 carries the integer stored under "ps" in OfferConfig, read only after
				// parsing succeeds.
				int pointStart=config.getInt("ps");
				msg.what=1;
				msg.obj=offerList;
				msg.arg1=pointStart;
			} else {
				// For a non-200 reply, arg1 holds the HTTP status code, for example 500, and obj
				// stays null.
				msg.what = -1;
				msg.arg1 = errorCode;
				msg.obj = null;
			}

		} catch (Exception e) {
			// On an exception what and arg1 stay -1 and obj carries the exception. This lets the
			// handler tell it apart from an HTTP failure, where obj is null.
			msg.obj = e;
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "易积分 通用积分墙 获取积分墙列表失败：" + e.getMessage()
					+ "  StackTrace:  ");
			e.printStackTrace();
		}

		// Sent on both the success and failure paths, so each run delivers one message.
		ES.handler.sendMessage(msg);

		// No Runnable was given to this Thread, so super.run() does nothing.
		super.run();
	}
	

}
