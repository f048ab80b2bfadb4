/*
 * Wraps the Wanpu offer wall behind the MogoOfferAdapter interface. The constructor obtains an
 * AppConnect instance keyed by offer.key, showOffer opens the wall, and getPoints asks AppConnect
 * to report the balance back to this object as its UpdatePointsNotifier. The balance reaches the
 * rest of the program through getUpdatePoints, which caches it and forwards it to
 * MogoOffer.pointChange. After clear closes the connection, calls that use appConnect throw and
 * are only logged.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.bradavo.show.core.Logger2;

/**
 * 万普积分墙adapter
 *
 */
public class WanpuOfferAdapter extends MogoOfferAdapter implements
		UpdatePointsNotifier {

	private Offer offer;

	private AppConnect appConnect;

	/**
	 * Last balance delivered by getUpdatePoints; it stays 0 until the first callback arrives.
	 */
	public int wanpuPoints;

	public WanpuOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		Logger2.info(MogoOffersUtil.ADSMOGO, "万谱积分墙"
				+ " loaded");
		this.offer = offer;
		if (appConnect == null) {
			try {
				appConnect = AppConnect.getInstance(offer.key, "WAPS", context);
			} catch (Exception e) {
				Logger2.errorMessage(MogoOffersUtil.ADSMOGO,"万谱积分墙 初始化失败："
						+ e.getMessage());
			}
		}
	}

	@Override
	public void showOffer(Context context) {
		Logger2.info(MogoOffersUtil.ADSMOGO, "万谱积分墙 展示积分墙");
		try {
			appConnect.showOffers(context);
		} catch (Exception e) {
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO,"万谱积分墙 展示积分墙失败："
					+ e.getMessage());
		}
	}

	@Override
	public long getPoints(Context context, int type) {
		Logger2.info(MogoOffersUtil.ADSMOGO, "万谱积分墙 获取积分");
		try {
			appConnect.getPoints(this);
		} catch (Exception e) {
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO,"万谱积分墙 获取积分失败："
					+ e.getMessage());
		}
		// Returns whatever the field holds when this method returns, which is the value last set
		// by getUpdatePoints rather than necessarily the one just requested.
		return wanpuPoints;
	}

	@Override
	public void getUpdatePoints(String pointName, int points) {
		this.wanpuPoints = points;
		MogoOffer.pointChange(context, this,offer.type, wanpuPoints);
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		Logger2.warn(MogoOffersUtil.ADSMOGO, "万普更新积分失败");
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
		if (appConnect != null) {
			appConnect.close();
			appConnect = null;
		}
		Logger2.info(MogoOffersUtil.ADSMOGO, "释放万普积分墙");
	}

	@Deprecated
	@Override
	public void handle(Context context) {
	}

}
