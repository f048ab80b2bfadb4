/*
 * Turns a points-consume reply into a call on the caller's ConsumeListener. Status codes 1, 2 and
 * 3 map to SUCCEED, OUT_OF_POINT and ORDER_REPEAT; any other code leaves NONE. Errors and amounts
 * that are not integers go to onConsumeFailed. Without a listener, the reply is dropped.
 */
package cn.domob.data;

class ConsumeCallback implements ConsumeListener {
	
	final AdManagerImpl manager;

	ConsumeCallback(AdManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public void onError(OErrorInfo error) {
		if (manager.consumeListener != null) {
			manager.consumeListener.onConsumeFailed(error);
		}
	}

	@Override
	public void onConsumed(PointsConsumeResponse response) {
		OManager.ConsumeStatus status = OManager.ConsumeStatus.NONE;
		if (response.getStatusCode() == 1) {
			status = OManager.ConsumeStatus.SUCCEED;
		} else if (response.getStatusCode() == 2) {
			status = OManager.ConsumeStatus.OUT_OF_POINT;
		} else if (response.getStatusCode() == 3) {
			status = OManager.ConsumeStatus.ORDER_REPEAT;
		}
		if (manager.consumeListener != null) {
			// onConsumeSucess fires for every status, so the listener must check status. Points
			// and balance that are no integers make a param error.
			int points, balance;
			try {
				points = Integer.parseInt(response.getPoints());
				balance = Integer.parseInt(response.getBalance());
			} catch (NumberFormatException e) {
				onError(new AdRequester(manager.context).paramError());
				return;
			}
			manager.consumeListener.onConsumeSucess(points, balance, status);
		}
	}

}
