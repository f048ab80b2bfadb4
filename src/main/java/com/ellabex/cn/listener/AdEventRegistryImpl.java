/*
 * Keeps ad listeners in the order they were added and dispatches an event by its name, calling the
 * matching EllabexListener method on each listener in turn. Names that match no branch notify
 * nobody.
 */
package com.ellabex.cn.listener;

import com.ellabex.cn.adview.EllabexListener;

import java.util.ArrayList;
import java.util.List;

public final class AdEventRegistryImpl implements AdEventRegistry {

    /**
     * Duplicates are allowed, so a listener added twice gets every event twice. The list has no
     * synchronization.
     */
    private List<EllabexListener> listeners = new ArrayList<>();

    @Override
    public void addListener(EllabexListener listener) {
        listeners.add(listener);
    }

    @Override
    public void dispatchEvent(String eventName) {
        // A null eventName throws NullPointerException here. If a listener throws, the loop stops
        // and later listeners are not called.
        if (eventName.equals("onRequestAd")) {
            for (EllabexListener listener : listeners) {
                listener.onRequestAd();
            }
            // The early return keeps onRequestAd out of the else chain below.
            return;
        }

        if (eventName.equals("onImpressionAd")) {
            for (EllabexListener listener : listeners) {
                listener.onImpressionAd();
            }
        } else if (eventName.equals("onClickAd")) {
            for (EllabexListener listener : listeners) {
                listener.onClickAd();
            }
        } else if (eventName.equals("onImpressionFailed")) {
            for (EllabexListener listener : listeners) {
                listener.onImpressionFailed();
            }
        }
    }
}
