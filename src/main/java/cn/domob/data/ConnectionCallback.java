package cn.domob.data;

interface ConnectionCallback {
	/** Called on the request's own thread once it ends, whether or not it got an answer. */
	void onConnectionFinished(HttpRequest request);
}
