package com.ellabex.cn.device;

/**
 * An ad's show policy (table showtimes): at most maxCount shows per period seconds. A policy with
 * no updateTime means no cap.
 */
public class AdPolicy {
    private String updateTime;
    private int weight;
    private int maxCount;
    private int period;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
