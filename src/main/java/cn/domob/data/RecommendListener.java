/*
 * Callback for recommend requests: an error or the recommendations.
 */
package cn.domob.data;

interface RecommendListener {
  void onError(OErrorInfo errorInfo);

  void onRecommendLoaded(RecommendResponse response);
}
