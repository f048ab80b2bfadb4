/*
 * Handles the reply to a points-consume request (type "5") and reports to the owner's
 * consumeListener, which is read when the reply arrives. A null request or an empty body reports
 * connectionError. A body containing "error" is parsed as an OErrorInfo. Otherwise the body is
 * decrypted, parsed into a PointsConsumeResponse, and passed to onConsumed only when its orid
 * matches the request's "orid"; otherwise paramError (code 3000) is reported.
 */
package cn.domob.data;

import java.util.HashMap;

class PointsConsumeCallbackHandler implements ConnectionCallback {
  final AdRequester owner;
  final HashMap requestParams;

  PointsConsumeCallbackHandler(AdRequester parent, HashMap rParams) {
    owner = parent;
    requestParams = rParams;
  }

  @Override
  public void onConnectionFinished(HttpRequest req) {
    if (req != null) {
      String body = req.getResponseBody();
      AdRequester.logger.info("积分消费结果: " + body);
      if (body == null || body.length() == 0) {
        if (owner.consumeListener != null) {
          owner.consumeListener.onError(owner.connectionError());
        }
      } else if (body.contains("error")) {
        OErrorInfo error = OErrorInfo.getInstance(body);
        if (owner.consumeListener != null) {
          owner.consumeListener.onError(error);
        }
      } else {
        String decrypt = owner.decryptResponse(body);
        PointsConsumeResponse consumeResp = PointsConsumeResponse
            .parse(decrypt);
        // A missing "orid" in the request map makes get return null, so this comparison fails and
        // paramError is reported.
        if (!consumeResp.getOrid().equals(requestParams.get("orid"))) {
          if (owner.consumeListener != null) {
            owner.consumeListener.onError(owner.paramError());
          }
        } else {
          if (owner.consumeListener != null) {
            owner.consumeListener.onConsumed(consumeResp);
          }
        }
      }
    } else {
      AdRequester.logger.error("Connection error.");
      if (owner.consumeListener != null) {
        owner.consumeListener.onError(owner.connectionError());
      }
    }
  }
}
