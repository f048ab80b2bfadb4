/*
 * Stores one user's progress on a question as mutable fields with plain getters and setters.
 * Elsewhere in this package, wrongCount chooses which analysis cost is shown and charged, streak
 * records whether analysis has been paid for, and attempts serves as the favourite flag. Each Date
 * setter also writes a yyyy-MM-dd string copy, and the matching date getter returns that copy or
 * "space!" when the Date is null. Equality and hashing depend on id alone.
 */
package com.rallalix.IntellectualQuestion.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserProgress {
    public static final int TYPE_FREE = 0;
    public static final int TYPE_SCORE = 1;
    public static final int TYPE_COIN = 2;
    public static final int TYPE_VIP = 3;
    public static final int NO_SELECTION = -1;
    public static final int RESULT_WRONG = 0;
    public static final int RESULT_RIGHT = 1;
    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
    private String author;
    private int rightCount;
    private int choice;
    private String reason;
    private List<String> options = new ArrayList();
    private String title;
    private String category;
    private int skipCount = 0;
    private int streak = 0;
    private String tag;
    private int id;
    private String note;
    private String subject;
    /**
     * Boxed and started at false; setFavorite accepts null, after which isFavorite returns null
     * and unboxing it in a boolean context throws NullPointerException.
     */
    private Boolean favorite = false;
    private int wrongCount = 0;
    private int attempts = 0;
    private int scoreCorrect;
    private int costType2;
    private int costType1;
    private int costType0;
    private int costType3;
    /**
     * Starts at -1, the same value as NO_SELECTION.
     */
    private int lastAnswer = -1;
    private int scoreWrong;
    private int scoreSkip;
    /**
     * Day strings written only by the three Date setters. They start null while the Date fields
     * below start non-null, so getCreatedDate on a fresh object returns null, not "space!", until
     * setCreatedAt runs.
     */
    public String createdDate;
    public String updatedDate;
    public String lastViewedDate;
    /**
     * Public and set to construction time; assigning them directly skips the setters, so the
     * string copies above are not updated.
     */
    public Date createdAt = new Date();
    public Date updatedAt = new Date();
    public Date lastViewedAt = new Date();

    public Boolean isFavorite() {
        return favorite;
    }

    public String getTitle() {
        return title;
    }

    public void setFavorite(Boolean isFavorite) {
        this.favorite = isFavorite;
    }

    /**
     * Builds a new formatter each call with the default locale and time zone, keeping createdDate
     * at day precision and in step with createdAt.
     */
    public void setCreatedAt(Date createddAt) {
        this.createdAt = createddAt;
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
        this.createdDate = simpleDateFormat3.format(createddAt);
    }

    public void setOptions(List<String> options2) {
        this.options = options2;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public void setChoice(int choice2) {
        this.choice = choice2;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Same pairing as setCreatedAt, for updatedAt and updatedDate.
     */
    public void setUpdatedAt(Date updatedAt2) {
        this.updatedAt = updatedAt2;
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
        this.updatedDate = simpleDateFormat3.format(updatedAt2);
    }

    public void setSubject(String subject2) {
        this.subject = subject2;
    }

    public void setRightCount(int rightCount2) {
        this.rightCount = rightCount2;
    }

    public String getAuthor() {
        return author;
    }

    public void setLastViewedAt(Date lastViewedAt2) {
        this.lastViewedAt = lastViewedAt2;
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
        this.lastViewedDate = simpleDateFormat3.format(lastViewedAt2);
    }

    public void setAuthor(String author2) {
        this.author = author2;
    }

    public void setWrongCount(int wrongCount2) {
        this.wrongCount = wrongCount2;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category2) {
        this.category = category2;
    }

    public void setSkipCount(int skipCount2) {
        this.skipCount = skipCount2;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason2) {
        this.reason = reason2;
    }

    public void setLastAnswer(int lastAnswer2) {
        this.lastAnswer = lastAnswer2;
    }

    public int getChoice() {
        return choice;
    }

    public void setTag(String tag2) {
        this.tag = tag2;
    }

    public void setAttempts(int favoriteCount) {
        this.attempts = favoriteCount;
    }

    public String getTag() {
        return tag;
    }

    public void setNote(String note2) {
        this.note = note2;
    }

    public void setStreak(int streak2) {
        this.streak = streak2;
    }

    public String getNote() {
        return note;
    }

    public void setId(int id2) {
        this.id = id2;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setScoreCorrect(int scoreCorrect2) {
        this.scoreCorrect = scoreCorrect2;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setScoreWrong(int scoreWrong2) {
        this.scoreWrong = scoreWrong2;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setScoreSkip(int scoreSkip2) {
        this.scoreSkip = scoreSkip2;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public void setCostType2(int costType22) {
        this.costType2 = costType22;
    }

    public int getLastAnswer() {
        return lastAnswer;
    }

    public void setCostType1(int costType12) {
        this.costType1 = costType12;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setCostType0(int costType02) {
        this.costType0 = costType02;
    }

    public int getStreak() {
        return streak;
    }

    public void setCostType3(int costType32) {
        this.costType3 = costType32;
    }

    public int getId() {
        return id;
    }

    public int getScoreCorrect() {
        return scoreCorrect;
    }

    public int getScoreWrong() {
        return scoreWrong;
    }

    public int getScoreSkip() {
        return scoreSkip;
    }

    public int getCostType2() {
        return costType2;
    }

    public int getCostType1() {
        return costType1;
    }

    public int getCostType0() {
        return costType0;
    }

    public int getCostType3() {
        return costType3;
    }

    /**
     * A non-null createdAt does not guarantee a non-null result, since createdDate is only filled
     * by setCreatedAt.
     */
    public String getCreatedDate() {
        return this.createdAt == null ? "space!" : this.createdDate;
    }

    /**
     * Same rule as getCreatedDate: "space!" for a null updatedAt, otherwise the cached string,
     * which may still be null.
     */
    public String getUpdatedDate() {
        return this.updatedAt == null ? "space!" : this.updatedDate;
    }

    /**
     * The null check here is on lastViewedAt. When lastViewedAt is null, "space!" is
     * returned.
     */
    public String getLastViewedDate() {
        return this.lastViewedAt == null ? "space!" : this.lastViewedDate;
    }

    /**
     * Two records with the same id are equal whatever their other fields hold; null or another
     * type gives false through instanceof.
     */
    public boolean equals(Object o) {
        return (o instanceof UserProgress) && getId() == ((UserProgress) o).getId();
    }

    /**
     * Returns the id itself, matching equals, so a hash set keeps one record per id.
     */
    public int hashCode() {
        return getId();
    }
}
