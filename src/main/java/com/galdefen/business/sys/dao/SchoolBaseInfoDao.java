/*
 * Stores and reads school information rows in the sch_base_info table, keyed by INFO_ID,
 * converting between table columns and JSON objects with camel-case keys. Both write methods
 * upsert each array element inside one transaction, using isSchoolInfo to choose between insert
 * and update. insertSchoolInfo then reads one row back through querySchoolInfo.
 * insertSchoolInfoUpdateData first deletes the row with the given id, so that row is rebuilt from
 * the array.
 */
package com.galdefen.business.sys.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.core.BaseDBHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学校基本信息Dao
 */
public class SchoolBaseInfoDao {
	/**
	 * 根据INFO_ID查询数据
	 * @param infoId
	 * @return
	 */
	@SuppressWarnings("static-access")
	public static JSONObject querySchoolInfo(int infoId) {
		JSONObject jsonObject = null;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cur = db.rawQuery("select * from sch_base_info where INFO_ID="+infoId, null);
		// Returns null when no row matches; with several matching rows only the first is read.
		if(cur != null && cur.getCount() > 0){
			cur.moveToFirst();
			try {
				jsonObject = new JSONObject();
				jsonObject.put("infoId", cur.getString(cur.getColumnIndex("INFO_ID")));
				jsonObject.put("infoContent", cur.getString(cur.getColumnIndex("INFO_CONTENT")));
				// The key infoCreatetime carries the LAST_UPDATETIME column, and both insert and
				// update write it back to that same column, so the value round-trips.
				jsonObject.put("infoCreatetime", cur.getString(cur.getColumnIndex("LAST_UPDATETIME")));
				jsonObject.put("infoCreator", cur.getString(cur.getColumnIndex("INFO_CREATOR")));
				jsonObject.put("infoFile", cur.getString(cur.getColumnIndex("INFO_FILE")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		cur.close();
		return jsonObject;
	}
	/**
	 * 根据infoId查询是否存在此条资讯
	 * @param infoId
	 * @return
	 */
	@SuppressWarnings("static-access")
	public static boolean isSchoolInfo(String infoId) {
		boolean flag = false;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cur = db.rawQuery("select * from sch_base_info where INFO_ID=?", new String[]{infoId});
		if(cur!=null && cur.getCount()>0){
			flag = true;
		}else{
			flag = false;
		}
		cur.close();
		return flag;
	}
	/**
	 * 添加学校基本信息数据
	 * @param jsonArray
	 * @param infoId
	 * @return
	 */
	@SuppressWarnings("static-access")
	public static JSONObject insertSchoolInfo(JSONArray jsonArray,int infoId) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		db.beginTransaction();  //手动设置开始事务
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);//获取数组中第i项Json数据
				// optString yields an empty string for a missing key, so an element without infoId
				// is looked up and stored under an empty id. An element that is not an object
				// makes optJSONObject return null and the next call throws. The catch then skips
				// setTransactionSuccessful, so endTransaction rolls back every row of the batch.
				if(!isSchoolInfo(json.optString("infoId"))){//查询此条数据是否存在,如果数据不存在,则插入新数据
					db.execSQL("insert into sch_base_info(INFO_ID,INFO_CONTENT,LAST_UPDATETIME,INFO_CREATOR,INFO_FILE) values(?,?,?,?,?)",
							new String[]{json.optString("infoId"),json.optString("infoContent"),json.optString("infoCreatetime"),json.optString("infoCreator"),json.optString("infoFile")});
				}else{//如果数据存在,则更新此条数据
					db.execSQL("update sch_base_info set INFO_CONTENT=?,LAST_UPDATETIME=?,INFO_CREATOR=?,INFO_FILE=? where INFO_ID=?",
							new String[]{json.optString("infoContent"),json.optString("infoCreatetime"),json.optString("infoCreator"),json.optString("infoFile"),json.optString("infoId")});
				}
			}
			db.setTransactionSuccessful();//设置事务处理标志为成功,如果在endTransaction之前不调用此方法,会回滚事务.
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			db.endTransaction();
		}
		// Runs after the transaction has ended, so after a rollback it returns the row as it was
		// stored before the call, or null.
		return querySchoolInfo(infoId);
	}
	/**
	 * 添加资讯
	 * @param jsonArray
	 * @param infoId
	 */
	@SuppressWarnings("static-access")
	public static void insertSchoolInfoUpdateData(JSONArray jsonArray,int infoId) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		db.beginTransaction();  //手动设置开始事务
		try {
			// Removes the target row first, so if the array holds that id again, the existence
			// check fails and the row is inserted fresh.
			db.execSQL("delete from sch_base_info where INFO_ID="+infoId);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				if(!isSchoolInfo(json.optString("infoId"))){
					db.execSQL("insert into sch_base_info(INFO_ID,INFO_CONTENT,LAST_UPDATETIME,INFO_CREATOR,INFO_FILE) values(?,?,?,?,?)",
							new String[]{json.optString("infoId"),json.optString("infoContent"),json.optString("infoCreatetime"),json.optString("infoCreator"),json.optString("infoFile")});
				}else{
					db.execSQL("update sch_base_info set INFO_CONTENT=?,LAST_UPDATETIME=?,INFO_CREATOR=?,INFO_FILE=? where INFO_ID=?",
							new String[]{json.optString("infoContent"),json.optString("infoCreatetime"),json.optString("infoCreator"),json.optString("infoFile"),json.optString("infoId")});
				}
			}
			db.setTransactionSuccessful();//设置事务处理标志为成功,如果在endTransaction之前不调用此方法,会回滚事务.
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			db.endTransaction();
		}
	}
}
