/*
 * Adapts the Yijifen offer wall, keeping its loader, balance and init flag in static fields so
 * that all instances share one SDK setup. Each construction sets the user tag and status, but only
 * one made while YJFFlag is false creates the EScoreWall loader. clear resets the flag so the next
 * construction rebuilds it. getPoints queries on a background thread and reports through
 * MogoOffer.pointChange, while spendPoints checks against the balance that this query last stored.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.MogoOffersManager;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.bradavo.show.CavasSdk;
import net.bradavo.show.EScoreWall;
import net.bradavo.show.core.Logger2;

/**
 * 易积分积分墙adapter
 * 
 */
public class YJFOfferAdapter extends MogoOfferAdapter {
	public static int YJFPoint;
	private static boolean YJFFlag = false;

	static EScoreWall dataLoaderForYijifenGeneral;

	public YJFOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		Logger2.info(MogoOffersUtil.ADSMOGO, "易积分 积分墙 loaded");
		CavasSdk.setUserTag(offer.key);
		CavasSdk.lastStatus = 4;
		// A failed init resets the flag so a later construction retries. If mogoOffersManager is
		// null, the flag stays set with no loader, so queryScore throws and is logged.
		if (!YJFFlag) {
			YJFFlag = true;
			try {
				if (MogoOffer.mogoOffersManager != null) {
					CavasSdk.setAppId(MogoOffersManager.keyAdMogo);
					dataLoaderForYijifenGeneral = new EScoreWall(context, null);
				}
			} catch (Exception e) {
				YJFFlag = false;
				Logger2.errorMessage(MogoOffersUtil.ADSMOGO,"易积分 积分墙 初始化失败："
						+ e.getMessage()+"  StackTrace:  "+e.getStackTrace());
			}
		}
	}

	@Deprecated
	@Override
	public void handle(Context context) {
	}

	@Override
	public void showOffer(Context context) {
		CavasSdk.startCavas(context);
	}

	@Deprecated
	@Override
	public void addPoints(Context context, int point) {
		CavasSdk.recordShow(context, point);
		MogoOffer.pointChange(context, this,offer.type, CavasSdk.getShowCount(context));
	}

	@Override
	public void clear() {
		YJFFlag = false;
	}

	@Override
	public long getPoints(final Context context, int point) {
		Logger2.info(MogoOffersUtil.ADSMOGO, "获取 易积分 积分墙 积分");
		new Thread(new Runnable() {
			public void run() {
				try {
					int point1 = dataLoaderForYijifenGeneral.queryScore();
					YJFPoint = point1;
					MogoOffer.pointChange(context,YJFOfferAdapter.this,
							offer.type, point1);
					Logger2.info(MogoOffersUtil.ADSMOGO, "易积分 通用积分墙  获取积分 adapter："+point1);
				} catch (Exception e) {
					Logger2.errorMessage(MogoOffersUtil.ADSMOGO,"易积分 积分墙,获取  积分失败："
							+ e.getMessage()+"  StackTrace:  "+e.getStackTrace());
				}
			}
		}).start();
		// Always 0; the real balance arrives later through YJFPoint and pointChange.
		return 0;
	}

	@Deprecated
	@Override
	public void spendPoints(Context context, int point) {
		System.out.println("Mogo消费积分 外"+point);
		// With YJFPoint at 50, spending 30 proceeds and spending 60 does nothing.
		if(point<=YJFPoint){
			System.out.println("Mogo消费积分 内");
			CavasSdk.canShow(context, point);
			MogoOffer.pointChange(context, this, offer.type, CavasSdk.getShowCount(context));
		}
	}
}
