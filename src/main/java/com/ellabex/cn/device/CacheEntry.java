package com.ellabex.cn.device;

/**
 * How often an ad was shown in the current period, and when last (table sumtimes).
 */
public class CacheEntry {
    private int adId;
    private int count;
    private String time;

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
