/*
 * Keeps running totals of right and wrong answers in one process-wide instance. The totals are
 * loaded from the "value_tag" preferences file on first creation and written back after every
 * change. Counts never drop below zero, and getRightPercent turns them into a percentage string.
 */
package com.rallalix.IntellectualQuestion.value;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DecimalFormat;

public class AnswerRecordManager {
    /**
     * These key strings are what saved totals are read back under; changing one makes existing
     * totals read as 0.
     */
    public static final String RIGHT_COUNT = "rigth_count";
    public static final String WRONG_COUNT = "wrong_count";


    private static AnswerRecordManager answerRecordManager;


    private int rightCount;
    private int wrongCount;
    private Context context;

    /**
     * Builds the instance on the first call with that context. Later calls return the same
     * instance and ignore their context argument.
     */
    public static AnswerRecordManager getInstance(Context context)
    {
        if (answerRecordManager == null)
        {
            answerRecordManager = new AnswerRecordManager(context);
        }
        return answerRecordManager;
    }

    private AnswerRecordManager(Context context)
    {
        this.context = context;
        SharedPreferences sp = context.getSharedPreferences("value_tag", Context.MODE_PRIVATE);
        rightCount = sp.getInt(RIGHT_COUNT, 0);
        wrongCount = sp.getInt(WRONG_COUNT, 0);
    }

    public int getRightCount()
    {
        return rightCount;
    }

    public int getWrongCount()
    {
        return wrongCount;
    }

    /**
     * Returns "0" when there are no right answers. Otherwise it formats right/(right+wrong)*100
     * with "#.00": 2 right and 1 wrong give "66.67", and 1 right and 0 wrong give "100.00". Values
     * under 1 print without a leading zero, like ".50".
     */
    public String getRightPercent()
    {
    	String s;
    	if (rightCount == 0)
    	{
    		s = "0";
    	}else if (rightCount + wrongCount == 0)
    	{
    		s = "0";
    	}else
    	{
    		double rightPercent = rightCount /(double)(rightCount + wrongCount);
            DecimalFormat df = new DecimalFormat("#.00");
            s = df.format(rightPercent*100);
    	}
        return  s;
    }

    public void addRightCount(int increment)
    {
        // Clamps at zero: count 3 with increment -5 leaves 0. Both counts are then saved.
        rightCount = rightCount+increment >= 0 ? rightCount+increment : 0;
        saveToFile();
    }

    public void addWrongCount(int increment)
    {
        wrongCount = wrongCount +increment >= 0 ? wrongCount +increment: 0;
        saveToFile();
    }



    private void saveToFile()
    {
        SharedPreferences sp = context.getSharedPreferences("value_tag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(RIGHT_COUNT, getRightCount());
        editor.putInt(WRONG_COUNT, getWrongCount());
        editor.commit();
    }
}
