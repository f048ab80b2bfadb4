/*
 * Describes a question category with an id, a display name, and an icon and a badge given either
 * as resource ids or as URLs. Instances come only from the static factory, since both constructors
 * are private; the URL fields are filled later through setters.
 */
package com.rallalix.IntellectualQuestion.entity;

public class QuestionClass {
    private String className;
    private String classId;

    private int icon_resource_id;
    private String icon_url;

    private int badge_resource_id;
    private String badge_url;

    /**
     * Takes the id before the name while the constructor takes the name first; the factory swaps
     * them so classId receives mclassId.
     */
    public static QuestionClass getQuestionClass(String mclassId,
            String mclassName, int mIcon_id, int mBadge_id) {
        return new QuestionClass(mclassName, mclassId, mIcon_id, mBadge_id);
    }

    private QuestionClass(String mclassName, String mclassId, int mIcon_id,
            int mBadge_id) {
        this.className = mclassName;
        this.classId = mclassId;
        this.icon_resource_id = mIcon_id;
        this.badge_resource_id = mBadge_id;
    }

    /**
     * Leaves both resource ids at 0 and both URLs null.
     */
    private QuestionClass(String mclassName, String mclassId) {
        super();
        this.className = mclassName;
        this.classId = mclassId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String mclassName) {
        this.className = mclassName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String mclassId) {
        this.classId = mclassId;
    }

    public int getIcon_resource_id() {
        return icon_resource_id;
    }

    public void setIcon_resource_id(int icon_resource_id) {
        this.icon_resource_id = icon_resource_id;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getBadge_resource_id() {
        return badge_resource_id;
    }

    public void setBadge_resource_id(int badge_resource_id) {
        this.badge_resource_id = badge_resource_id;
    }

    public String getBadge_url() {
        return badge_url;
    }

    public void setBadge_url(String badge_url) {
        this.badge_url = badge_url;
    }
}
