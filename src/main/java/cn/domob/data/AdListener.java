/*
 * Callback for ad requests: either an error or the parsed ad.
 */
package cn.domob.data;

interface AdListener {
  void onError(OErrorInfo errorInfo);
  void onAdLoaded(AdResponse adResponse);

}
