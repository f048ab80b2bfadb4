/*
 * Callback for points queries: an error or the queried points.
 */
package cn.domob.data;

interface PointsQueryListener {
  void onError(OErrorInfo errorInfo);

  void onPointsQueried(PointsQueryResponse response);
}
