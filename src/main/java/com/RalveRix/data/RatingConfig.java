package com.RalveRix.data;

/** The rating prompt of the startup configuration, as the server sends it. */
public final class RatingConfig {
    private final StartupConfig config;
    private String enabled;
    private String timeSeconds;
    private String requestCount;
    private String text;
    private String nextTime;
    private String action;
    private String never;
    private String iosUrl;

    public RatingConfig(StartupConfig config) {
        this.config = config;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setTimeSeconds(String timeSeconds) {
        this.timeSeconds = timeSeconds;
    }

    public void setRequestCount(String requestCount) {
        this.requestCount = requestCount;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setNextTime(String nextTime) {
        this.nextTime = nextTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setNever(String never) {
        this.never = never;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }
}
