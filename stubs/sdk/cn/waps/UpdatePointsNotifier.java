package cn.waps;

/**
 * The Waps SDK's answer to a points request (stand-in, as its callers use it).
 */
public interface UpdatePointsNotifier {
	void getUpdatePoints(String pointName, int points);

	void getUpdatePointsFailed(String error);
}
