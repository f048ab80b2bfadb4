/*
 * Stores ad data in a local SQLite database opened through DatabaseHelper: ads returned by the
 * server go in table ad, policy display settings in showtimes, per-ad display counts in sumtimes,
 * and single click and request time rows in adtime and posttimes. Each method gets a database from
 * the helper, runs one query, one write or one loop of writes, and closes it before returning, so
 * no connection is kept between calls. The save and add methods use replaceOrThrow, so writing a
 * row whose id already exists replaces that row instead of adding a second one.
 */
package com.ellabex.cn.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellabex.cn.banner.AdItem;
import com.ellabex.cn.device.AdPolicy;
import com.ellabex.cn.device.CacheEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作数据库类
 */
public final class AdDao {
    /**
     * Created once per AdDao; every method opens and closes its own database from it.
     */
    private DatabaseHelper helper;

    public AdDao(Context context) {
        // The tables are created by DatabaseHelper.onCreate the first time a database is opened,
        // not here.
        helper = new DatabaseHelper(context);
    }

    /**
     * 获取策略的展示设定时间
     */
    public AdPolicy getShowTime(int id) {
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select ste,st,deadtime from showtimes where id =" + id, null);
        // policy stays null only if rawQuery returns a null cursor; when no row matches, an
        // AdPolicy is still returned with none of its setters called.
        AdPolicy policy = null;
        if (cursor != null) {
            policy = new AdPolicy();
            // id is the primary key of showtimes, so this loop runs at most once.
            while (cursor.moveToNext()) {
                int ste = cursor.getInt(cursor.getColumnIndex("ste"));
                int st = cursor.getInt(cursor.getColumnIndex("st"));
                String deadtime = cursor.getString(cursor.getColumnIndex("deadtime"));


                // This mapping must mirror saveShowTime: deadtime to updateTime, id to weight, st to
                // maxCount, ste to period.
                policy.setUpdateTime(deadtime);
                policy.setWeight(id);
                policy.setMaxCount(st);
                policy.setPeriod(ste);

            }
            cursor.close();
        }
        database.close();
        return policy;
    }


    /**
     * 清除数据库表中的数据
     */
    public void clearAds() {
        SQLiteDatabase database = helper.getWritableDatabase();
        // A null where clause deletes every row of ad; showtimes, sumtimes, adtime and posttimes
        // are left as they are.
        database.delete("ad", null, null);
        database.close();
    }

    /**
     * 更新广告的各种展示次数
     */
    public void updateSumTimeCount(int n, int id) {
        // Only column n changes; the stored showtime stays the same.
        SQLiteDatabase database = helper.getWritableDatabase();
        // Changes only an existing row; with no row for id nothing is written, unlike addSumTime.
        database.execSQL("update sumtimes set n = ? where id=?", new Object[]{n, id});
        database.close();
    }

    /**
     * 保存广告点击时间
     */
    public void saveAdTime(int id, String ct, String dt) {
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The key is always 1, so adtime holds at most one row and each call replaces it.
        values.put("id", 1);
        values.put("clicktime", ct);
        values.put("deadtime", dt);
        database.replaceOrThrow("adtime", null, values);
        database.close();

    }

    /**
     * 保存策略的展示时间
     */
    public void saveShowTime(AdPolicy pl) {
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The policy's weight becomes the row key. For example, weight 3, period 60 and maxCount 5
        // are stored as (id 3, ste 60, st 5), and getShowTime(3) reads back weight 3, period 60
        // and maxCount 5.
        values.put("id", pl.getWeight());
        values.put("ste", pl.getPeriod());
        values.put("st", pl.getMaxCount());
        values.put("deadtime", pl.getUpdateTime());
        database.replaceOrThrow("showtimes", null, values);
        database.close();
    }

    /**
     * 保存广告各种展示次数
     */
    public void addSumTime(CacheEntry cacheEntry) {
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Keyed by the entry's adId; getCacheEntry reads this id back into adId.
        values.put("id", cacheEntry.getAdId());
        values.put("n", cacheEntry.getCount());
        values.put("showtime", cacheEntry.getTime());
        // Saving the same adId again overwrites both the count and the showtime, while
        // updateSumTimeCount changes only the count.
        database.replaceOrThrow("sumtimes", null, values);
        database.close();
    }

    /**
     * 保存广告请求时间
     */
    public void savePostTime(String pt) {
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The fixed key 1 matches the id = 1 lookup in getPostTime, so only the latest request
        // time is kept.
        values.put("id", 1);
        values.put("posttime", pt);
        database.replaceOrThrow("posttimes", null, values);
        database.close();
    }

    /**
     * 保存服务端返回的广告到本地
     */
    public void saveAds(List<AdItem> ads) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // An empty list writes nothing. No transaction wraps the loop, so each row is committed on
        // its own, and if a later replaceOrThrow throws, the ads written before it stay stored.
        for (int i = 0; i < ads.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("id", ads.get(i).getAdId());
            values.put("m", ads.get(i).getMode());
            values.put("n", ads.get(i).getNetMode());
            values.put("il", ads.get(i).getRefreshInterval());
            // Null strings are left out of the values. Because a replace deletes the old row and
            // inserts a new one, any column left out ends up NULL even if the earlier row for that
            // id had a value.
            if (ads.get(i).getClickCallback() != null) {
                values.put("cc", ads.get(i).getClickCallback());
            }
            if (ads.get(i).getCloseCallback() != null) {
                values.put("cl", ads.get(i).getCloseCallback());
            }
            values.put("t", ads.get(i).getAdType());
            values.put("a", ads.get(i).getAdSource());
            values.put("pr", ads.get(i).getPriority());
            if (ads.get(i).getSkipText() != null) {
                values.put("sk", ads.get(i).getSkipText());
            }
            if (ads.get(i).getDescription() != null) {
                values.put("dc", ads.get(i).getDescription());
            }
            if (ads.get(i).getImageUrl() != null) {
                values.put("pi", ads.get(i).getImageUrl());
            }
            if (ads.get(i).getShowSeconds() != null) {
                values.put("ss", ads.get(i).getShowSeconds());
            }
            values.put("iw", ads.get(i).getImpressionWindow());
            if (ads.get(i).getPhone() != null) {
                values.put("ph", ads.get(i).getPhone());
            }
            if (ads.get(i).getEmail() != null) {
                values.put("em", ads.get(i).getEmail());
            }
            if (ads.get(i).getMessage() != null) {
                values.put("me", ads.get(i).getMessage());
            }
            if (ads.get(i).getAppName() != null) {
                values.put("an", ads.get(i).getAppName());
            }
            if (ads.get(i).getPackageName() != null) {
                values.put("pn", ads.get(i).getPackageName());
            }
            if (ads.get(i).getClickUrl() != null) {
                values.put("cu", ads.get(i).getClickUrl());
            }
            values.put("wb", ads.get(i).getOpenInBrowser());
            if (ads.get(i).getModel() != null) {
                values.put("mo", ads.get(i).getModel());
            }
            if (ads.get(i).getIconUrl() != null) {
                values.put("ic", ads.get(i).getIconUrl());
            }
            // The ad id is the key, so a resent ad replaces its stored row, and its pr becomes the
            // server's priority again.
            database.replaceOrThrow("ad", null, values);

        }
        database.close();
    }


    /**
     * 设置本地广告是否优先级修改为1
     */
    public void setAdPriority(Integer... id) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // The varargs array becomes the bind arguments for the single placeholder, so one id is
        // passed per call. For example, setAdPriority(7) sets pr to 1 on the ad with id 7.
        database.execSQL("update ad set pr = 1 where id=?", id);
        database.close();

    }


    /**
     * 从本地数据库中读取广告
     */
    public List<AdItem> getAds() {
        List<AdItem> ads = new ArrayList<AdItem>();
        SQLiteDatabase database = helper.getReadableDatabase();
        // Null arguments select every column of every row in ad.
        Cursor cursor = database.query("ad", null, null, null, null, null, null);
        // null is returned only when the cursor itself is null; an empty table gives an empty
        // list.
        if (cursor != null) {
            while (cursor.moveToNext()) {

                AdItem ad = new AdItem();
                //广告id
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                //广告展现形式
                int m = cursor.getInt(cursor.getColumnIndex("m"));
                //广告支持的网络
                int n = cursor.getInt(cursor.getColumnIndex("n"));
                //广告请求间隔时间
                int il = cursor.getInt(cursor.getColumnIndex("il"));
                //广告图片点击请求url
                String cc = cursor.getString(cursor.getColumnIndex("cc"));
                //广告图片关闭请求url
                String cl = cursor.getString(cursor.getColumnIndex("cl"));
                //广告形式
                int t = cursor.getInt(cursor.getColumnIndex("t"));
                //广告源
                int a = cursor.getInt(cursor.getColumnIndex("a"));
                //广告优先级
                int pr = cursor.getInt(cursor.getColumnIndex("pr"));
                //广告播放时长
                String ss = cursor.getString(cursor.getColumnIndex("ss"));
                //广告跳过文本
                String sk = cursor.getString(cursor.getColumnIndex("sk"));
                //广告展示时间段
                int iw = cursor.getInt(cursor.getColumnIndex("iw"));
                //广告文案
                String dc = cursor.getString(cursor.getColumnIndex("dc"));
                //广告图片url
                String pi = cursor.getString(cursor.getColumnIndex("pi"));

                // The columns from ph to ic are read in the same order saveAds writes them.
                String ph = cursor.getString(cursor.getColumnIndex("ph"));

                String em = cursor.getString(cursor.getColumnIndex("em"));

                String me = cursor.getString(cursor.getColumnIndex("me"));

                String an = cursor.getString(cursor.getColumnIndex("an"));

                String pn = cursor.getString(cursor.getColumnIndex("pn"));

                String cu = cursor.getString(cursor.getColumnIndex("cu"));

                int wb = cursor.getInt(cursor.getColumnIndex("wb"));

                String mo = cursor.getString(cursor.getColumnIndex("mo"));

                String ic = cursor.getString(cursor.getColumnIndex("ic"));

                // These setters mirror the column mapping in saveAds, so a new ad field needs
                // changes in DatabaseHelper.onCreate, saveAds and this block together.
                ad.setAdId(id);
                ad.setMode(m);
                ad.setNetMode(n);
                ad.setRefreshInterval(il);
                ad.setClickCallback(cc);
                ad.setCloseCallback(cl);
                ad.setAdType(t);
                ad.setAdSource(a);
                ad.setPriority(pr);
                ad.setShowSeconds(ss);
                ad.setSkipText(sk);
                ad.setImpressionWindow(iw);
                ad.setDescription(dc);
                ad.setImageUrl(pi);
                ad.setPhone(ph);
                ad.setEmail(em);
                ad.setMessage(me);
                ad.setAppName(an);
                ad.setPackageName(pn);
                ad.setClickUrl(cu);
                ad.setOpenInBrowser(wb);
                ad.setModel(mo);
                ad.setIconUrl(ic);
                ads.add(ad);
            }
            cursor.close();
        } else {
            database.close();
            return null;
        }
        database.close();
        return ads;
    }


    /**
     * 删除指定的广告
     */
    public void deleteAd(int id) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Only the ad row is removed; its count in sumtimes stays until deleteSumTime is called
        // for the same id.
        database.execSQL("delete from ad where id=?", new Object[]{id});
        database.close();
    }

    /**
     * 删除广告有关的展示次数
     */
    public void deleteSumTime(int id) {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.execSQL("delete from sumtimes where id=?", new Object[]{id});
        database.close();
    }

    /**
     * 获取广告有关的展示次数
     */
    public CacheEntry getCacheEntry(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The bound argument is the id as text.
        Cursor cursor = db.rawQuery("select id,n,showtime from sumtimes where id =?", new String[]{String.valueOf(id)});
        CacheEntry cacheEntry = null;
        if (cursor.moveToNext()) {
            cacheEntry = new CacheEntry();
            cacheEntry.setAdId(id);
            // Positions 1 and 2 follow the select list id, n, showtime, so reordering that list
            // would read the wrong columns. For example, the row (5, 3, showtime) gives adId 5 and
            // count 3.
            cacheEntry.setCount(cursor.getInt(1));
            cacheEntry.setTime(cursor.getString(2));
            cursor.close();
            db.close();
            return cacheEntry;
        }
        cursor.close();
        db.close();
        // This path is reached only when no row matched, so the result is null.
        return cacheEntry;
    }

    /**
     * 清除策略设定的时间
     */
    public void clearShowTimes() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // After this, getShowTime returns an AdPolicy whose setters were never called, because it
        // cannot find any row.
        db.delete("showtimes", null, null);
        db.close();
    }

    /**
     * 获取请求时间
     */
    public String getPostTime() {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Reads the single row that savePostTime writes at id 1, and returns null if no request
        // time has been saved.
        Cursor cursor = db.rawQuery("select posttime from posttimes where id = 1", null);
        String posttime = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                posttime = cursor.getString(cursor.getColumnIndex("posttime"));
            }
            cursor.close();
        }
        db.close();
        return posttime;
    }


}
