/*
 * Plain holder for one sign-in reply, filled by SignInManager's parser and read by SignInTask.
 * toString prints every field for logging.
 */
package com.rallalix.IntellectualQuestion;

public class SignInEntity {
    private String title;
    /**
     * Zero means the reply carried no total to check, and SignInTask then adds the reward without
     * comparing.
     */
    private int totalScore;
    /**
     * Kept as the parsed text. SignInTask saves it in preferences and sends it with the next
     * sign-in request.
     */
    private String timestamp;
    private int reward;
    private int checkinResult; // 0 means checkin abort, 1 means checkin succ

    public String getTimestamp() {
        return timestamp;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReward() {
        return reward;
    }

    public void setCheckinResult(int checkinResult) {
        this.checkinResult = checkinResult;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getCheckinResult() {
        return checkinResult;
    }

    /**
     * Every field is printed even when unset; a null title appears as title='null'.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SignInEntity{");
        sb.append("timeStamp='").append(timestamp).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", reward=").append(reward);
        sb.append(", totalScore=").append(totalScore);
        sb.append(", checkinResult=").append(checkinResult);
        sb.append('}');
        return sb.toString();
    }
}
