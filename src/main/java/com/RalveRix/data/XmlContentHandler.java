/*
 * SAX content handler that copies values from the startup XML into the StartupConfig passed to
 * setConfig, which must be set before parsing. startElement raises section flags and puts a new
 * AlertConfig, RatingConfig or AppShareConfig into the config. characters gathers text in one
 * shared buffer, and endElement sends that text to the setter picked by the element's local name
 * and the open section, then empties the buffer. startDocument creates the buffer and endDocument
 * drops it, so each parse starts with a fresh one.
 */
package com.RalveRix.data;

import java.util.Objects;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlContentHandler extends DefaultHandler {
    private StartupConfig config;
    private StringBuilder text;
    private boolean inAlert = false;
    private boolean inRatingUrl = false;
    private boolean inShare = false;
    private boolean inMoreBadge = false;
    // inside <extra>: each element is an extra switch kept by name
    private boolean inExtra = false;
    /**
     * Maps each appshare element to an index from 0 to 7 for AppShareConfig.setValue; entry i
     * holds the value i.
     */
    private int[] fieldArray = {0, 1, 2, 3, 4, 5, 6, 7};
    // index of the app-share value filled by the next text node, -1 for none
    private int field = -1;

    public void setConfig(StartupConfig config) {
        this.config = config;
    }

    @Override
    public void characters(char[] chars, int start, int length) throws SAXException {
        super.characters(chars, start, length);
        // A parser may split one text node over several calls, so chunks are appended instead of
        // replacing the buffer.
        this.text.append(chars, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        this.text = null;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // This check runs before the name chain below, so an element inside extra is also matched
        // there. For example, an id inside both extra and alert is stored in the extra data and
        // also set as the alert id.
        if (localName.equals("extra")) {
            this.inExtra = false;
        } else if (this.inExtra) {
            // The value is the trimmed buffer, meaning all text since the previous end tag. For
            // "<extra>\n <a>x</a>", ending a gives "\n x", which trims to "x".
            this.config.getExtraData().put(localName, this.text.toString().trim());
        }
        if (localName.equals("alert")) {
            this.inAlert = false;
        } else if (localName.equals("moreBadge")) {
            this.inMoreBadge = false;
        } else if (localName.equals("ratingURL")) {
            this.inRatingUrl = false;
        } else if (localName.equals("shareTxt")) {
            this.inShare = false;
        } else if (localName.equals("enabled")) {
            // Names shared by sections, such as enabled, id and showOnceMore, go to the alert
            // first when its flag is set, and otherwise to the section checked next.
            if (this.inAlert) {
                this.config.getAlert().setEnabled(this.text.toString().trim());
            } else if (this.inRatingUrl) {
                this.config.getRating().setEnabled(this.text.toString().trim());
            }
        } else if (localName.equals("id")) {
            if (this.inAlert) {
                this.config.getAlert().setId(this.text.toString().trim());
            } else if (this.inMoreBadge) {
                this.config.getMoreBadge().setId(this.text.toString().trim());
            }
        } else if (localName.equals("n_active_gt")) {
            if (this.inAlert) {
                this.config.getAlert().setMinActiveCount(this.text.toString().trim());
            }
        } else if (localName.equals("interval_sec")) {
            if (this.inAlert) {
                this.config.getAlert().setIntervalSeconds(this.text.toString().trim());
            }
        } else if (localName.equals("showOnceMore")) {
            if (this.inAlert) {
                this.config.getAlert().setShowOnceMore(this.text.toString().trim());
            } else if (this.inMoreBadge) {
                this.config.getMoreBadge().setShowOnceMore(this.text.toString().trim());
            }
        } else if (localName.equals("title")) {
            if (this.inAlert) {
                this.config.getAlert().setTitle(this.text.toString().trim());
            }
        } else if (localName.equals("message")) {
            if (this.inAlert) {
                this.config.getAlert().setMessage(this.text.toString().trim());
            }
        } else if (localName.equals("actionBtnTxt")) {
            if (this.inAlert) {
                this.config.getAlert().setActionButtonText(this.text.toString().trim());
            }
        } else if (localName.equals("cancelBtnTxt")) {
            if (this.inAlert) {
                this.config.getAlert().setCancelButtonText(this.text.toString().trim());
            }
        } else if (localName.equals("jumpURL")) {
            if (this.inAlert) {
                this.config.getAlert().setJumpUrl(this.text.toString().trim());
            }
        } else if (localName.equals("time_sec")) {
            if (this.inRatingUrl) {
                this.config.getRating().setTimeSeconds(this.text.toString().trim());
            }
        } else if (localName.equals("request_count")) {
            if (this.inRatingUrl) {
                this.config.getRating().setRequestCount(this.text.toString().trim());
            }
        } else if (localName.equals("text")) {
            if (this.inRatingUrl) {
                this.config.getRating().setText(this.text.toString().trim());
            }
        } else if (localName.equals("next_time")) {
            if (this.inRatingUrl) {
                this.config.getRating().setNextTime(this.text.toString().trim());
            }
        } else if (localName.equals("action")) {
            if (this.inRatingUrl) {
                this.config.getRating().setAction(this.text.toString().trim());
            }
        } else if (localName.equals("never")) {
            if (this.inRatingUrl) {
                this.config.getRating().setNever(this.text.toString().trim());
            }
        } else if (localName.equals("iosurl")) {
            if (this.inRatingUrl) {
                this.config.getRating().setIosUrl(this.text.toString().trim());
            }
        } else if (localName.equals("sms")) {
            if (this.inShare) {
                this.config.getShareText().setSms(this.text.toString().trim());
            }
        } else if (localName.equals("weibo")) {
            if (this.inShare) {
                this.config.getShareText().setWeibo(this.text.toString().trim());
            }
        } else if (localName.equals("badge")) {
            if (this.inMoreBadge) {
                this.config.getMoreBadge().setBadge(this.text.toString().trim());
            }
        } else if ("topicEnabled".equals(localName)) {
            // topicEnabled is applied whatever section is open. Text that is not an integer leaves
            // the config unchanged.
            try {
                this.config.setTopicEnabled(Integer.parseInt(this.text.toString().trim()));
            } catch (Exception e) {
                // non-numeric values are ignored
            }
        }
        // field is set by startElement for one of the eight appshare names. Empty text leaves that
        // value unset, and field is reset either way, so only that one element writes.
        if (this.field != -1) {
            if (this.text.length() > 0) {
                // Unlike the other values, this one is not trimmed: "<closead> 1 </closead>"
                // stores " 1 " at index 5.
                String str = this.text.toString();
                com.RalveRix.LogUtil.verbose("startup_appShare", this.field + ":" + str);
                this.config.getAppShare().setValue(str, this.field);
            }
            this.field = -1;
        }
        // Clearing the buffer after every end tag keeps one element's text from leaking into the
        // next value.
        this.text.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        com.RalveRix.LogUtil.verbose("SAXXmlContentHandler", "开始解析XML文件");
        this.text = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        com.RalveRix.LogUtil.verbose("SAXXmlContentHandler", "开始解析XML文件" + localName);
        if (localName.equals("extra")) {
            this.inExtra = true;
        } else if (localName.equals("alert")) {
            this.inAlert = true;
            // A later alert element replaces the AlertConfig built from an earlier one, so only
            // the last alert's values remain; ratingURL and appshare behave the same way.
            this.config.setAlert(new AlertConfig(Objects.requireNonNull(this.config)));
        } else if (localName.equals("ratingURL")) {
            this.inRatingUrl = true;
            this.config.setRating(new RatingConfig(Objects.requireNonNull(this.config)));
        } else if (localName.equals("appshare")) {
            this.config.setAppShare(new AppShareConfig(Objects.requireNonNull(this.config)));
            com.RalveRix.LogUtil.verbose("startup_appShare", "new");
        }
        com.RalveRix.LogUtil.verbose("localName", localName);
        // The eight names map to fixed indices; for example, recommandthreshold sets field to 3
        // and closeaddur sets it to 7.
        if (localName.equals("recommand")) {
            this.field = this.fieldArray[0];
        }
        if (localName.equals("recommandtext")) {
            this.field = this.fieldArray[1];
        }
        if (localName.equals("recommandtype")) {
            this.field = this.fieldArray[2];
        }
        if (localName.equals("recommandthreshold")) {
            this.field = this.fieldArray[3];
        }
        if (localName.equals("recommanddelay")) {
            this.field = this.fieldArray[4];
        }
        if (localName.equals("closead")) {
            this.field = this.fieldArray[5];
        }
        if (localName.equals("closeadrepeat")) {
            this.field = this.fieldArray[6];
        }
        if (localName.equals("closeaddur")) {
            this.field = this.fieldArray[7];
        }
        // Clearing here drops any whitespace gathered before the tag, so the stored value holds
        // only this element's own text.
        if (this.field != -1) {
            this.text.setLength(0);
        }
    }
}
