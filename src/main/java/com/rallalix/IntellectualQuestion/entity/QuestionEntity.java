/*
 * Holds one question's content, scores and the player's answer record as plain fields behind
 * getters and setters. Several fields have two accessor pairs that differ only in spelling or
 * name, such as getDifficulty and getDiffculty or getText and getContent, and both pairs read and
 * write the same field. The three date fields are kept as strings: their Date setters format
 * through format, while their String setters store the text unchanged.
 */
package com.rallalix.IntellectualQuestion.entity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Question data with the player's state: answer state (0 not answered, 1 wrong, 2 right, 3
 * skipped), chosen and correct option, collected and analysed flags and their dates. The answers
 * list holds the option texts and starts empty rather than null.
 */
public class QuestionEntity {
    /**
     * Read and written by both getDifficulty/setDifficulty and getDiffculty/setDiffculty.
     */
    private String difficulty;
    private int correctScore;
    private int wrongScore;
    private int skipScore;
    private int correctAnalysisScore;
    private int wrongAnalysisScore;
    /**
     * Shared by the Direct and Dirrect spellings of its accessors.
     */
    private int directAnalysisScore;
    private int shareScore;
    /**
     * Also exposed as getContent and setContent.
     */
    private String text;
    /**
     * Also exposed as getImgurl and setImgurl.
     */
    private String imgUrl;
    private String analysis;
    /**
     * No accessor in this class reads or writes remark, so it stays null.
     */
    private String remark;
    private String type;
    private int id;
    private List<String> answers = new ArrayList<String>();
    private int correctCursor;
    private int answerState;
    /**
     * Starts at -1 rather than 0, so a fresh entity holds no chosen option index.
     */
    private int userAnswer = -1;
    private int isCollected;
    private int isAnalyzed;
    private boolean isRepeat;
    private int redoState;
    /**
     * Dates as text; the Date setters write minute-precision strings, the String setters store
     * whatever they are given.
     */
    private String coll_date;
    private String answer_date;
    private String skip_date;
    private int shareCount;
    private int collectNum;
    private String comment;
    private int commentCount;
    private String time;

    /**
     * A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
     * shared; the fixed pattern and Locale.CHINA give zero-padded year-month-day hour:minute text
     * on a 24-hour clock.
     */
    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Keeps the passed list itself rather than a copy; passing null makes getAnswers return null.
     */
    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * Alternate spelling over difficulty; behaves exactly like getDifficulty.
     */
    public String getDiffculty() {
        return difficulty;
    }

    public void setDiffculty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Same field as getText under another name.
     */
    public String getContent() {
        return text;
    }

    public void setContent(String text) {
        this.text = text;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Same field as getImgUrl; only the letter case differs.
     */
    public String getImgurl() {
        return imgUrl;
    }

    public void setImgurl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getCorrectScore() {
        return correctScore;
    }

    public void setCorrectScore(int correctScore) {
        this.correctScore = correctScore;
    }

    public int getWrongScore() {
        return wrongScore;
    }

    public void setWrongScore(int wrongScore) {
        this.wrongScore = wrongScore;
    }

    public int getSkipScore() {
        return skipScore;
    }

    public void setSkipScore(int skipScore) {
        this.skipScore = skipScore;
    }

    public int getCorrectAnalysisScore() {
        return correctAnalysisScore;
    }

    public void setCorrectAnalysisScore(int correctAnalysisScore) {
        this.correctAnalysisScore = correctAnalysisScore;
    }

    public int getWrongAnalysisScore() {
        return wrongAnalysisScore;
    }

    public void setWrongAnalysisScore(int wrongAnalysisScore) {
        this.wrongAnalysisScore = wrongAnalysisScore;
    }

    public int getDirectAnalysisScore() {
        return directAnalysisScore;
    }

    public void setDirectAnalysisScore(int directAnalysisScore) {
        this.directAnalysisScore = directAnalysisScore;
    }

    /**
     * Same field as getDirectAnalysisScore.
     */
    public int getDirrectAnalysisScore() {
        return directAnalysisScore;
    }

    public void setDirrectAnalysisScore(int directAnalysisScore) {
        this.directAnalysisScore = directAnalysisScore;
    }

    public int getShareScore() {
        return shareScore;
    }

    public void setShareScore(int shareScore) {
        this.shareScore = shareScore;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this entity.
     */
    public List<String> getAnswers() {
        return answers;
    }

    public int getCorrectCursor() {
        return correctCursor;
    }

    public void setCorrectCursor(int correctCursor) {
        this.correctCursor = correctCursor;
    }

    public int getAnswerState() {
        return answerState;
    }

    public void setAnswerState(int answerState) {
        this.answerState = answerState;
    }

    public int getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(int userAnswer) {
        this.userAnswer = userAnswer;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public int getIsAnalyzed() {
        return isAnalyzed;
    }

    public void setIsAnalyzed(int isAnalyzed) {
        this.isAnalyzed = isAnalyzed;
    }

    public boolean getIsRepeat() {
        return isRepeat;
    }

    public void setIsRepeat(boolean isRepeat) {
        this.isRepeat = isRepeat;
    }

    public int getRedoState() {
        return redoState;
    }

    public void setRedoState(int redoState) {
        this.redoState = redoState;
    }

    public String getColl_date() {
        return coll_date;
    }

    /**
     * Formats through format, so the stored string drops seconds.
     */
    public void setColl_date(Date date) {
        this.coll_date = format(date);
    }

    /**
     * Stores the text as given with no format check, so getColl_date can return any layout.
     */
    public void setColl_date(String date) {
        this.coll_date = date;
    }

    public String getAnswer_date() {
        return answer_date;
    }

    /**
     * Same pairing as coll_date: this overload formats, the String one stores the text as is.
     */
    public void setAnswer_date(Date date) {
        this.answer_date = format(date);
    }

    public void setAnswer_date(String date) {
        this.answer_date = date;
    }

    public String getSkip_date() {
        return skip_date;
    }

    public void setSkip_date(Date date) {
        this.skip_date = format(date);
    }

    public void setSkip_date(String date) {
        this.skip_date = date;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Lists every field except remark. The labels are fixed text and do not follow the field names
     * exactly, for example "diffculty".
     */
    public String toString() {
        // Fields included are id, type, difficulty, text, image URL, the correct, wrong, skip,
        // correct-analysis, direct-analysis and share scores, analysis and answers;
        // wrongAnalysisScore, the player-state fields, the dates and the counters do not appear.
        // Numbers are quoted like strings.
        return "QuestionEntity{id='" + this.id + '\'' + ", type='" + this.type + '\'' + ", diffculty='" + this.difficulty + '\'' + ", text='" + this.text + '\'' + ", imgurl='" + this.imgUrl + '\'' + ", correctScore='" + this.correctScore + '\'' + ", wrongScore='" + this.wrongScore + '\'' + ", skipScore='" + this.skipScore + '\'' + ", correctAnalysisScore='" + this.correctAnalysisScore + '\'' + ", dirrectAnalysisScore='" + this.directAnalysisScore + '\'' + ", shareScore='" + this.shareScore + '\'' + ", analysis='" + this.analysis + '\'' + ", anwsers=" + this.answers + '}';
    }
}
