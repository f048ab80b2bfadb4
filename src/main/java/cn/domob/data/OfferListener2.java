/*
 * Callback for offer requests: an error or the offer list.
 */
package cn.domob.data;

interface OfferListener2 {
	  void onError(OErrorInfo errorInfo);
	  void onOfferLoaded(OfferResponse offerResponse);

}
