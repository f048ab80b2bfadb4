package cn.domob.data;

class CheckPointsCallback implements AdRequester.PointsQueryListener {
	
	final AdManagerImpl manager;

	CheckPointsCallback(AdManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public void onError(OErrorInfo error) {
		if (manager.checkPointsListener != null) {
			manager.checkPointsListener.onCheckPointsFailed(error);
		}
	}

	/**
	 * Points and limit must be integer strings, or parseInt throws. Without a listener the result
	 * is dropped.
	 */
	@Override
	public void onPointsQueried(PointsQueryResponse response) {
		if (manager.checkPointsListener != null) {
			manager.checkPointsListener.onCheckPointsSucess(
					Integer.parseInt(response.getPoints()),
					Integer.parseInt(response.getLimit()));
		}
	}
	
}
