/*
 * Handles the reply to a points-query request (type "3") and reports to the owner's
 * pointsQueryListener, which is read when the reply arrives. A null request or an empty body
 * reports connectionError. A body containing "error" is parsed as an OErrorInfo. Otherwise the
 * body is decrypted, parsed into a PointsQueryResponse, and passed to onPointsQueried only when
 * its orid matches the request's "orid"; otherwise paramError (code 3000) is reported.
 */
package cn.domob.data;

import java.util.HashMap;

class PointsQueryCallbackHandler implements ConnectionCallback {
  final AdRequester owner;
  final HashMap requestParams;

  PointsQueryCallbackHandler(AdRequester parent, HashMap rParams) {
    owner = parent;
    requestParams = rParams;
  }

  @Override
  public void onConnectionFinished(HttpRequest req) {
    if (req != null) {
      String body = req.getResponseBody();
      AdRequester.logger.info("积分查询结果: " + body);
      if (body == null || body.length() == 0) {
        if (owner.pointsQueryListener != null) {
          owner.pointsQueryListener.onError(owner.connectionError());
        }
      } else if (body.contains("error")) {
        OErrorInfo error = OErrorInfo.getInstance(body);
        if (owner.pointsQueryListener != null) {
          owner.pointsQueryListener.onError(error);
        }
      } else {
        String decrypt = owner.decryptResponse(body);
        PointsQueryResponse pqResp = PointsQueryResponse.parse(decrypt);
        // A missing "orid" in the request map makes get return null, so this comparison fails and
        // paramError is reported.
        if (!pqResp.getOrid().equals(requestParams.get("orid"))) {
          if (owner.pointsQueryListener != null) {
            owner.pointsQueryListener.onError(owner.paramError());
          }
        } else {
          if (owner.pointsQueryListener != null) {
            owner.pointsQueryListener.onPointsQueried(pqResp);
          }
        }
      }
    } else {
      AdRequester.logger.error("Connection error.");
      if (owner.pointsQueryListener != null) {
        owner.pointsQueryListener.onError(owner.connectionError());
      }
    }
  }
}
