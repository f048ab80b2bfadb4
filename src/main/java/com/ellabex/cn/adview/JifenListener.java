/*
 * Callbacks with a point count, registered through JifenManager.setListener.
 */
package com.ellabex.cn.adview;

public interface JifenListener {
    void addPoints(int earnedPoints);
    void subPoints(int earnedPoints);
}
