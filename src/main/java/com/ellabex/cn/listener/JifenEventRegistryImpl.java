/*
 * Tells every registered JifenListener, in the order they were added, about a points change.
 * addPoints and subPoints pass num on unchanged, and any other name is ignored.
 */
package com.ellabex.cn.listener;

import com.ellabex.cn.adview.JifenListener;

import java.util.ArrayList;
import java.util.List;

public final class JifenEventRegistryImpl implements JifenEventRegistry {

    /**
     * A listener added twice is notified twice per event.
     */
    private List<JifenListener> listeners = new ArrayList<>();

    @Override
    public void addListener(JifenListener listener) {
        listeners.add(listener);
    }

    @Override
    public void dispatchEvent(String eventName, int num) {
        // num is not range-checked, so addPoints with -5 passes -5 to each listener.
        if (eventName.equals("addPoints")) {
            for (JifenListener listener : listeners) {
                listener.addPoints(num);
            }
            return;
        }
        if (eventName.equals("subPoints")) {
            for (JifenListener listener : listeners) {
                listener.subPoints(num);
            }
        }
    }
}
