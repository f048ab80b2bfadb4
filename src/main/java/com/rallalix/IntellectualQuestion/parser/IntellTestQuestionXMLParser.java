/*
 * Turns a puzzle XML stream into a list of IntellTestQuestion objects in one pull-parser pass.
 * Each puzzle start tag opens a new question, its child tags fill the question in, and the puzzle
 * end tag adds it to the list. The result is null when a dataend element with text 1 appears or
 * when any step throws, so a caller gets either every question or none.
 */
package com.rallalix.IntellectualQuestion.parser;

import android.util.Log;
import android.util.Xml;

import com.rallalix.IntellectualQuestion.entity.IntellTestQuestion;
import com.rallalix.IntellectualQuestion.utility.ZLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class IntellTestQuestionXMLParser {
    public static final String TAG = "QuestionPULLXMLParser";

    public static List<IntellTestQuestion> parse(InputStream is) {
        List<IntellTestQuestion> questions = null;
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        IntellTestQuestion question = null;
        // correctCursor counts the answer tags seen so far in the current puzzle, and becomes the
        // index of the correct option when the correct tag arrives. Example: answer, answer,
        // correct gives answers [a0, a1, c] and cursor 2.
        int correctCursor = 0;
        int answerCount = -1;
        try {
            parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The list is created only here, on START_DOCUMENT, which is the first
                        // event a parser reports after setInput.
                        questions = new ArrayList<IntellTestQuestion>();
                        Log.d(TAG, "START_DOCUMENT");
                        break;
                    case XmlPullParser.START_TAG:

                        if (parser.getName().equals("dataend")) { // xml结束标签
                            // nextText reads the element's text and moves past its end tag. A
                            // value of 1 throws away everything parsed so far.
                            if (parser.nextText().equals("1")) {
                                return null;
                            }
                        } else if (parser.getName().equals("puzzle")) { // 题目内容小标签
                            ZLog.d(TAG, "PUZZLE");
                            question = new IntellTestQuestion();
                        } else if (parser.getName().equals("id")) { // 题目ID
                            ZLog.d(TAG, "ID");
                            // The child tags assume a puzzle tag came first. Otherwise question is
                            // null, the NullPointerException is caught below, and the method
                            // returns null. A non-numeric id fails the same way through
                            // NumberFormatException.
                            question.setId(Integer.parseInt(parser.nextText()));
                        } else if (parser.getName().equals("text")) { // 判断题目
                            ZLog.d(TAG, "TEXT");
                            question.setContent(parser.nextText());
                        } else if (parser.getName().equals("imgurl")) { // 图片地址
                            ZLog.d(TAG, "IMGURL");
                            question.setImgurl(parser.nextText());
                        } else if (parser.getName().equals("correct")) { // 正确答案
                            answerCount++;
                            ZLog.d(TAG, "CORRECT");
                            question.getAnswers().add( parser.nextText());
                            question.setCorrectCursor(correctCursor);

                        } else if (parser.getName().equals("answer")) { // 干扰项答案
                            answerCount++;
                            ZLog.d(TAG, "ANSWER");
                            question.getAnswers().add(parser.nextText());
                            correctCursor++;

                        }  else if (parser.getName().equals("correctScore")) { // 回答正确必定加分
                            ZLog.d(TAG, "CORRECT_SCORE");
                            question.setCorrectScore(Integer.parseInt(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("puzzle")) { // puzzle结束标签
                            questions.add(question);
                            // The counters reset for each puzzle, so each question's cursor counts
                            // only that question's own options.
                            correctCursor = 0;
                            answerCount = -1;
                        }
                        break;
                }
                eventType = parser.next(); // 进入下一个节点
            }
        } catch (Exception e) {
            ZLog.d(TAG, "some errors in parser" + e.getMessage());
            return null;
        }
        return questions;
    }
}
