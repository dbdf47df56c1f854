/*
 * Keeps a local SQLite copy of news records in sch_news_info, filled from JSON arrays and read
 * back as NewsListBean lists. insertNewsListData upserts by info_id, using isNewsExist to choose
 * between insert and update for each element, and new rows get text1 set to 1. Both updateStatus
 * overloads move text1 to 2, which drops rows from the no-argument queryNewsList, the only reader
 * here that filters on text1. Every method takes its database from BaseDBHelper.getDatabase(), and
 * the writers commit only when no exception was thrown.
 */
package com.galdefen.business.sys.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.business.sys.domian.NewsListBean;
import com.galdefen.core.BaseDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListDao {
    /**
     * Upserts each element of jArray into sch_news_info by its infoId, mapping the camelCase JSON
     * keys onto the snake_case columns. The whole array runs in one transaction, so if any element
     * throws, for example a non-object element that makes optJSONObject return null, the exception
     * is printed and swallowed and no element of the batch is kept.
     */
    public static void insertNewsListData(JSONArray jArray) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.optJSONObject(i);
                if (!isNewsExist(jObject.optString("infoId"))) {
                    // New rows get text1 "1", the value queryNewsList() filters on; the fourteen
                    // placeholders take the fourteen values in column order.
                    db.execSQL("insert into sch_news_info(info_id,info_cls,info_title,info_source,info_abstract,info_type,info_content,info_createtime,info_creator,info_role,info_status,info_file,client_type, text1) values(?,?,?,?,?,?,?,?,?,?,?,?,?, ?)", new String[]{
                            jObject.optString("infoId"),
                            jObject.optString("infoCls"),
                            jObject.optString("infoTitle"),
                            jObject.optString("infoSource"),
                            jObject.optString("infoAbstract"),
                            jObject.optString("infoType"),
                            jObject.optString("infoContent"),
                            jObject.optString("infoCreatetime"),
                            jObject.optString("infoCreator"),
                            jObject.optString("infoRole"),
                            jObject.optString("infoStatus"),
                            jObject.optString("infoFile"),
                            jObject.optString("clientType"),
                            "1"
                    });
                } else {
                    // The update never sets text1, so a record already marked 2 by updateStatus
                    // keeps that mark when the same infoId is synced again; infoId is bound last
                    // to fill the where placeholder.
                    db.execSQL("update sch_news_info set info_cls=?,info_title=?,info_source=?,info_abstract=?,info_type=?,info_content=?,info_createtime=?,info_creator=?,info_role=?,info_status=?,info_file=?,client_type=? where info_id=?", new String[]{
                            jObject.optString("infoCls"),
                            jObject.optString("infoTitle"),
                            jObject.optString("infoSource"),
                            jObject.optString("infoAbstract"),
                            jObject.optString("infoType"),
                            jObject.optString("infoContent"),
                            jObject.optString("infoCreatetime"),
                            jObject.optString("infoCreator"),
                            jObject.optString("infoRole"),
                            jObject.optString("infoStatus"),
                            jObject.optString("infoFile"),
                            jObject.optString("clientType"),
                            jObject.optString("infoId")
                    });
                }
            }
            // Reached only after every element was written; endTransaction in the finally block
            // then commits, and without this call it rolls back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns true when at least one row has this info_id; the cursor is closed before returning.
     */
    public static boolean isNewsExist(String infoId) {
        boolean flag = false;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        Cursor cursor = db.rawQuery("select * from sch_news_info where info_id=?", new String[]{infoId});
        if (cursor != null && cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;
    }
    
    /**
     * Sets text1 to 2 for the record with this info_id, taking it out of the list returned by
     * queryNewsList(); an unknown id changes nothing and the transaction still commits.
     */
    public static void updateStatus(String inforId) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            db.execSQL("update sch_news_info set text1=2 where info_id=?", new String[] {
                inforId
            });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
    
    /**
     * Sets text1 to 2 on every record whose info_status is 1, which covers every row
     * queryNewsList() could return, so that list becomes empty in one statement.
     */
    public static void updateStatus() {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            db.execSQL("update sch_news_info set text1=2 where info_status=?", new String[] {
                "1"
            });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns up to 20 records with info_status 1 across all classes, newest info_createtime
     * first; an empty table gives an empty list rather than null.
     */
    public static List<NewsListBean> queryAllNewsList() {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<NewsListBean> listBean = new ArrayList<NewsListBean>();
        // limit 0,20 means offset 0 and at most 20 rows; the column order matters because the bean
        // is filled by index 0 to 12 below.
        Cursor cursor = db
                .rawQuery(
                        "select info_id,info_cls,info_title,info_source,info_abstract,info_type,info_content,info_createtime,info_creator,info_role,info_status,info_file,client_type from sch_news_info where info_status=1 order by info_createtime desc limit 0,20",
                        null);
        if (cursor != null && cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToPosition(i);

                NewsListBean bean = new NewsListBean();

                // info_id, info_cls, info_creator and info_status are read as ints even though the
                // insert binds them as strings; the other columns are read as text.
                bean.setInfoId(cursor.getInt(0));
                bean.setInfoCls(cursor.getInt(1));
                bean.setInfoTitle(cursor.getString(2));
                bean.setInfoSource(cursor.getString(3));
                bean.setInfoAbstract(cursor.getString(4));
                bean.setInfoType(cursor.getString(5));
                bean.setInfoContent(cursor.getString(6));
                bean.setInfoCreatetime(cursor.getString(7));
                bean.setInfoCreator(cursor.getInt(8));
                bean.setInfoRole(cursor.getString(9));
                bean.setInfoStatus(cursor.getInt(10));
                bean.setInfoFile(cursor.getString(11));
                bean.setClientType(cursor.getString(12));

                listBean.add(bean);
            }
        }

        cursor.close();

        return listBean;
    }

    /**
     * Same mapping as queryAllNewsList but restricted to one info_cls; rows sharing the same
     * info_createtime are then ordered by info_id ascending.
     */
    public static List<NewsListBean> queryNewsList(String infoCls) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<NewsListBean> listBean = new ArrayList<NewsListBean>();
        Cursor cursor = db
                .rawQuery(
                        "select info_id,info_cls,info_title,info_source,info_abstract,info_type,info_content,info_createtime,info_creator,info_role,info_status,info_file,client_type from sch_news_info where info_cls=? and info_status=1 order by info_createtime desc ,info_id limit 0,20",
                        new String[] { infoCls });
        if (cursor != null && cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToPosition(i);

                NewsListBean bean = new NewsListBean();

                bean.setInfoId(cursor.getInt(0));
                bean.setInfoCls(cursor.getInt(1));
                bean.setInfoTitle(cursor.getString(2));
                bean.setInfoSource(cursor.getString(3));
                bean.setInfoAbstract(cursor.getString(4));
                bean.setInfoType(cursor.getString(5));
                bean.setInfoContent(cursor.getString(6));
                bean.setInfoCreatetime(cursor.getString(7));
                bean.setInfoCreator(cursor.getInt(8));
                bean.setInfoRole(cursor.getString(9));
                bean.setInfoStatus(cursor.getInt(10));
                bean.setInfoFile(cursor.getString(11));
                bean.setClientType(cursor.getString(12));

                listBean.add(bean);
            }
        }

        cursor.close();

        return listBean;
    }
    
    /**
     * 查询所有通知未读
     * @return
     */
    public static List<NewsListBean> queryNewsList() {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<NewsListBean> listBean = new ArrayList<NewsListBean>();
        // The text1=1 filter keeps only records not yet marked by updateStatus, and the limit here
        // is 200 rather than 20.
        String sql = "select info_id,info_cls,info_title,info_source,info_abstract,info_type,info_content,info_createtime,info_creator,info_role,info_status,info_file,client_type from sch_news_info where info_status=1 and text1=1 order by info_createtime desc limit 0, 200";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToPosition(i);

                NewsListBean bean = new NewsListBean();

                bean.setInfoId(cursor.getInt(0));
                bean.setInfoCls(cursor.getInt(1));
                bean.setInfoTitle(cursor.getString(2));
                bean.setInfoSource(cursor.getString(3));
                bean.setInfoAbstract(cursor.getString(4));
                bean.setInfoType(cursor.getString(5));
                bean.setInfoContent(cursor.getString(6));
                bean.setInfoCreatetime(cursor.getString(7));
                bean.setInfoCreator(cursor.getInt(8));
                bean.setInfoRole(cursor.getString(9));
                bean.setInfoStatus(cursor.getInt(10));
                bean.setInfoFile(cursor.getString(11));
                bean.setClientType(cursor.getString(12));

                listBean.add(bean);
            }
        }

        cursor.close();

        return listBean;
    }

    /**
     * Fills a single bean for an info_id whose info_status is 1. When nothing matches, the result
     * is still a new, unfilled NewsListBean and not null, so callers have to inspect its fields.
     * If several rows matched, each pass overwrites the same bean, and the last row in descending
     * time order, the oldest, wins.
     */
    public static NewsListBean queryNewsListByInfoId(String infoId) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select info_id,info_cls,info_title,info_source,info_abstract,info_type,info_content,info_createtime,info_creator,info_role,info_status,info_file,client_type from sch_news_info where info_id=? and info_status=1 order by info_createtime desc",
                        new String[] { infoId });

        NewsListBean bean = new NewsListBean();

        if (cursor != null && cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToPosition(i);

                bean.setInfoId(cursor.getInt(0));
                bean.setInfoCls(cursor.getInt(1));
                bean.setInfoTitle(cursor.getString(2));
                bean.setInfoSource(cursor.getString(3));
                bean.setInfoAbstract(cursor.getString(4));
                bean.setInfoType(cursor.getString(5));
                bean.setInfoContent(cursor.getString(6));
                bean.setInfoCreatetime(cursor.getString(7));
                bean.setInfoCreator(cursor.getInt(8));
                bean.setInfoRole(cursor.getString(9));
                bean.setInfoStatus(cursor.getInt(10));
                bean.setInfoFile(cursor.getString(11));
                bean.setClientType(cursor.getString(12));

            }
        }

        cursor.close();

        return bean;
    }

    public static String queryInfoContactMaxTime(String infoCls) {
        // The "" default is kept only if the cursor has no rows, but an aggregate without group by
        // returns one row; when no record has this info_cls that row holds NULL, so the method
        // returns null.
        String maxTime = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        Cursor cursor = db.rawQuery("select max(info_createtime) from sch_news_info where info_cls=?",
                new String[] { infoCls });

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
             maxTime = cursor.getString(0);
        }
        cursor.close();

        return maxTime;
    }

    /**
     * Works like queryInfoContactMaxTime(String) but returns the smallest stored info_createtime
     * for the class, again null when the class has no records.
     */
    public static String queryInfoContactMinTime(String infoCls) {
        String minTime = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        Cursor cursor = db.rawQuery("select min(info_createtime) from sch_news_info where info_cls=?",
                new String[] { infoCls });

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
             minTime = cursor.getString(0);
        }
        cursor.close();

        return minTime;
    }

    /**
     * Returns the largest info_createtime over the whole table, regardless of class or status; on
     * an empty table the single aggregate row is NULL, so the result is null rather than "".
     */
    public static String queryInfoContactMaxTime() {
        String maxTime = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        Cursor cursor = db.rawQuery("select max(info_createtime) from sch_news_info ", null);

        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

             maxTime = cursor.getString(0);
        
        }
        cursor.close();

        return maxTime;
    }

}
