/*
 * Reads questions from an XML stream with a pull parser and returns them as UserProgress objects,
 * one per puzzle element. Each child tag of a puzzle is copied into a field of the current object,
 * and option tags are lettered in document order. The closing puzzle tag appends the object and
 * resets the option counters. The method returns null both when a dataend element holds 1 and when
 * parsing throws, so callers cannot tell these apart from the result alone.
 */
package com.rallalix.IntellectualQuestion;

import android.util.Xml;

import com.rallalix.IntellectualQuestion.model.UserProgress;
import com.rallalix.IntellectualQuestion.utility.ZLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 从XML解析question,不分页
 */
public class XmlQuestionParser {
    public static final String logTag = "QuestionPULLXMLParser";

    public static List<UserProgress> parseQuestions(InputStream is) {

        // Stays null until the START_DOCUMENT event creates the list.
        List<UserProgress> questions = null;
        UserProgress question = null;

        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        try {
            parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式

            int eventType = parser.getEventType();
            // optIndex starts at -1 so the first option tag becomes 0, letter A; counter counts
            // only answer tags, so when the correct tag arrives it equals that option's position.
            int optIndex = -1, counter = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        questions = new ArrayList<UserProgress>();
                        ZLog.i(logTag, "START_DOCUMENT");
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("dataend")) {
                            // nextText reads the element's text and moves to its end tag; a value
                            // of 1 stops parsing at once and discards any questions gathered so
                            // far.
                            if (parser.nextText().equals("1")) {
                                return null;
                            }
                        } else if (parser.getName().equals("puzzle")) {
                            ZLog.i(logTag, "PUZZLE");
                            // A field tag met before any puzzle tag acts on a null question, and
                            // the resulting exception ends in the catch below with a null result.
                            question = new UserProgress();
                        } else if (parser.getName().equals("id")) {
                            ZLog.i(logTag, "ID");
                            question.setId(Integer.parseInt(parser.nextText()));
                        } else if (parser.getName().equals("type")) {
                            ZLog.i(logTag, "TYPE");
                            // Tag-to-field mapping: type goes to title, difficulty to subject,
                            // text to category and imgurl to tag, the same slots QuestionService
                            // stores in columns 1 to 4.
                            question.setTitle(parser.nextText());
                        } else if (parser.getName().equals("difficulty")) {
                            ZLog.i(logTag, "DIFFICULTY");
                            question.setSubject(parser.nextText());
                        } else if (parser.getName().equals("text")) {
                            ZLog.i(logTag, "TEXT");
                            question.setCategory(parser.nextText());
                        } else if (parser.getName().equals("imgurl")) {
                            ZLog.i(logTag, "IMGURL");
                            question.setTag(parser.nextText());
                        } else if (parser.getName().equals("correct")) {
                            optIndex++;
                            ZLog.i(logTag, "CORRECT");
                            // Example: answer x, answer y, correct z, answer w gives options A x,
                            // B y, C z, D w, each with a comma and two spaces, and rightCount 2,
                            // the index of C.
                            question.getOptions().add(indexToLetter(optIndex) + ",  " + parser.nextText());
                            question.setRightCount(counter);
                        } else if (parser.getName().equals("answer")) {
                            optIndex++;
                            ZLog.i(logTag, "ANSWER");
                            question.getOptions().add(indexToLetter(optIndex) + ",  " + parser.nextText());
                            counter++;
                        } else if (parser.getName().equals("analysis")) {
                            ZLog.i(logTag, "ANALYSIS");
                            question.setNote(parser.nextText());
                        } else if (parser.getName().equals("correctScore")) {
                            ZLog.i(logTag, "CORRECT_SCORE");
                            // Score text that is not a whole number throws NumberFormatException,
                            // which turns the whole result null.
                            question.setScoreCorrect(Integer.parseInt(parser.nextText()));
                        } else if (parser.getName().equals("wrongScore")) {
                            ZLog.i(logTag, "WRONG_SCORE");
                            question.setScoreWrong(Integer.parseInt(parser.nextText()));
                        } else if (parser.getName().equals("skipScore")) {
                            ZLog.i(logTag, "SKIP_SCORE");
                            question.setScoreSkip(Integer.parseInt(parser.nextText()));
                        } else if (parser.getName().equals("correctAnalysisScore")) {
                            ZLog.i(logTag, "CORRECT_ANALYSIS_SCORE");
                            // correctAnalysisScore fills CostType2, wrongAnalysisScore CostType1,
                            // dirrectAnalysisScore CostType0 and shareScore CostType3.
                            question.setCostType2(Integer.parseInt(parser.nextText()));
                        } else if (parser.getName().equals("wrongAnalysisScore")) {
                            ZLog.i(logTag, "WRONG_ANALYSIS_SCORE");
                            question.setCostType1(Integer.parseInt(parser.nextText()));
                        } else if (parser.getName().equals("dirrectAnalysisScore")) {
                            ZLog.i(logTag, "DIRRECT_ANALYSIS_SCORE");
                            question.setCostType0(Integer.parseInt(parser.nextText()));
                        } else if (parser.getName().equals("shareScore")) {
                            ZLog.i(logTag, "SHARE_SCORE");
                            question.setCostType3(Integer.parseInt(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("puzzle")) {
                            // The counters are reset here so the next puzzle's options start again
                            // at A with rightCount counted from zero.
                            questions.add(question);
                            optIndex = -1;
                            counter = 0;
                        }
                        break;
                }

                // After nextText the parser sits on the end tag, so this step moves past that
                // element.
                eventType = parser.next(); // 将当前解析器定位到下一个元素
            }
        } catch (Exception e) {
            ZLog.i(logTag, "some errors in parser" + e.getMessage());
            // Any partly built list is dropped, so a failure anywhere yields null rather than the
            // questions read before it.
            questions = null;
        }

        return questions;
    }

    private static char indexToLetter(int optIndex) {
        // Maps 0 to 'A', 1 to 'B' and so on by adding to the character code of 'A'; only 0 to 25
        // give letters.
        return (char) (65 + optIndex);
    }

}
