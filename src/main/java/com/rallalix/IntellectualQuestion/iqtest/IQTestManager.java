/*
 * Keeps the latest IQ test score in a private SharedPreferences file under one int key: getLastIQ
 * reads it back, and saveLastIQ overwrites it.
 */
package com.rallalix.IntellectualQuestion.iqtest;

import android.content.Context;
import android.content.SharedPreferences;

public class IQTestManager {
    private static String IQ_SP_NAME = "iq_sp_name";
    private static String IQ_SP_KEY  = "iq_sp_tag";

    // 查询上次IQ测试数据
    public static int getLastIQ(Context context){
        SharedPreferences sp = context.getSharedPreferences(IQ_SP_NAME , Context.MODE_PRIVATE);
        return sp.getInt(IQ_SP_KEY, -1);  // 默认值-1表示还没进行IQ测试
    }

    // 存储本次IQ测试数据
    public static void saveLastIQ(Context context ,int iq){
        SharedPreferences.Editor editor = context.getSharedPreferences(IQ_SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(IQ_SP_KEY, iq);
        // commit writes synchronously, so a getLastIQ call made right after this sees the new
        // score.
        editor.commit();
    }
}
