/*
 * Reads and writes quiz questions and the player's progress in SQLite through two schemas:
 * UserProgress rows via QuestionDbHelper with positional columns, and QuestionEntity rows via
 * DBHelper with named columns. Option texts live in a separate answers table handled by
 * AnswerRepository. Inserts pass their open writable database to it, so option rows join the same
 * transaction, while loads call it once per question row. Each method builds its own helper and
 * closes it before returning, so no connection is kept between calls and the service holds no
 * state beyond the context and the repository.
 */
package com.rallalix.IntellectualQuestion;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rallalix.IntellectualQuestion.entity.QuestionEntity;
import com.rallalix.IntellectualQuestion.model.UserProgress;
import com.rallalix.IntellectualQuestion.utility.ZLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionService {

    public static final String logTag = "QuestionService";

    public static final int DEFAULT_LIMIT = 50;

    /**
     * Kept only to build a fresh database helper on each call.
     */
    private Context context;

    /**
     * Shares this service's context and serves every option read and write.
     */
    private AnswerRepository answerRepository;

    public QuestionService(Context context) {
        this.context = context;
        answerRepository = new AnswerRepository(context);
    }

    /**
     * Ids start at 1 here, so rows with an id of 0 or below are left out.
     */
    public List<UserProgress> loadAllQuestions() {
        ZLog.d("QUESTIONSERVICE", "enter database1");
        return loadQuestionsFrom(1);
    }

    /**
     * Returns every question whose id is at least the given one, in ascending order; each row
     * triggers a second query for its options, so n rows cost n plus one queries.
     */
    public List<UserProgress> loadQuestionsFrom(int id) {

        List<UserProgress> questions = new ArrayList<UserProgress>();


        String[] idParameter = {"" + id};

        //查询id大于等于id的全部问题
        QuestionDbHelper helper = new QuestionDbHelper(context);

        Cursor cursor = helper.getReadableDatabase().rawQuery("select * from questions where id >= ? order by id",
                idParameter);

        while (cursor.moveToNext()) {
            UserProgress question = new UserProgress();

            // Options are fetched first, keyed by column 0, the id; loadAnswers opens another
            // helper while this cursor is still open.
            question.setOptions(answerRepository.loadAnswers(cursor.getInt(0)));

            question.setId(cursor.getInt(0));
            question.setTitle(cursor.getString(1));
            question.setSubject(cursor.getString(2));
            question.setCategory(cursor.getString(3));
            question.setTag(cursor.getString(4));
            question.setScoreCorrect(cursor.getInt(5));
            question.setScoreWrong(cursor.getInt(6));
            question.setScoreSkip(cursor.getInt(7));
            // Columns 8 to 11 fill CostType2, CostType1, CostType0 and CostType3 in that order,
            // the same mapping XmlQuestionParser uses for correctAnalysisScore,
            // wrongAnalysisScore, dirrectAnalysisScore and shareScore.
            question.setCostType2(cursor.getInt(8));
            question.setCostType1(cursor.getInt(9));
            question.setCostType0(cursor.getInt(10));
            question.setCostType3(cursor.getInt(11));
            question.setNote(cursor.getString(12));
            question.setRightCount(cursor.getInt(13));
            question.setWrongCount(cursor.getInt(14));
            question.setLastAnswer(cursor.getInt(15));
            question.setAttempts(cursor.getInt(16));
            question.setStreak(cursor.getInt(17));
            // The three date columns at positions 18 to 20 are assigned to fields directly, not
            // through setters.
            question.createdDate = cursor.getString(18);
            question.updatedDate = cursor.getString(19);
            question.lastViewedDate = cursor.getString(20);
            questions.add(question);

        }

        cursor.close();
        helper.close();  //数据库pull出来用完记得关闭

        return questions;
    }

    public void saveQuestion(UserProgress forOne) {

    }

    /**
     * Writes each question and its options inside one transaction and counts the ones that went
     * in.
     */
    public void insertQuestions(List<UserProgress> questions) {

        QuestionDbHelper helper = new QuestionDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();

        database.beginTransaction();
        int i = 0;
        for (UserProgress question : questions) {

            // The 21 values follow the column positions 0 to 20 that loadQuestionsFrom reads back,
            // and the SQL appends two literal zeros for the last two columns; numbers and dates
            // are turned into text by string concatenation.
            String[] args = {question.getId() + "", question.getTitle(), question.getSubject(), question.getCategory(), question.getTag(),
                    question.getScoreCorrect() + "", question.getScoreWrong() + "", question.getScoreSkip() + "",
                    question.getCostType2() + "", question.getCostType1() + "", question.getCostType0() + "",
                    question.getCostType3() + "", question.getNote(), question.getRightCount() + "",
                    question.getWrongCount() + "", question.getLastAnswer() + "", question.getAttempts() + "",
                    question.getStreak() + "", question.getCreatedDate() + "", question.getUpdatedDate() + "",
                    question.getLastViewedDate() + ""};
            // A failing insert for one question, for example one the table rejects as already
            // stored, is logged and skipped; the loop goes on and i is not increased.
            try {
                //插入问题其他数据
                database.execSQL("insert into questions values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, 0)", args);
                //插入答案数据
                answerRepository.insertAnswers(question.getOptions(), question.getId(), database);
                i++;

            } catch (Exception e) {
                ZLog.i(logTag, "repeat insertion");
            }

        }

        // The transaction is committed even when some questions were skipped, so the successful
        // ones stay.
        database.setTransactionSuccessful();
        database.endTransaction();
        // Logs inserted against given, e.g. 10 questions with 3 rejected logs 7 and size=10.
        ZLog.i(logTag, "插入了" + i + "条数据" + "size=" + questions.size());
        helper.close();
    }

    /**
     * Writes the state of each question in the map without a transaction; the keys are not read,
     * and the id comes from each value.
     */
    public void updateAnswers(Map<Integer, UserProgress> answers) {
        QuestionDbHelper helper = new QuestionDbHelper(context);

            for (Map.Entry<Integer, UserProgress> answer : answers.entrySet()) {
                UserProgress question = answer.getValue();

                // Binding order maps wrongCount to answerState, lastAnswer to userAnswer, attempts
                // to isCollected, streak to isAnalyzed and createdDate to collDate, with the id
                // last for the where clause.
                String[] args = {question.getWrongCount() + "", question.getLastAnswer() + "",
                        question.getAttempts() + "", question.getStreak() + "", question.getCreatedDate() + "", question.getId() + ""};
                ZLog.i("testtest", question.getId() + args[0]);
                //更新状态
                helper.getWritableDatabase().execSQL("update questions set answerState = ?, userAnswer = ?, isCollected = ?, isAnalyzed = ?,collDate = ?  where id = ?",
                        args);

            }

        // The logged number is the map size, the count of updates issued; an id with no matching
        // row changes nothing.
        ZLog.i(logTag, "更新了" + answers.size() + "数据");
        helper.close();
    }

    /**
     * Returns questions whose isCollected column equals 1; since updateUserState stores attempts
     * in isCollected, an attempts value of 1 is what marks a question as collected here.
     */
    public List<UserProgress> loadCollectedQuestions() {

        List<UserProgress> collects = new ArrayList<UserProgress>();

        //查询所有收藏的问题
        QuestionDbHelper helper = new QuestionDbHelper(context);
        String[] idCollect = {"1"};
        Cursor cursor = helper.getReadableDatabase().rawQuery("select * from questions where isCollected = ?",
                idCollect);

        // Only columns 0 to 18 are read and no option query runs, so options and the later dates
        // keep whatever a new UserProgress starts with.
        while (cursor.moveToNext()) {
            UserProgress question = new UserProgress();
            question.setId(cursor.getInt(0));
            question.setTitle(cursor.getString(1));
            question.setSubject(cursor.getString(2));
            question.setCategory(cursor.getString(3));
            question.setTag(cursor.getString(4));
            question.setScoreCorrect(cursor.getInt(5));
            question.setScoreWrong(cursor.getInt(6));
            question.setScoreSkip(cursor.getInt(7));
            question.setCostType2(cursor.getInt(8));
            question.setCostType1(cursor.getInt(9));
            question.setCostType0(cursor.getInt(10));
            question.setCostType3(cursor.getInt(11));
            question.setNote(cursor.getString(12));
            question.setRightCount(cursor.getInt(13));
            question.setWrongCount(cursor.getInt(14));
            question.setLastAnswer(cursor.getInt(15));
            question.setAttempts(cursor.getInt(16));
            question.setStreak(cursor.getInt(17));
            question.createdDate = cursor.getString(18);
            collects.add(question);
        }
        cursor.close();
        helper.close();  //数据库pull出来用完记得关闭

        return collects;
    }

    public void removeQuestion(int forOneId) {
    }
    public void deleteQuestions(List<UserProgress> forSomeIndicesId) {
    }

    /**
     * Looks up one question by id; when no row matches, it returns a new UserProgress with default
     * values, not null.
     */
    public UserProgress loadQuestion(int id) {

        String[] idParameter = {"" + id};

        QuestionDbHelper helper = new QuestionDbHelper(context);
        Cursor cursor = helper.getReadableDatabase().rawQuery("select * from questions where id = ?",
                idParameter);

        UserProgress question = new UserProgress();

        // The loop runs at most once for a unique id; if several rows matched, the last one's
        // values would overwrite the earlier ones.
        while (cursor.moveToNext()) {

            Log.d("ID",cursor.getInt(0)+"");
            question.setOptions(answerRepository.loadAnswers(cursor.getInt(0)));
            question.setId(cursor.getInt(0));
            question.setTitle(cursor.getString(1));
            question.setSubject(cursor.getString(2));
            question.setCategory(cursor.getString(3));
            question.setTag(cursor.getString(4));
            question.setScoreCorrect(cursor.getInt(5));
            question.setScoreWrong(cursor.getInt(6));
            question.setScoreSkip(cursor.getInt(7));
            question.setCostType2(cursor.getInt(8));
            question.setCostType1(cursor.getInt(9));
            question.setCostType0(cursor.getInt(10));
            question.setCostType3(cursor.getInt(11));
            question.setNote(cursor.getString(12));
            question.setRightCount(cursor.getInt(13));
            question.setWrongCount(cursor.getInt(14));
            question.setLastAnswer(cursor.getInt(15));
            question.setAttempts(cursor.getInt(16));
            question.setStreak(cursor.getInt(17));
            question.createdDate = cursor.getString(18);
        }

        cursor.close();
        helper.close();

        return question;
    }

    /**
     * Saves one question's state with the same mapping as updateAnswers, plus updatedDate into
     * answerDate and lastViewedDate into skipDate; eight values feed seven columns and the id.
     */
    public void updateUserState(UserProgress question) {
        QuestionDbHelper helper = new QuestionDbHelper(context);

        // The value logged under this tag is attempts, the one bound to isCollected below.
        Log.d("iscollected",question.getAttempts()+"");

        String[] args = {question.getWrongCount() + "", question.getLastAnswer() + "",
                question.getAttempts() + "", question.getStreak() + "", question.getCreatedDate() + "",
                question.getUpdatedDate() + "", question.getLastViewedDate() + "",
                question.getId() + ""};

        helper.getWritableDatabase().execSQL("update questions set answerState = ?, userAnswer = ?, isCollected = ?, isAnalyzed = ?,collDate = ?,answerDate =?, skipDate = ?  where id = ?",
                args);
        //更新状态
        helper.close();
    }


    /**
     * Inserts the questions and their options (DBHelper schema) inside one transaction; a
     * question already stored keeps its row and the player's state.
     */
    public void insertQuestionEntities(List<QuestionEntity> questions) {
        // Uses DBHelper's schema, separate from the QuestionDbHelper used by the UserProgress
        // methods.
        DBHelper helper = new DBHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        database.beginTransaction();
        try {
            for (QuestionEntity q : questions) {
                // Existence is checked with a select inside the transaction, so an id repeated
                // within the same list is also skipped after its first insert.
                Cursor cursor = database.rawQuery("select id from questions where id = ?", new String[] {q.getId() + ""});
                boolean stored = cursor.moveToNext();
                cursor.close();
                if (stored) {
                    continue;
                }
                // Option rows are written before the question row, both through this database, so
                // an exception in either aborts the loop and the finally block rolls back every
                // question of this call.
                answerRepository.insertAnswers(q.getAnswers(), q.getId(), database);
                // Named columns keep the insert independent of the table's column order, and
                // Object binding passes the ints as numbers.
                database.execSQL("insert into questions (id, type, difficuty, content, imgurl, correctScore, wrongScore, "
                        + "skipScore, correctAnalysisScore, wrongAnalysisScore, dirrectAnalysisScore, shareScore, analysis, "
                        + "correctCursor, answerState, userAnswer, isCollected, isAnalyzed, collDate, answerDate, skipDate, "
                        + "share_count, collect_count) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[] {q.getId(), q.getType(), q.getDiffculty(), q.getContent(), q.getImgurl(),
                                q.getCorrectScore(), q.getWrongScore(), q.getSkipScore(), q.getCorrectAnalysisScore(),
                                q.getWrongAnalysisScore(), q.getDirrectAnalysisScore(), q.getShareScore(), q.getAnalysis(),
                                q.getCorrectCursor(), q.getAnswerState(), q.getUserAnswer(), q.getIsCollected(),
                                q.getIsAnalyzed(), q.getColl_date(), q.getAnswer_date(), q.getSkip_date(),
                                q.getShareCount(), q.getCollectNum()});
            }
            // Reached only when every question was handled without an exception.
            database.setTransactionSuccessful();
        } finally {
            // Ending without the success mark rolls the work back; the helper is closed on both
            // paths.
            database.endTransaction();
            helper.close();
        }
    }

    /** Every stored question with its options, in id order (DBHelper schema). */
    public List<QuestionEntity> loadQuestionEntities() {
        List<QuestionEntity> questions = new ArrayList<QuestionEntity>();
        DBHelper helper = new DBHelper(context);
        // The explicit select list fixes the indexes 0 to 22 read below, whatever the table's
        // column order.
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id, type, difficuty, content, imgurl, correctScore, "
                + "wrongScore, skipScore, correctAnalysisScore, wrongAnalysisScore, dirrectAnalysisScore, shareScore, "
                + "analysis, correctCursor, answerState, userAnswer, isCollected, isAnalyzed, collDate, answerDate, "
                + "skipDate, share_count, collect_count from questions order by id", null);
        while (cursor.moveToNext()) {
            QuestionEntity q = new QuestionEntity();
            q.setId(cursor.getInt(0));
            q.setType(cursor.getString(1));
            q.setDiffculty(cursor.getString(2));
            q.setContent(cursor.getString(3));
            q.setImgurl(cursor.getString(4));
            q.setCorrectScore(cursor.getInt(5));
            q.setWrongScore(cursor.getInt(6));
            q.setSkipScore(cursor.getInt(7));
            q.setCorrectAnalysisScore(cursor.getInt(8));
            q.setWrongAnalysisScore(cursor.getInt(9));
            q.setDirrectAnalysisScore(cursor.getInt(10));
            q.setShareScore(cursor.getInt(11));
            q.setAnalysis(cursor.getString(12));
            q.setCorrectCursor(cursor.getInt(13));
            q.setAnswerState(cursor.getInt(14));
            q.setUserAnswer(cursor.getInt(15));
            q.setIsCollected(cursor.getInt(16));
            q.setIsAnalyzed(cursor.getInt(17));
            q.setColl_date(cursor.getString(18));
            q.setAnswer_date(cursor.getString(19));
            q.setSkip_date(cursor.getString(20));
            q.setShareCount(cursor.getInt(21));
            q.setCollectNum(cursor.getInt(22));
            // Options come from AnswerRepository, which opens its own QuestionDbHelper and runs
            // one query per question while this cursor is open.
            q.setAnswers(answerRepository.loadAnswers(q.getId()));
            questions.add(q);
        }
        cursor.close();
        helper.close();
        return questions;
    }

    /** Stores the player's state of one question: answer, collection, analysis and their dates. */
    public void updateQuestion(QuestionEntity q) {
        // Only player-state and count columns change, while question text, scores and options
        // stay; an id with no row changes nothing and raises no error.
        DBHelper helper = new DBHelper(context);
        helper.getWritableDatabase().execSQL("update questions set answerState = ?, userAnswer = ?, isCollected = ?, "
                + "isAnalyzed = ?, collDate = ?, answerDate = ?, skipDate = ?, share_count = ?, collect_count = ? where id = ?",
                new Object[] {q.getAnswerState(), q.getUserAnswer(), q.getIsCollected(), q.getIsAnalyzed(),
                        q.getColl_date(), q.getAnswer_date(), q.getSkip_date(), q.getShareCount(), q.getCollectNum(),
                        q.getId()});
        helper.close();
    }
}
