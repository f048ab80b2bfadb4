package com.RalveRix.data;

/**
 * The start-up alert of the startup configuration: shown when enabled, after more than
 * minActiveCount starts and intervalSeconds since it was last shown; once per id unless
 * showOnceMore is "1".
 */
public final class AlertConfig {
    private final StartupConfig config;
    private String enabled;
    private String id;
    private String minActiveCount;
    private String intervalSeconds;
    private String showOnceMore;
    private String title;
    private String message;
    private String actionButtonText;
    private String cancelButtonText;
    private String jumpUrl;

    public AlertConfig(StartupConfig config) {
        this.config = config;
    }

    public boolean isEnabled() {
        return "1".equals(enabled);
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMinActiveCount() {
        return toInt(minActiveCount);
    }

    public void setMinActiveCount(String minActiveCount) {
        this.minActiveCount = minActiveCount;
    }

    public int getIntervalSeconds() {
        return toInt(intervalSeconds);
    }

    public void setIntervalSeconds(String intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    public boolean isShowOnceMore() {
        return "1".equals(showOnceMore);
    }

    public void setShowOnceMore(String showOnceMore) {
        this.showOnceMore = showOnceMore;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getActionButtonText() {
        return actionButtonText;
    }

    public void setActionButtonText(String actionButtonText) {
        this.actionButtonText = actionButtonText;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public void setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
