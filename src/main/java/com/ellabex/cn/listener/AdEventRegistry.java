/*
 * Contract for registering ad listeners and dispatching named ad events to them.
 */
package com.ellabex.cn.listener;

import com.ellabex.cn.adview.EllabexListener;

/**
 * 分发回调的接口
 */
public interface AdEventRegistry {
    void addListener(EllabexListener listener);
    void dispatchEvent(String eventName);
}
