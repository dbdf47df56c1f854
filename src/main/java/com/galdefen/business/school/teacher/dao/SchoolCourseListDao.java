/*
 * Keeps the local SQLite table sch_course_list. insertCourseList replaces its rows with courId and
 * courName from a JSON array. The other methods test whether any row exists or read CourseListBean
 * lists, either all rows or by name substring. Each call opens the database through
 * BaseDBHelper.getDatabase() and shares no state with the others.
 */
package com.galdefen.business.school.teacher.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.business.school.teacher.domian.CourseListBean;
import com.galdefen.core.BaseDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolCourseListDao {

	/**
	 * 查询课程表是否存在数据
	 * 
	 * @return
	 */
	public static boolean isCourseListExist() {
		boolean flag = false;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor = db.rawQuery("select * from sch_course_list", null);
		if (cursor != null && cursor.getCount() > 0) {
			flag = true;
		}
		cursor.close();
		return flag;
	}
	
	/**
	 * 插入课程列表
	 */
		public static void insertCourseList(JSONArray jArray) {
			
			SQLiteDatabase db = BaseDBHelper.getDatabase();
			
			db.beginTransaction();
			// The delete runs inside the transaction, so if any insert throws, the rollback also
			// restores the previous course rows.
			db.execSQL("delete from sch_course_list");
			try {
				// A null or empty array commits just the delete, emptying the table.
				if (jArray != null && jArray.length() > 0) {
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObject = jArray.optJSONObject(i);
						db.execSQL(
								"insert into sch_course_list(course_id,course_name) values(?,?)", 
								new String[] {
										//课程id
										jObject.optString("courId", ""),
										//课程名称
										jObject.optString("courName", ""),
										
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
	//查询全部数据
			public static List<CourseListBean> queryCourseList() {

				SQLiteDatabase db = BaseDBHelper.getDatabase();
				List<CourseListBean> list = new ArrayList<CourseListBean>();
				// Only course_id and course_name are selected, matching the column indexes 0 and 1
				// read below.
				Cursor cursor = db.rawQuery("select course_id,course_name from sch_course_list", null);
				if (cursor != null && cursor.getCount() > 0)
				{
					for (int i = 0; i < cursor.getCount(); i++)
					{
						cursor.moveToPosition(i);
						CourseListBean bean = new CourseListBean();
						// course_id is read with getInt even though it was written from a JSON
						// string.
						bean.setCourseId(cursor.getInt(0));
						bean.setCourseName(cursor.getString(1));
						list.add(bean);
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				return list;
			}
			
			//模糊查询
			public static List<CourseListBean> queryCourseListByLike(String key) {

				SQLiteDatabase db = BaseDBHelper.getDatabase();
				List<CourseListBean> list = new ArrayList<CourseListBean>();
				Cursor cursor = db.rawQuery("select course_id,course_name from sch_course_list where course_name like ?",
						new String[] { "%" + key + "%" });
				if (cursor != null && cursor.getCount() > 0)
				{
					for (int i = 0; i < cursor.getCount(); i++)
					{
						cursor.moveToPosition(i);
						CourseListBean bean = new CourseListBean();
						bean.setCourseId(cursor.getInt(0));
						bean.setCourseName(cursor.getString(1));
						list.add(bean);
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				return list;
			}
}
