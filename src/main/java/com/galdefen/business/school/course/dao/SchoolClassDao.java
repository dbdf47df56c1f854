/*
 * Stores class records from a JSON array in the local sch_class_info table and reads them back.
 * insertClassInfo replaces the whole table in one transaction. isClassExist, queryClassList and
 * queryClassListByLike read from the same database that BaseDBHelper returns, and the two list
 * queries map class_id and class_name into ClassBean objects.
 */
package com.galdefen.business.school.course.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.business.sys.domian.ClassBean;
import com.galdefen.core.BaseDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolClassDao {
    /**
     * 插入班级数据
     * @param jArray
     */
    public static void insertClassInfo(JSONArray jArray) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // The delete and all inserts share one transaction, so a failure partway through keeps the
        // old rows; endTransaction in finally rolls back unless setTransactionSuccessful was
        // reached.
        db.beginTransaction();
        try {
            // Every row is cleared first, so a null or empty array commits an empty table rather
            // than leaving it unchanged.
            db.execSQL("delete from sch_class_info");
            if (jArray != null && jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.optJSONObject(i) ;
                    // optString gives an empty string for a missing key, so absent fields are
                    // stored as empty text rather than failing the insert.
                    db.execSQL("insert into sch_class_info" +
                                    "(class_id,class_name,class_remark,pro_id,create_time,creator) " +
                                    "values(?,?,?,?,?,?)",
                            new String[] {
                                    jObject.optString("classId"),
                                    jObject.optString("className"),
                                    jObject.optString("classRemark"),
                                    jObject.optString("proId"),
                                    jObject.optString("createTime"),
                                    jObject.optString("creator")
                            });

                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors are only printed: the caller gets no signal, and the table keeps what it held
            // before the call.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 是否存在班级
     * @return
     */
    public static boolean isClassExist() {
        boolean isExist = false ;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // Any row at all counts as existing; the selected columns are not read.
        Cursor cursor = db.rawQuery("select * from sch_class_info",null);
        if( cursor != null && cursor.getCount() > 0){
            isExist = true ;
        }
        cursor.close();
        return isExist ;
    }

    /**
     * 查询班级数据
     * @return
     */
    public static List<ClassBean> queryClassList(){
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<ClassBean> lists = new ArrayList<>() ;
        Cursor cursor = db.rawQuery("select class_id,class_name from sch_class_info", null);
        if (cursor != null && cursor.getCount() > 0) {
            // Reads each row by position into a new ClassBean, in the order the query returns
            // them.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i) ;
                ClassBean bean = new ClassBean() ;
                bean.setClassId(cursor.getInt(0));
                bean.setClassName(cursor.getString(1));
                lists.add(bean) ;
            }
        }
        cursor.close();
        return lists ;
    }

    /**
     * 按关键字查询班级数据
     * @return
     */
    public static List<ClassBean> queryClassListByLike(String key){
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<ClassBean> lists = new ArrayList<>() ;
        // The key is wrapped in % wildcards and bound as a parameter, so "1" matches any class
        // name containing 1; an empty key gives "%%", which matches every non-null name.
        Cursor cursor = db.rawQuery("select class_id,class_name from sch_class_info where class_name like ?", new String[]{"%"+key+"%"});
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i) ;
                ClassBean bean = new ClassBean() ;
                bean.setClassId(cursor.getInt(0));
                bean.setClassName(cursor.getString(1));
                lists.add(bean) ;
            }
        }
        cursor.close();
        return lists ;

    }
}
