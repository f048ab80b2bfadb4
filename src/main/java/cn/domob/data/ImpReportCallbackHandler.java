/*
 * Reports the result of an impression report (type "4") to the owner's impReportListener as a
 * Boolean. The result is true only for HTTP status 200 and false for any other status; the
 * response body is never read.
 */
package cn.domob.data;

class ImpReportCallbackHandler implements ConnectionCallback {

  final AdRequester owner;

  ImpReportCallbackHandler(AdRequester parent) {
    owner = parent;
  }

  @Override
  public void onConnectionFinished(HttpRequest req)
  {
    int respCode = req.getResponseCode();
    AdRequester.logger.info("积分申诉结果: " + respCode);
    // Only exactly 200 counts as success, so a 204 or a redirect reports false.
    if (respCode==200) {

      if (owner.impReportListener != null) {
        owner.impReportListener.onReported(true);
      }
      AdRequester.logger.info("Imp report finish.");
    } else {
      if (owner.impReportListener != null) {
        owner.impReportListener.onReported(false);
      }
      AdRequester.logger.error("onConnectionFinished:respCode=" + respCode);
    }
  }

}
