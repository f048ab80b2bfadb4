/*
 * Callback for points-consume requests: an error or the consume result.
 */
package cn.domob.data;

interface ConsumeListener {
  void onError(OErrorInfo errorInfo);

  void onConsumed(PointsConsumeResponse response);
}
