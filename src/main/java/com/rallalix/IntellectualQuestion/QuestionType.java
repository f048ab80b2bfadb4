/*
 * Enum of question kinds; AppConfig picks its only constant for this build.
 */
package com.rallalix.IntellectualQuestion;

public enum QuestionType {
    IntellectualQusetion,
}
