/*
 * Callbacks an app registers on an ad view through setListener.
 */
package com.ellabex.cn.adview;

public interface EllabexListener {
    public void onClickAd();
    public void onRequestAd();
    public void onImpressionAd();
    public void onImpressionFailed();
}
