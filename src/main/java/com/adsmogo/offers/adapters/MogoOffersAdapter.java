/*
 * Drives the CavasSdk wall for the framework's own offer type. The first construction sets the
 * SDK's app id from the manager key. The points methods read, add and spend the SDK's show count
 * and report each new balance to MogoOffer.pointChange. The static mogoFlag is shared by all
 * instances and reset by clear(), so setup happens once per clear cycle. Every construction also
 * resets CavasSdk.lastStatus, a static value the aduu adapter sets too.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;
import android.util.Log;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.MogoOffersManager;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.bradavo.show.CavasSdk;
import net.bradavo.show.core.Logger2;

/**
 * 自动配置积分墙
 *
 */
public class MogoOffersAdapter extends MogoOfferAdapter {


	private static boolean mogoFlag = false;
	public static int mogoPoint;
 	
	
	
    public MogoOffersAdapter(Context context, Offer ration) {
        super(context, ration);
        CavasSdk.lastStatus = 0;
        Logger2.info(MogoOffersUtil.ADSMOGO, "自动配置积分墙 loaded");
        // The flag is set whether or not setup ran, so a missing manager is not retried until
        // clear().
        if (!mogoFlag) {
        	try {
        		if (MogoOffer.mogoOffersManager != null) {
        			CavasSdk.setAppId(MogoOffersManager.keyAdMogo);
				}
			} catch (Exception e) {
				Log.w(MogoOffersUtil.ADSMOGO,"请检查您MogoID填写是否正确");
			}
        	mogoFlag = true;
		}
    }

    @Override
    public void handle(Context context) {
    	
    }
	@Override
	public long getPoints(Context point, int type) {
		int count = CavasSdk.getShowCount(point);
		// Cached as the last read balance.
		mogoPoint = count;
		Logger2.info(MogoOffersUtil.ADSMOGO, "自动配置积分墙 获取积分");			
        MogoOffer.pointChange(point, this, offer.type, count);
		return count;
	}

	@Override
	public void showOffer(Context point) {
		Logger2.info(MogoOffersUtil.ADSMOGO, "展示 自动配置积分墙 ");
		CavasSdk.startCavas(point);
	}
	@Override
	public void addPoints(Context point, int amount) {
		// Records the added amount in the SDK, then reports the balance re-read from it.
		CavasSdk.recordShow(point, amount);
		MogoOffer.pointChange(point, this, offer.type, CavasSdk.getShowCount(point));
	}
	
	@Override
	public void spendPoints(Context point, int amount) {
		System.out.println("Mogo消费积分 外"+amount);
		mogoPoint = CavasSdk.getShowCount(point);
		// Spends only when the balance covers the amount; for example, with 10 points, spending 10
		// leaves 0, while spending 11 changes nothing.
		if (amount <= mogoPoint) {
			System.out.println("Mogo消费积分 内");
			CavasSdk.canShow(point, amount);
			MogoOffer.pointChange(point, this, offer.type, CavasSdk.getShowCount(point));
		}	
	}


	@Override
	public void clear() {
		Logger2.info(MogoOffersUtil.ADSMOGO, "释放 自动配置积分墙 ");
		mogoFlag = false;
	}

	
}
