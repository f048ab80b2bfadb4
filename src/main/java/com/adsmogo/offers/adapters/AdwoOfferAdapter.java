/*
 * Wraps a ZkmmAppOffer instance obtained from the offer's key. The constructor gets the instance
 * and installs a listener, showOffer opens the wall, getPoints reads the total virtual currency,
 * and clear dismisses its dialog and destroys it. The static isOpenOffer flag is shared by all
 * instances and is set once the SDK reports a received ad; getPoints reports balances to
 * MogoOffer.pointChange only after that. Adding and spending points do nothing here.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;
import com.zkmm.appoffer.OfferListener;
import com.zkmm.appoffer.ZkmmAppOffer;

import net.bradavo.show.core.Logger2;

/*
 * Adwo（安沃）积分墙
 */
public class AdwoOfferAdapter extends MogoOfferAdapter {

	private ZkmmAppOffer appOffer;

	/**
	 * This class never resets the flag, so once any instance receives an ad, later instances
	 * report balances too.
	 */
	static boolean isOpenOffer = false;

	public AdwoOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		Logger2.info(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙 loaded");

		try {
			appOffer = ZkmmAppOffer.getInstance(context, offer.key);
			appOffer.setOfferListener(new OfferListener() {

				@Override
				public void onReceiveAd() {
					isOpenOffer = true;
				}

				@Override
				public void onFailedToReceiveAd() {
					Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙，打开失败,两次打开需要间隔60s");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙，初始化错误："+e.getMessage());
		}

	}

	@Deprecated
	@Override
	public void handle(Context context) {
		// ignore
	}

	@Deprecated
	@Override
	public void addPoints(Context point, int amount) {

	}

	@Override
	public long getPoints(Context point, int type) {
		Logger2.info(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙 获取积分");
		// The value that was read is returned even while isOpenOffer is false; only the
		// pointChange report is held back. A failure returns 0.
		int ints = 0;
		try {
			ints = appOffer.getTotalOfferVirtualCurrency(point);
			if (isOpenOffer) {
				System.out.println("安沃获取的分数:" + ints);
				MogoOffer.pointChange(point, this, this.offer.type, ints);
			}

		} catch (Exception e) {
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙，获取积分失败："+e.getMessage());
		}
		return ints;
	}

	@Override
	public void showOffer(Context context) {
		Logger2.info(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙 展示积分墙");
		try {							
			appOffer.showOffer(this.context);					
		} catch (Exception e) {			
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙，展示失败："+e.getMessage());
		}
	}

	@Deprecated
	@Override
	public void spendPoints(Context con, int amount) {

	}

	@Override
	public void clear() {
		Logger2.info(MogoOffersUtil.ADSMOGO, "释放安沃积分墙");
		// The null check and the reset make a repeated clear() do nothing. Afterwards, calls on
		// appOffer in getPoints and showOffer throw, and the exception is caught and logged.
		if (appOffer != null) {
			appOffer.dismissProgressDialog();
			appOffer.destroy();
			appOffer = null;
		}
	}

}
