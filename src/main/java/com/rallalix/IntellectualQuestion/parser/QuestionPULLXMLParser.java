/*
 * Parses a puzzle XML stream into QuestionEntity objects in one pull-parser pass. Each puzzle
 * start tag opens a new entity, its child tags fill in text, type, difficulty, analysis, scores
 * and counts, and the puzzle end tag adds the entity to the list. Each option is stored with a
 * letter prefix taken from its position. The result is null when a dataend element with text 1
 * appears or when any step throws, so one bad number loses the whole list.
 */
package com.rallalix.IntellectualQuestion.parser;

import android.util.Xml;

import com.rallalix.IntellectualQuestion.entity.QuestionEntity;
import com.rallalix.IntellectualQuestion.utility.ZLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class QuestionPULLXMLParser {
    public static final String TAG = "QuestionPULLXMLParser";

    public static List<QuestionEntity> parse(InputStream is) {
        List<QuestionEntity> questions = null;
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        QuestionEntity question = null;
        // correctCursor counts the answer tags that come before the correct tag and becomes the
        // correct option's index. answerCount starts at -1, so the first option of a puzzle gets
        // index 0 and the letter A.
        int correctCursor = 0;
        int answerCount = -1;

        try {
            parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The list exists only after START_DOCUMENT, which is the first event
                        // reported after setInput.
                        questions = new ArrayList<QuestionEntity>();
                        ZLog.d(TAG, "START_DOCUMENT");
                        break;
                    case XmlPullParser.START_TAG:

                        if (parser.getName().equals("dataend")) { // xml结束标签
                            // nextText reads the text and moves past the end tag. A value of 1
                            // discards the whole list.
                            if (parser.nextText().equals("1")) {
                                return null;
                            }
                        } else if (parser.getName().equals("puzzle")) { // 题目内容小标签
                            ZLog.d(TAG, "PUZZLE");
                            question = new QuestionEntity();
                        } else if (parser.getName().equals("id")) { // 题目ID
                            ZLog.d(TAG, "ID");
                            // Every child tag needs a puzzle tag before it, or question is null
                            // and the caught exception makes the method return null.
                            question.setId(Integer.parseInt(parser.nextText()));
                        } else if (parser.getName().equals("type")) { // 题目类型
                            ZLog.d(TAG, "TYPE");
                            question.setType(parser.nextText());
                        } else if (parser.getName().equals("difficulty")) { // 题目难度
                            ZLog.d(TAG, "DIFFICULTY");
                            question.setDiffculty(parser.nextText());
                        } else if (parser.getName().equals("text")) { // 判断题目
                            ZLog.d(TAG, "TEXT");
                            question.setContent(parser.nextText());
                        } else if (parser.getName().equals("imgurl")) { // 图片地址
                            ZLog.d(TAG, "IMGURL");
                            question.setImgurl(parser.nextText());
                        } else if (parser.getName().equals("correct")) { // 正确答案
                            // Example: the options answer, correct, answer become "A、  x", "B、
                            // y", "C、  z" with cursor 1, so answers index 1 is the correct one. An
                            // answer tag after the correct tag still advances correctCursor, but
                            // it no longer changes the stored value.
                            answerCount++;
                            ZLog.d(TAG, "CORRECT");
                            question.getAnswers().add(generateSequence(answerCount) + "、  " + parser.nextText());
                            question.setCorrectCursor(correctCursor);

                        } else if (parser.getName().equals("answer")) { // 干扰项答案
                            answerCount++;
                            ZLog.d(TAG, "ANSWER");
                            question.getAnswers().add(generateSequence(answerCount) + "、  " + parser.nextText());
                            correctCursor++;

                        } else if (parser.getName().equals("analysis")) { // 结果解析
                            ZLog.d(TAG, "ANALYSIS");
                            question.setAnalysis(parser.nextText());
                        } else if (parser.getName().equals("correctScore")) { // 回答正确必定加分
                            ZLog.d(TAG, "CORRECT_SCORE");
                            // Each score and count tag goes through Integer.parseInt, so empty or
                            // non-numeric text throws and the whole parse returns null.
                            question.setCorrectScore(Integer.parseInt(parser.nextText()));
                        } else if (parser.getName().equals("wrongScore")) { // 回答错误必定减分
                            ZLog.d(TAG, "WRONG_SCORE");
                            question.setWrongScore(Integer.parseInt(parser.nextText()));
                        } else if (parser.getName().equals("skipScore")) { // 不回答跳过时减分？
                            ZLog.d(TAG, "SKIP_SCORE");
                            question.setSkipScore(Integer.parseInt(parser.nextText()));
                        } else if (parser.getName().equals("correctAnalysisScore")) { // 正确查看解析时
                            ZLog.d(TAG, "CORRECT_ANALYSIS_SCORE");
                            question.setCorrectAnalysisScore(Integer.parseInt(parser.nextText()));
                        } else if (parser.getName().equals("wrongAnalysisScore")) {
                            ZLog.d(TAG, "WRONG_ANALYSIS_SCORE");
                            question.setWrongAnalysisScore(Integer.parseInt(parser.nextText()));
                        } else if (parser.getName().equals("dirrectAnalysisScore")) {
                            ZLog.d(TAG, "DIRRECT_ANALYSIS_SCORE");
                            question.setDirrectAnalysisScore(Integer.parseInt(parser.nextText()));
                        } else if (parser.getName().equals("shareScore")) {
                            ZLog.d(TAG, "SHARE_SCORE");
                            question.setShareScore(Integer.parseInt(parser.nextText()));
                        } else if (parser.getName().equals("shareCount")) {
                            // shareCount and collectCount are read the same way, and collectCount
                            // is stored through setCollectNum.
                            question.setShareCount(Integer.parseInt(parser.nextText()));
                        } else if (parser.getName().equals("collectCount")) {
                            question.setCollectNum(Integer.parseInt(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("puzzle")) { // puzzle结束标签
                            questions.add(question);
                            // This reset makes the next puzzle's letters start again at A and its
                            // cursor count only its own options.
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

    /*以ASCII码值返回序列ABCD英文字符*/
	private static char generateSequence(int n){
		
		// 65 is the ASCII code of A, so n = 0 gives A and n = 3 gives D. Past n = 25 the result is
		// no longer a capital letter.
		char c =(char) (n+65);
		return c;
	}
}
