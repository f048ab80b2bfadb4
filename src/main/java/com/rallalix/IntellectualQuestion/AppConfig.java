/*
 * Holds the build-wide flags, both off, and the single question type this build uses.
 */
package com.rallalix.IntellectualQuestion;

public class AppConfig {
    public static final boolean DEBUG_MODE = false;
    public static final boolean TEST_MODE = false;
    public static final QuestionType QUESTION_TYPE = QuestionType.IntellectualQusetion;
}
