/*
 * Holds one option's text and correctness together with the question it belongs to.
 */
package com.rallalix.IntellectualQuestion.entity;

class Answer {
    final QuestionEntity question;
    public String text;
    public boolean correct;

    private Answer(QuestionEntity question2) {
        this.question = question2;
    }
}
