package com.rallalix.IntellectualQuestion.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Question data. Every score is held as a String, so turning it into a number is left to callers.
 * The answers list starts empty rather than null.
 */
public class QuestionEntity {
    private String difficulty;
    private String correctScore;
    private String wrongScore;
    private String skipScore;
    private String correctAnalysisScore;
    private String directAnalysisScore;
    private String shareScore;
    private String text;
    private String imgUrl;
    private String analysis;
    private String remark;
    private String type;
    private String id;
    private List<Answer> answers = new ArrayList();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The given list is stored as is, and getAnswers returns that same list. Changes made through
     * either reference show in the entity. Passing null leaves getAnswers returning null.
     */
    public void setAnswers(List<Answer> answers) {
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCorrectScore() {
        return correctScore;
    }

    public void setCorrectScore(String correctScore) {
        this.correctScore = correctScore;
    }

    public String getWrongScore() {
        return wrongScore;
    }

    public void setWrongScore(String wrongScore) {
        this.wrongScore = wrongScore;
    }

    public String getSkipScore() {
        return skipScore;
    }

    public void setSkipScore(String skipScore) {
        this.skipScore = skipScore;
    }

    public String getCorrectAnalysisScore() {
        return correctAnalysisScore;
    }

    public void setCorrectAnalysisScore(String correctAnalysisScore) {
        this.correctAnalysisScore = correctAnalysisScore;
    }

    public String getDirectAnalysisScore() {
        return directAnalysisScore;
    }

    public void setDirectAnalysisScore(String directAnalysisScore) {
        this.directAnalysisScore = directAnalysisScore;
    }

    public String getShareScore() {
        return shareScore;
    }

    public void setShareScore(String shareScore) {
        this.shareScore = shareScore;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    /**
     * Lists every field except remark. The labels are fixed text and do not follow the field names
     * exactly, for example "diffculty". Answers print through List.toString, and Answer has no
     * toString of its own.
     */
    public String toString() {
        return "QuestionEntity{id='" + this.id + '\'' + ", type='" + this.type + '\'' + ", diffculty='" + this.difficulty + '\'' + ", text='" + this.text + '\'' + ", imgurl='" + this.imgUrl + '\'' + ", correctScore='" + this.correctScore + '\'' + ", wrongScore='" + this.wrongScore + '\'' + ", skipScore='" + this.skipScore + '\'' + ", correctAnalysisScore='" + this.correctAnalysisScore + '\'' + ", dirrectAnalysisScore='" + this.directAnalysisScore + '\'' + ", shareScore='" + this.shareScore + '\'' + ", analysis='" + this.analysis + '\'' + ", anwsers=" + this.answers + '}';
    }
}
