/*
 * Copies records from JSON into the sch_base_info_cls table and reads them back as PubClsBean
 * lists. insertPubClsData upserts by cls_id, with isClsExist deciding insert or update for each
 * element; both queryClsList overloads return only rows whose cls_status is 1, one across all
 * types and one for a single cls_type. Writes run in one transaction on the database from
 * BaseDBHelper.getDatabase().
 */
package com.galdefen.business.sys.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.business.sys.domian.PubClsBean;
import com.galdefen.core.BaseDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PubClsDao {

    /**
     * Each element is keyed by clsId; all elements share one transaction, so an exception in any
     * of them is printed, swallowed and rolls back the whole array.
     */
    public static void insertPubClsData(JSONArray jArray) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.optJSONObject(i);
                if (!isClsExist(jObject.optString("clsId"))) {
                    // Eight values are bound in column order from the camelCase JSON keys.
                    db.execSQL("insert into sch_base_info_cls(cls_id,cls_name,cls_remark,cls_role,cls_create_time,cls_creator,cls_status,cls_type) values(?,?,?,?,?,?,?,?)", new String[] {
                        jObject.optString("clsId"), 
                        jObject.optString("clsName"),
                        jObject.optString("clsRemark"),
                        jObject.optString("clsRole"),
                        jObject.optString("clsCreateTime"),
                        jObject.optString("clsCreator"),
                        jObject.optString("clsStatus"),
                        jObject.optString("clsType")
                    });
                } else {
                    // Every column except cls_id is overwritten from the JSON; clsId goes last to
                    // fill the where placeholder.
                    db.execSQL("update sch_base_info_cls set cls_name=?,cls_remark=?,cls_role=?,cls_create_time=?,cls_creator=?,cls_status=?,cls_type=? where cls_id=?", 
                            new String[]{
                                jObject.optString("clsName"),
                                jObject.optString("clsRemark"),
                                jObject.optString("clsRole"),
                                jObject.optString("clsCreateTime"),
                                jObject.optString("clsCreator"),
                                jObject.optString("clsStatus"),
                                jObject.optString("clsType"),
                                jObject.optString("clsId")
                            });
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * True when any row has this cls_id; the cursor is closed before the result is returned.
     */
    public static boolean isClsExist(String clsId) {
        boolean flag = false;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        Cursor cursor = db.rawQuery("select * from sch_base_info_cls where cls_id=?", new String[] { clsId });
        if (cursor != null && cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;
    }
    
    /**
     * Returns every row with cls_status 1 with no row limit; there is no order by clause, so list
     * order is whatever SQLite yields.
     */
    public static List<PubClsBean> queryClsList() {
        
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<PubClsBean> listBean = new ArrayList<PubClsBean>();
        Cursor cursor = db
                .rawQuery(
                        "select cls_id,cls_name,cls_remark,cls_role,cls_create_time,cls_creator,cls_status,cls_type from sch_base_info_cls where cls_status=1 ",
                        null);
        if (cursor != null && cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToPosition(i);

                PubClsBean bean = new PubClsBean();

                // cls_id is read as an int while every other field is read as a string, matching
                // the setters called here.
                bean.setClsId(cursor.getInt(0));
                bean.setClsName(cursor.getString(1));
                bean.setClsRemark(cursor.getString(2));
                bean.setClsRole(cursor.getString(3));
                bean.setClsCreateTime(cursor.getString(4));
                bean.setClsCreator(cursor.getString(5));
                bean.setClsStatus(cursor.getString(6));
                bean.setClsType(cursor.getString(7));

                listBean.add(bean);
            }
        }

        cursor.close();

        return listBean;
    }

    /**
     * Same mapping, narrowed to one cls_type and sorted by cls_id ascending; no match gives an
     * empty list.
     */
    public static List<PubClsBean> queryClsList(String clsType) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<PubClsBean> listBean = new ArrayList<PubClsBean>();
        Cursor cursor = db
                .rawQuery(
                        "select cls_id,cls_name,cls_remark,cls_role,cls_create_time,cls_creator,cls_status,cls_type from sch_base_info_cls where cls_status=1 and cls_type=? order by cls_id",
                        new String[] { clsType });
        if (cursor != null && cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToPosition(i);

                PubClsBean bean = new PubClsBean();

                bean.setClsId(cursor.getInt(0));
                bean.setClsName(cursor.getString(1));
                bean.setClsRemark(cursor.getString(2));
                bean.setClsRole(cursor.getString(3));
                bean.setClsCreateTime(cursor.getString(4));
                bean.setClsCreator(cursor.getString(5));
                bean.setClsStatus(cursor.getString(6));
                bean.setClsType(cursor.getString(7));

                listBean.add(bean);
            }
        }

        cursor.close();

        return listBean;
    }

    
}
