/*
 * Handles the reply to a detail request (type "2") and reports to the owner's detailListener,
 * which is read when the reply arrives. A null request or an empty body reports connectionError. A
 * body containing "error" is parsed as an OErrorInfo. Otherwise the body is decrypted, parsed into
 * a DetailResponse, and delivered only when its orid equals the request's "orid"; a different orid
 * reports paramError (code 3000).
 */
package cn.domob.data;

import java.util.HashMap;

class DetailCallbackHandler implements ConnectionCallback {
  final AdRequester owner;
  final HashMap requestParams;

  DetailCallbackHandler(AdRequester parent, HashMap rParams) {
    owner = parent;
    requestParams = rParams;
  }

  @Override
  public void onConnectionFinished(HttpRequest req) {
    if (req != null) {
      String body = req.getResponseBody();
      if (body == null || body.length() == 0) {
        if (owner.detailListener != null) {
          owner.detailListener.onError(owner.connectionError());
        }
      } else if (body.contains("error")) {
        OErrorInfo error = OErrorInfo.getInstance(body);
        if (owner.detailListener != null) {
          owner.detailListener.onError(error);
        }
      } else {
        String decrypt = owner.decryptResponse(body);
        // Unlike the ad, offer and recommend parsers, this parser takes no Context.
        DetailResponse detailResp = DetailResponse.parse(decrypt);
        if (!detailResp.getOrid().equals(requestParams.get("orid"))) {
          if (owner.detailListener != null) {
            owner.detailListener.onError(owner.paramError());
          }
        } else {
          if (owner.detailListener != null) {
            owner.detailListener.onDetailLoaded(detailResp);
          }
        }
      }
    } else {
      AdRequester.logger.error("Connection error.");
      if (owner.detailListener != null) {
        owner.detailListener.onError(owner.connectionError());
      }
    }
  }
}
