/*
 * Handles the reply to an ad request (type "9") and reports the outcome to the owner's adListener,
 * which is read when the reply arrives, not when the request was sent. A null request or an empty
 * body reports owner.connectionError(). A body containing "error" is parsed as an OErrorInfo. Any
 * other body is decrypted by owner.decryptResponse, parsed into an AdResponse, and delivered only
 * if its orid equals the "orid" sent in the request. Each listener call is skipped while
 * adListener is null.
 */
package cn.domob.data;

import java.util.HashMap;

class AdCallbackHandler implements ConnectionCallback {
  final AdRequester owner;
  final HashMap requestParams;

  AdCallbackHandler(AdRequester requester, HashMap params) {
    this.owner = requester;
    this.requestParams = params;
  }

  @Override
  public void onConnectionFinished(HttpRequest request) {
    if (request != null) {

      String response = request.getResponseBody();
      AdRequester.logger.info("Advertising the original return:" + response);
      if ((response != null) && (response.length() != 0)) {
        // This test runs on the raw, still-encrypted body, so the text "error" anywhere in it
        // routes the reply to the error path.
        if (response.contains("error")) {
          OErrorInfo errorInfo = OErrorInfo.getInstance(response);
          if (this.owner.adListener != null) {
            this.owner.adListener.onError(errorInfo);
          }
        } else {
          String decrypt = this.owner.decryptResponse(response);
          AdRequester.logger.info("Advertising the original return:"
              + "decrypted:" + decrypt);
          AdResponse adResponse = AdResponse
              .parse(decrypt, this.owner.context);
          // A different orid means the reply is not for this request, and paramError (code 3000)
          // is reported. If the request map had no "orid", get returns null and equals is false,
          // so this branch is taken.
          if (!adResponse.getOrid().equals(this.requestParams.get("orid"))) {
            if (this.owner.adListener != null) {
              this.owner.adListener.onError(this.owner.paramError());
            }
          } else {
            if (this.owner.adListener != null) {
              this.owner.adListener.onAdLoaded(adResponse);
            }
          }
        }
      } else {
        if (this.owner.adListener != null) {
          this.owner.adListener.onError(this.owner.connectionError());
        }
      }
    } else {
      AdRequester.logger.error("Connection error.");
      if (this.owner.adListener != null) {
        this.owner.adListener.onError(this.owner.connectionError());
      }
    }
  }
}
