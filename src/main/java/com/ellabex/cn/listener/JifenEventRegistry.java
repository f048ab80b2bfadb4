/*
 * Contract for registering points listeners and dispatching named points events with an amount.
 */
package com.ellabex.cn.listener;

import com.ellabex.cn.adview.JifenListener;

/**
 * 分发积分的接口
 */
public interface JifenEventRegistry {
    void addListener(JifenListener listener);

    void dispatchEvent(String eventName, int num);
}
