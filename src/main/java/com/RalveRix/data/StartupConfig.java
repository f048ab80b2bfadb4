package com.RalveRix.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The startup configuration read by XmlConfigParser: the start-up alert, the rating prompt, the
 * share texts, the "more" badge, the app-share values and the extra switches (elements inside
 * <extra>, by name).
 */
public final class StartupConfig {

    /** Texts offered for sharing the app. */
    public static final class ShareText {
        private String sms;
        private String weibo;

        public String getSms() {
            return sms;
        }

        public void setSms(String sms) {
            this.sms = sms;
        }

        public String getWeibo() {
            return weibo;
        }

        public void setWeibo(String weibo) {
            this.weibo = weibo;
        }
    }

    /** The badge on the "more apps" entry. */
    public static final class MoreBadge {
        private String id;
        private String showOnceMore;
        private String badge;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShowOnceMore() {
            return showOnceMore;
        }

        public void setShowOnceMore(String showOnceMore) {
            this.showOnceMore = showOnceMore;
        }

        public String getBadge() {
            return badge;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }
    }

    private AlertConfig alert;
    private RatingConfig rating;
    private AppShareConfig appShare;
    private final ShareText shareText = new ShareText();
    private final MoreBadge moreBadge = new MoreBadge();
    private int topicEnabled;
    private final Map<String, String> extraData = new HashMap<String, String>();

    public AlertConfig getAlert() {
        return alert;
    }

    public void setAlert(AlertConfig alert) {
        this.alert = alert;
    }

    public RatingConfig getRating() {
        return rating;
    }

    public void setRating(RatingConfig rating) {
        this.rating = rating;
    }

    public AppShareConfig getAppShare() {
        return appShare;
    }

    public void setAppShare(AppShareConfig appShare) {
        this.appShare = appShare;
    }

    public ShareText getShareText() {
        return shareText;
    }

    public MoreBadge getMoreBadge() {
        return moreBadge;
    }

    public int getTopicEnabled() {
        return topicEnabled;
    }

    public void setTopicEnabled(int topicEnabled) {
        this.topicEnabled = topicEnabled;
    }

    public Map<String, String> getExtraData() {
        return extraData;
    }
}
