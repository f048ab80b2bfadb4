/*
 * Callback for detail requests: the parsed detail or an error.
 */
package cn.domob.data;

interface DetailListener {
  void onDetailLoaded(DetailResponse response);
  void onError(OErrorInfo errorInfo);
}
