/*
 * Handles the reply to a recommend request (type "1") and reports to the owner's
 * recommendListener, which is read when the reply arrives. A null request or an empty body reports
 * connectionError. A body containing "error" is parsed as an OErrorInfo. Otherwise the body is
 * decrypted, parsed into a RecommendResponse with the owner's context, and delivered only when its
 * orid equals the request's "orid"; a different orid reports paramError (code 3000).
 */
package cn.domob.data;

import java.util.HashMap;

class RecommendCallbackHandler implements ConnectionCallback {
  final AdRequester owner;
  final HashMap requestParams;

  RecommendCallbackHandler(AdRequester parent, HashMap rParams) {
    owner = parent;
    requestParams = rParams;
  }

  @Override
  public void onConnectionFinished(HttpRequest req) {
    if (req != null) {
      String body = req.getResponseBody();
      AdRequester.logger.info("广告返回:", body+"");
      if (body == null || body.length() == 0) {
        if (owner.recommendListener != null) {
          owner.recommendListener.onError(owner.connectionError());
        }
      } else if (body.contains("error")) {
        OErrorInfo error = OErrorInfo.getInstance(body);
        if (owner.recommendListener != null) {
          owner.recommendListener.onError(error);
        }
      } else {
        String decrypt = owner.decryptResponse(body);

        RecommendResponse recResp = RecommendResponse.parse(decrypt, owner.context);
        // A missing "orid" in the request map makes get return null, so this comparison fails and
        // paramError is reported.
        if (!recResp.getOrid().equals(requestParams.get("orid"))) {
          if (owner.recommendListener != null) {
            owner.recommendListener.onError(owner.paramError());
          }
        } else {
          if (owner.recommendListener != null) {
            owner.recommendListener.onRecommendLoaded(recResp);
          }
        }
      }
    } else {
      AdRequester.logger.error("Connection error.");
      if (owner.recommendListener != null) {
        owner.recommendListener.onError(owner.connectionError());
      }
    }
  }
}
