package cn.domob.data;

class CheckPointsCallback implements PointsQueryListener {
	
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
	 * Points and limit that are no integers make a param error. Without a listener the result
	 * is dropped.
	 */
	@Override
	public void onPointsQueried(PointsQueryResponse response) {
		if (manager.checkPointsListener != null) {
			int points, limit;
			try {
				points = Integer.parseInt(response.getPoints());
				limit = Integer.parseInt(response.getLimit());
			} catch (NumberFormatException e) {
				onError(new AdRequester(manager.context).paramError());
				return;
			}
			manager.checkPointsListener.onCheckPointsSucess(points, limit);
		}
	}
	
}
