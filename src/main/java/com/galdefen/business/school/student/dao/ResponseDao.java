/*
 * Keeps roll-call responses in the SQLite table sch_stu_response, on the shared database from
 * BaseDBHelper. Rows are keyed by smId: a batch from the server is inserted or updated per smId,
 * and new rows start with readStatus 1 (unread). updateStatus marks everything as read with 2. The
 * two queries turn rows into ResponseBean objects, newest rmTime first: one returns up to 200 rows
 * of any state, the other up to 50 unread rows.
 */
package com.galdefen.business.school.student.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.business.school.student.domian.ResponseBean;
import com.galdefen.core.BaseDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseDao {

    /**
     * The whole batch runs in one transaction, so any exception, such as a non-object element
     * making jObject null, rolls back every row in the batch and is then only printed.
     */
    public static void insertResponseListData(JSONArray jArray) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.optJSONObject(i);
                // The existence check runs on the same connection inside the open transaction, so
                // it sees rows inserted earlier in this batch; a smId repeated in one batch is
                // inserted once and then updated.
                if (!isResponseExist(jObject.optString("smId"))) {
                    db.execSQL("insert into sch_stu_response(smId,beaconId,status,teacherName,courseName,className,roomName,rmTime, readStatus) values(?,?,?,?,?,?,?,?, ?)",
                            new String[]{jObject.optString("smId"), jObject.optString("beaconId"),
                                    jObject.optString("status"), jObject.optString("teacherName"),
                                    jObject.optString("courseName"), jObject.optString("className"),
                                    jObject.optString("roomName"), jObject.optString("rmTime"), "1"});
                } else {
                    // The update leaves readStatus untouched, so a row already marked read stays
                    // read when the server sends it again; smId is set to its own value.
                    db.execSQL("update sch_stu_response set smId=?,beaconId=?,status=?,teacherName=?,courseName=?,className=?,roomName=?,rmTime=? where smId=?",
                            new String[]{jObject.optString("smId"), jObject.optString("beaconId"),
                                    jObject.optString("status"), jObject.optString("teacherName"),
                                    jObject.optString("courseName"), jObject.optString("className"),
                                    jObject.optString("roomName"), jObject.optString("rmTime"),
                                    jObject.optString("smId")});
                }
            }
            // Without this call, endTransaction rolls back all the inserts and updates.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * True when at least one row has this smId, whatever its other columns hold.
     */
    public static boolean isResponseExist(String smId) {
        boolean flag = false;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        Cursor cursor = db.rawQuery("select * from sch_stu_response where smId=?", new String[]{smId});
        if (cursor != null && cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;
    }

    public static void updateStatus() {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        db.beginTransaction();
        try {
            // There is no where clause, so every stored row becomes read, not only those a query
            // returned.
            db.execSQL("update sch_stu_response set readStatus=?", new String[]{"2"});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    public static List<ResponseBean> queryResponseAllList() {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<ResponseBean> listBean = new ArrayList<ResponseBean>();
        // "limit 0,200" means offset 0 and at most 200 rows, sorted descending on the stored
        // rmTime values.
        Cursor cursor = db.rawQuery("select smId,beaconId,status,teacherName,courseName,className,roomName,rmTime from sch_stu_response order by rmTime desc limit 0,200",
                null);
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                ResponseBean bean = new ResponseBean();
                // smId is read as an integer and turned back into text, so a stored "42" comes
                // back as "42".
                bean.setSmId(cursor.getInt(0) + "");
                bean.setBeaconId(cursor.getString(1));
                bean.setStatus(cursor.getString(2));
                bean.setTeacherName(cursor.getString(3));
                bean.setCourseName(cursor.getString(4));
                bean.setClassName(cursor.getString(5));
                bean.setRoomName(cursor.getString(6));
                bean.setRmTime(cursor.getString(7));
                listBean.add(bean);
            }
        }
        cursor.close();
        return listBean;
    }

    public static List<ResponseBean> queryNoResponseList() {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<ResponseBean> listBean = new ArrayList<ResponseBean>();
        // Only rows still unread (readStatus 1) are returned, at most 50, with the same column
        // order as queryResponseAllList.
        Cursor cursor = db.rawQuery("select smId,beaconId,status,teacherName,courseName,className,roomName,rmTime from sch_stu_response where readStatus=1 order by rmTime desc limit 0,50",
                null);
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                ResponseBean bean = new ResponseBean();
                bean.setSmId(cursor.getInt(0) + "");
                bean.setBeaconId(cursor.getString(1));
                bean.setStatus(cursor.getString(2));
                bean.setTeacherName(cursor.getString(3));
                bean.setCourseName(cursor.getString(4));
                bean.setClassName(cursor.getString(5));
                bean.setRoomName(cursor.getString(6));
                bean.setRmTime(cursor.getString(7));
                listBean.add(bean);
            }
        }
        cursor.close();
        return listBean;
    }

}
