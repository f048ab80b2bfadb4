package cn.domob.data;

import android.content.Context;

/**
 * The offer wall's public face: shows the wall, checks and spends the user's points, for the
 * publisher key it is made with. The context must be an Activity, as the wall opens in a dialog.
 */
public class OManager {

	/** Another server address for the requests that take one; none by default. */
	static String endpoint;

	private final AdManagerImpl impl;
	private CheckPointsListener checkPointsListener;

	public interface AddWallListener {
		void onAddWallSucess();

		void onAddWallFailed(OErrorInfo error);

		void onAddWallClose();
	}

	public interface CheckPointsListener {
		void onCheckPointsSucess(int myScore, int limit);

		void onCheckPointsFailed(OErrorInfo error);
	}

	public interface ConsumeListener {
		/** Called for every status the server gives, SUCCEED or not. */
		void onConsumeSucess(int points, int balance, ConsumeStatus status);

		void onConsumeFailed(OErrorInfo error);
	}

	public interface AddVideoWallListener {
		/** A video offer is cached and ready, at cacheUri. */
		void onAddVideoWallSucess(String cacheUri);
	}

	public interface CacheVideoAdListener {
		void onCacheVideoSucess();
	}

	public enum ConsumeStatus {
		NONE, SUCCEED, OUT_OF_POINT, ORDER_REPEAT
	}

	public OManager(Context context, String publisherKey) {
		impl = new AdManagerImpl(context, publisherKey, null);
	}

	static String getEndpoint() {
		return endpoint;
	}

	public void setAddWallListener(AddWallListener listener) {
		impl.setAddWallListener(listener);
	}

	public void loadOfferWall() {
		impl.requestAddWall(impl.getAddWallListener());
	}

	public void setCheckPointsListener(CheckPointsListener listener) {
		checkPointsListener = listener;
	}

	public void checkPoints() {
		impl.queryCheckPoints(checkPointsListener);
	}

	/** Spends points on the server, as one new order. */
	public void consumePoints(int points, ConsumeListener listener) {
		impl.consumePoints(listener, String.valueOf(points));
	}
}
