/*
 * Clears locally cached data from the shared SQLite database, either seventeen tables at once or
 * only the comment or course-table rows, each inside its own transaction.
 */
package com.galdefen.business.sys.dao;

import android.database.sqlite.SQLiteDatabase;

import com.galdefen.core.BaseDBHelper;

public class SchoolBaseDao {
    
    /**
     * 删除基本信息,消息,课程表
     */
    public static void deleteAllData () {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            // All seventeen deletes run in one transaction, so if any throws, for example on a
            // missing table, the exception is printed and none of the tables is cleared. The list
            // includes sch_news_info, sch_base_info_cls and notify_comment, the tables
            // NewsListDao, PubClsDao and NotifyCommentDao fill.
            db.execSQL("delete from sch_base_info");
            db.execSQL("delete from sch_pro_info");
            db.execSQL("delete from sch_contact_info");
            db.execSQL("delete from sch_life_contact");
            db.execSQL("delete from sch_life_contact_detail");
            db.execSQL("delete from sch_group_info");
            db.execSQL("delete from sch_week_course_table");
            db.execSQL("delete from sch_week_course_table_detail");
            db.execSQL("delete from sch_week_info");
            db.execSQL("delete from sch_term_info");
            db.execSQL("delete from sch_class_info");
            db.execSQL("delete from sch_news_info");
            db.execSQL("delete from sch_base_info_cls");
            db.execSQL("delete from sch_class_room");
            db.execSQL("delete from sch_course_list");
            db.execSQL("delete from sch_stu_response");
            db.execSQL("delete from notify_comment");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
    
    /**
     * 删除通知评论表中的数据
     */
    public static void deleteNotifyCommentData () {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            // Removes every comment row, which also brings every unread count from
            // NotifyCommentDao.queryNoReadLength to 0.
            db.execSQL("delete from notify_comment");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
    /**
     * 删除课程表数据
     */
    public static void deleteCourseTableData() {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            // Only sch_week_course_table is cleared; sch_week_course_table_detail keeps its rows,
            // whereas deleteAllData clears both.
            db.execSQL("delete from sch_week_course_table");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
