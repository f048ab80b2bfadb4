/*
 * Connects the offer-wall framework to the CavasSdk wall. The first construction sets up the SDK
 * once with the manager's key. The points methods read, add and spend the SDK's show count and
 * report each new balance through MogoOffer.pointChange. The static flag is shared by all
 * instances and reset by clear(), so the next construction sets up the SDK again.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.MogoOffersManager;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.bradavo.show.CavasSdk;
import net.bradavo.show.core.Logger2;

/**
 * aduu积分墙
 *
 */
public class AduuOfferAdapter extends MogoOfferAdapter {

	/**
	 * Set by the first constructor run and cleared only by clear(); it stops the SDK setup from
	 * repeating.
	 */
	private static boolean aduuFlag = false;
	public static int aduuPoint;

	public AduuOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		Logger2.info(MogoOffersUtil.ADSMOGO, "aduu积分墙 loaded");
		if (!aduuFlag) {
			aduuFlag = true;
			try {
				// When no manager exists, setup is skipped but the flag is still set, so a later
				// instance does not retry until clear().
				if (MogoOffer.mogoOffersManager != null) {
					CavasSdk.setAppId(MogoOffersManager.keyAdMogo);
					CavasSdk.setUserTag("xxx");
					CavasSdk.lastStatus = 2;
				}
			} catch (Exception e) {
				Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "aduu积分墙 初始化失败："+e.getMessage());
			}
		}
	}

	@Deprecated
	@Override
	public void handle(Context context) {

	}

	@Override
	public long getPoints(Context activity,int point) {
		Logger2.info(MogoOffersUtil.ADSMOGO, "获取 aduu积分墙 积分");
		// Stays 0 if the SDK call throws, so a failure returns 0 and reports no change.
		int count = 0;
		try {
			count = CavasSdk.getShowCount(activity);
			// Public static cache of the last read count, overwritten again by spendPoints.
			aduuPoint = count;
			MogoOffer.pointChange(activity, this, this.offer.type, count);
		} catch (Exception e) {
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "aduu积分墙,获取"
					+ "  积分失败：" + e.getMessage());
		}
		return count;
	}
	
	@Deprecated
	@Override
	public void addPoints(Context point, int amount) {
		CavasSdk.recordShow(point, amount);
		MogoOffer.pointChange(point, this, offer.type, CavasSdk.getShowCount(point));
	}

	@Deprecated
	@Override
	public void spendPoints(Context point, int amount) {
		System.out.println("Mogo消费积分 外" + amount);
		aduuPoint = CavasSdk.getShowCount(point);
		// Spends only when the balance covers the amount; for example, a balance of 5 and an
		// amount of 8 changes nothing and reports nothing.
		if (amount <= aduuPoint) {
			System.out.println("Mogo消费积分 内");
			CavasSdk.canShow(point, amount);
			MogoOffer.pointChange(point, this, offer.type, CavasSdk.getShowCount(point));
		}
	}


	@Override
	public void showOffer(Context point) {
		try {
			Logger2.info(MogoOffersUtil.ADSMOGO, "展示aduu积分墙");
			CavasSdk.startCavas(point);
		} catch (Exception e) {
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "展示aduu积分墙失败："+e.getMessage());
		}
	}
	
	@Override
	public void clear() {
		aduuFlag = false;
		Logger2.info(MogoOffersUtil.ADSMOGO, "释放aduu积分墙");
	}

}
