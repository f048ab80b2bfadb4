/*
 * Adapts the Youmi offer wall. offer.key holds a JSON object whose AppKey and SecretKey entries
 * initialise AdManager, and the static isLoaded flag limits that setup and onAppLaunch to one run
 * until clear calls onAppExit and resets it. showOffer opens the wall, while getPoints queries the
 * balance synchronously, pushes it to MogoOffer.pointChange and returns it.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.bradavo.show.core.Logger2;
import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsManager;

import org.json.JSONObject;

/**
 * 有米积分墙adapter
 * 
 */
public class YoumiOfferAdapter extends MogoOfferAdapter {

	private static boolean isLoaded = false;

	private String AppID;

	private String AppSecret;

	public YoumiOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		Logger2.info(MogoOffersUtil.ADSMOGO, "有米积分墙" + " loaded");

		AppID = getIdOrKey(offer.key, "AppKey");
		AppSecret = getIdOrKey(offer.key, "SecretKey");
		try {
			// isLoaded is set only after both calls succeed, so an exception leaves it false and
			// the next construction retries.
			if (!isLoaded) {
				AdManager.getInstance(context).init(AppID, AppSecret, false);
				OffersManager.getInstance(context).onAppLaunch();
				isLoaded = true;
			}
		} catch (Exception e) {
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO,"有米积分墙初始化失败："+e.getMessage());
		}
	}

	@Override
	public void showOffer(Context context) {
		Logger2.info(MogoOffersUtil.ADSMOGO, "展示有米积分墙");
		try {
			OffersManager.getInstance(context).showOffersWall();
		} catch (Exception e) {
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO,"有米 展示积分墙失败："
					+ e.getMessage());
		}
	}

	@Override
	public long getPoints(Context context, int type) {
		Logger2.info(MogoOffersUtil.ADSMOGO, "有米 获取 积分");
		// Stays 0 if the query throws, and in that case pointChange is skipped.
		int points = 0;
		try {
			points = PointsManager.getInstance(context).queryPoints();
			MogoOffer.pointChange(context, this,offer.type, points);
		} catch (Exception e) {
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO,"有米 获取 积分失败; "
					+ e.getMessage());
		}
		return points;
	}

	@Deprecated
	@Override
	public void addPoints(Context context, int point) {
	}

	@Deprecated
	@Override
	public void spendPoints(Context context, int point) {
	}

	@Override
	public void clear() {
		OffersManager.getInstance(context).onAppExit();
		isLoaded = false;
		Logger2.info(MogoOffersUtil.ADSMOGO, "释放有米积分墙");
	}

	@Deprecated
	@Override
	public void handle(Context context) {
	}

	/**
	 * Parses idKey as JSON and reads one string field: {"AppKey":"a1"} with name AppKey gives a1.
	 * Malformed JSON or a missing field is logged and yields an empty string.
	 */
	public String getIdOrKey(String idKey, String name) {
		JSONObject result = null;
		String k = "";
		try {
			result = new JSONObject(idKey);
			k = result.getString(name);
		} catch (Exception e) {
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO,"有米 " +
					 "请检查您积分墙ID填写是否正确; "
					+ e.getMessage());
		}
		return k;
	}
}
