/*
 * Binds the offer-wall framework to an OManager SDK object created from the offer's key. Checking
 * the balance, spending and opening the wall are all asynchronous: each method installs a listener
 * and then starts the SDK request. The listeners report balances later through
 * MogoOffer.pointChange, using the context given at construction. getPoints therefore always
 * returns 0, and the real balance arrives only through the callback. Handling and adding points
 * are empty.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import cn.domob.data.OErrorInfo;
import cn.domob.data.OManager;
import cn.domob.data.OManager.AddWallListener;
import cn.domob.data.OManager.CheckPointsListener;
import cn.domob.data.OManager.ConsumeListener;
import cn.domob.data.OManager.ConsumeStatus;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.bradavo.show.core.Logger2;

public class DomobAdapter extends MogoOfferAdapter {

	/**
	 * Null if the SDK constructor threw. Every later method then fails inside its try block and
	 * only logs the error.
	 */
	private OManager mDomobOfferWallManager;

	public DomobAdapter(Context context, Offer offer) {
		super(context, offer);
		try {
			mDomobOfferWallManager = new OManager(context, offer.key);
			Logger2.info(MogoOffersUtil.ADSMOGO, "多盟积分墙初始化");
		} catch (Exception e) {
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "多盟积分墙初始化失败:" + e.getMessage());
		}
	}

	@Deprecated
	@Override
	public void handle(Context context) {

	}

	@Deprecated
	@Override
	public void addPoints(Context point, int amount) {

	}

	@Override
	public long getPoints(final Context point, final int type) {
		try {
			// Installed before checkPoints() so that the reply has a receiver.
			mDomobOfferWallManager.setCheckPointsListener(new CheckPointsListener() {

				@Override
				public void onCheckPointsSucess(int myScore, int adScore) {
					// Reports myScore as the new balance, passing the adapter's stored context
					// rather than the caller's.
					MogoOffer.pointChange(context, DomobAdapter.this, offer.type, myScore);
					Logger2.info(MogoOffersUtil.ADSMOGO, "多盟积分墙获取积分成功，score:" + myScore);
				}

				@Override
				public void onCheckPointsFailed(OErrorInfo arg0) {
					Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "多盟积分墙获取积分失败:" + arg0.toString());
				}
			});
			mDomobOfferWallManager.checkPoints();
		} catch (Exception e) {
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "多盟积分墙获取积分失败:" + e.getMessage());
		}
		// Always 0, because the balance is delivered by the listener above after this method has
		// returned.
		return 0;
	}

	@Deprecated
	@Override
	public void spendPoints(Context point, int amount) {
		try {
			// Every status reports the balance the server gives; OUT_OF_POINT and ORDER_REPEAT
			// leave it as it was.
			mDomobOfferWallManager.consumePoints(amount, new ConsumeListener() {

				@Override
				public void onConsumeSucess(int points, int balance, ConsumeStatus status) {
					// Reports the balance from the callback, not points, so the framework sees the
					// amount left after spending.
					MogoOffer.pointChange(context, DomobAdapter.this, offer.type, balance);
					Logger2.info(MogoOffersUtil.ADSMOGO, "多盟积分墙消费积分:" + status + ", balance:" + balance);
				}

				@Override
				public void onConsumeFailed(OErrorInfo arg0) {
					Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "多盟积分墙消费积分失败:" + arg0.toString());
				}
			});
		} catch (Exception e) {
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "多盟积分墙消费积分失败:" + e.getMessage());
		}
	}

	@Override
	public void showOffer(Context context) {
		try {

			// These callbacks only log; opening or closing the wall reports no balance.
			mDomobOfferWallManager.setAddWallListener(new AddWallListener() {

				@Override
				public void onAddWallSucess() {
					Logger2.info(MogoOffersUtil.ADSMOGO, "多盟积分墙打开成功");
				}

				@Override
				public void onAddWallFailed(OErrorInfo arg0) {
					Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "多盟积分墙打开失败:" + arg0.toString());
				}

				@Override
				public void onAddWallClose() {
					Logger2.info(MogoOffersUtil.ADSMOGO, "多盟积分墙关闭");
				}
			});
			// Starts the wall load; success, failure and close arrive later through the listener
			// installed above.
			mDomobOfferWallManager.loadOfferWall();
		} catch (Exception e) {
			Logger2.errorMessage(MogoOffersUtil.ADSMOGO, "多盟积分墙打开失败:" + e.getMessage());
		}
	}

	@Override
	public void clear() {
		Logger2.info(MogoOffersUtil.ADSMOGO, "释放多盟积分墙");
	}

}
