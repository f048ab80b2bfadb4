/*
 * Handles the reply to an offer request (type "8") and reports to the owner's offerListener, which
 * is read when the reply arrives. A null request or an empty body reports connectionError. A body
 * containing "error" is parsed as an OErrorInfo. Otherwise the body is decrypted, logged, parsed
 * into an OfferResponse with the owner's context, and delivered only if its orid equals the
 * request's "orid"; a different orid reports paramError (code 3000).
 */
package cn.domob.data;

import java.util.HashMap;

class OfferCallbackHandler implements ConnectionCallback {
  final AdRequester owner;
  final HashMap requestParams;

  OfferCallbackHandler(AdRequester requester, HashMap params) {
    this.owner = requester;
    this.requestParams = params;
  }

  @Override
  public void onConnectionFinished(HttpRequest request) {
    if (request != null) {
      String str = request.getResponseBody();
      AdRequester.logger.info("Advertising the original return:", "" + str);
      if ((str != null) && (str.length() != 0)) {
        // The "error" test runs on the raw body, before decryption.
        if (str.contains("error")) {
          OErrorInfo localOErrorInfo = OErrorInfo.getInstance(str);
          if (this.owner.offerListener != null) {
            this.owner.offerListener.onError(localOErrorInfo);
          }
        } else {
          // decryptResponse returns null on failure. The log expression below checks for null, and
          // OfferResponse.parse receives that null unchanged.
          String decrypt = this.owner.decryptResponse(str);
          // only the part after the first 13000 characters is logged
          AdRequester.logger.info("Advertising the original return："
              + "decrypted:" + (decrypt != null && decrypt.length() > 13000
                  ? decrypt.substring(13000) : decrypt));
          OfferResponse offerResponse = OfferResponse.parse(decrypt,
              owner.context);
          // A missing "orid" in the request map makes get return null, so equals is false and
          // paramError is reported.
          if (!offerResponse.getOrid().equals(this.requestParams.get("orid"))) {
            if (this.owner.offerListener != null) {
              this.owner.offerListener.onError(this.owner.paramError());
            }
          } else {
            if (this.owner.offerListener != null) {
              this.owner.offerListener.onOfferLoaded(offerResponse);
            }
          }
        }
      }

      else {
        if (this.owner.offerListener != null) {
          this.owner.offerListener.onError(this.owner.connectionError());
        }
      }
    } else {
      AdRequester.logger.error("Connection error.");
      if (this.owner.offerListener != null) {
        this.owner.offerListener.onError(this.owner.connectionError());
      }
    }
  }
}
