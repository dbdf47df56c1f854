/*
 * Static helpers over the local SQLite table sch_class_room, each taking the database from
 * BaseDBHelper.getDatabase(). insertClassRoom replaces the whole table with roomId, roomName and
 * beaconId values from a JSON array. The query methods test for a given room id, test whether any
 * row exists, or read id and name pairs into ClassRoomBean lists, either all of them or by name
 * substring. No state is kept between calls, and each query opens and closes its own cursor.
 */
package com.galdefen.business.school.teacher.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.business.school.teacher.domian.ClassRoomBean;
import com.galdefen.core.BaseDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolClassRoomDao {


	/**
	 * 根据Id来查找教室
	 * @param roomId
	 * @return
	 */
	public static boolean isShoolClassRoom(String roomId){
		boolean flag = false;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// roomId is bound as a parameter rather than spliced into the SQL text.
		Cursor cursor = db.rawQuery("select * from sch_class_room where classroom_id=?",
				new String[] { roomId });
		if(cursor != null && cursor.getCount() > 0)
		{
			flag = true;
		}
		cursor.close();
		return flag;
	}
	
	/**
	 * 查询教室表是否存在数据
	 * 
	 * @return
	 */
	public static boolean isShoolClassRoomExist() {
		boolean flag = false;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor = db.rawQuery("select * from sch_class_room", null);
		if (cursor != null && cursor.getCount() > 0) {
			flag = true;
		}
		cursor.close();
		return flag;
	}
	
	/**
	 * 插入教室列表
	 */
		public static void insertClassRoom(JSONArray jArray) {
			
			SQLiteDatabase db = BaseDBHelper.getDatabase();
			
			// The delete and the inserts share one transaction. endTransaction commits only if
			// setTransactionSuccessful was reached, so an exception in the loop also rolls back
			// the delete and the old rows remain.
			db.beginTransaction();
			db.execSQL("delete from sch_class_room");
			try {
				// A null or empty array still commits the delete, leaving the table empty.
				if (jArray != null && jArray.length() > 0) {
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObject = jArray.optJSONObject(i);
						// Missing keys are stored as empty strings because of the optString
						// defaults.
						db.execSQL(
								"insert into sch_class_room(classroom_id,classroom_name, beacon_id) values(?,?, ?)", 
								new String[] {
										//教室id
										jObject.optString("roomId", ""),
										//教室名称
										jObject.optString("roomName", ""),
										//基站id
										jObject.optString("beaconId", ""),
										
										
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
			public static List<ClassRoomBean> queryClassRoomList() {

				SQLiteDatabase db = BaseDBHelper.getDatabase();
				List<ClassRoomBean> list = new ArrayList<ClassRoomBean>();
				Cursor cursor = db.rawQuery("select classroom_id,classroom_name from sch_class_room", null);
				if (cursor != null && cursor.getCount() > 0)
				{
					// Rows are visited by index with moveToPosition, in the order the cursor
					// returns them.
					for (int i = 0; i < cursor.getCount(); i++)
					{
						cursor.moveToPosition(i);
						ClassRoomBean bean = new ClassRoomBean();
						bean.setClassRoomId(cursor.getInt(0));
						bean.setClassRoomName(cursor.getString(1));
						list.add(bean);
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				return list;
			}
			
			//模糊查询
			public static List<ClassRoomBean> queryClassRoomListByLike(String key) {

				SQLiteDatabase db = BaseDBHelper.getDatabase();
				List<ClassRoomBean> list = new ArrayList<ClassRoomBean>();
				Cursor cursor = db.rawQuery("select classroom_id,classroom_name from sch_class_room where classroom_name like ?",
						new String[] { "%" + key + "%" });
				if (cursor != null && cursor.getCount() > 0)
				{
					for (int i = 0; i < cursor.getCount(); i++)
					{
						cursor.moveToPosition(i);
						ClassRoomBean bean = new ClassRoomBean();
						bean.setClassRoomId(cursor.getInt(0));
						bean.setClassRoomName(cursor.getString(1));
						list.add(bean);
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				return list;
			}
}
