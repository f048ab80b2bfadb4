/*
 * Models one leaderboard row, built from a server JSON object by toRankDataEntityObject, which
 * fills absent keys with defaults. The raw trend number is stored as given and getTend reduces it
 * to one of the three TEND constants.
 */
package com.rallalix.IntellectualQuestion.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜实体类
 */
public class RankDataEntity {

    private int score;              //分数
    private String username;        //用户名
    private long rankNum;           //排名名次
    /**
     * Default trend when the JSON has no trend key; equal to TEND_UNCHANGE.
     */
    private final static int TEND_BASE = 0; //基础趋势值

    private int tend = TEND_BASE;              //排名趋势

    private String uuid;            //用户id

    public static final int TEND_RISE = 1;      //上升
    public static final int TEND_FALL = -1;     //下降
    public static final int TEND_UNCHANGE = 0;  //不变

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getRankNum() {
        return rankNum;
    }

    public void setRankNum(long rankNum) {
        this.rankNum = rankNum;
    }

    /**
     * 获取排名趋势
     * 排名涨跌（tend=+，趋势：上升；tend=-，趋势：下降；tend=0，趋势：不变）
     */
    public int getTend() {
        // Only the sign matters: a stored trend of 5 gives TEND_RISE (1), -3 gives TEND_FALL (-1),
        // and 0 gives TEND_UNCHANGE; toString prints the raw value instead.
        return tend == TEND_BASE ? TEND_UNCHANGE : (tend < 0 ? TEND_FALL : (tend > 0 ? TEND_RISE: tend));
    }

    public void setTend(int tend) {
        this.tend = tend;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public String toString() {
        return "RankDataEntity{" +
                "score=" + score +
                ", username='" + username + '\'' +
                ", rankNum=" + rankNum +
                ", tend=" + tend +
                ", uuid='" + uuid + '\'' +
                '}';
    }

    public void setUuid(String udid) {
        this.uuid = udid;
    }

    /**
     * 把一个JsonObject转成一个RankDataEntity对象
     */
    public static RankDataEntity toRankDataEntityObject(JSONObject jsonObject) {
        // Missing keys default to score 0, empty name and uuid, rank -1 and trend 0, and the rank
        // is read as an int then widened to long. If a present key holds a value that cannot be
        // read as the asked type, the JSONException is caught and null is returned, so callers
        // must check for null.
        RankDataEntity rankDataEntity = new RankDataEntity();

        try {
            int score = jsonObject.has("score")
                    ? jsonObject.getInt("score") : 0;
            String name = jsonObject.has("user_name")
                    ? jsonObject.getString("user_name") : "";
            long rankNum = jsonObject.has("rank")
                    ? jsonObject.getInt("rank") : -1;
            int tend = jsonObject.has("trend")
                    ? jsonObject.getInt("trend") : TEND_BASE;
            String uuid = jsonObject.has("uuid")
                    ? jsonObject.getString("uuid") : "";

            rankDataEntity.setScore(score);
            rankDataEntity.setUsername(name);
            rankDataEntity.setRankNum(rankNum);
            rankDataEntity.setTend(tend);
            rankDataEntity.setUuid(uuid);
        } catch (JSONException e) {
            e.printStackTrace();
            rankDataEntity = null;
        }

        return rankDataEntity;
    }
}
