/*
 * Keeps a local SQLite copy of chat groups in sch_group_info, all through the shared database from
 * BaseDBHelper. Server data arrives as a JSON array and is written row by row, inserting unknown
 * group ids and updating known ones. List queries then read active groups newest first, and the
 * latest update time is read back for later requests. Opening a group sets its isread flag, which
 * the status-2 list filters on.
 */
package com.galdefen.business.sys.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.business.sys.domian.GroupCamBean;
import com.galdefen.core.BaseDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天群DAO
 * 
 * 
 */
public class GroupCamDao {
	/**
	 * 插入聊天群信息
	 * @param jArray
	 */
	public static void insertGroupCamData(JSONArray jArray){
		
		SQLiteDatabase database = BaseDBHelper.getDatabase();
		// All rows go in one transaction: if any statement throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back every row written in this call.
		database.beginTransaction();
		JSONObject jObj;
		try {
			for(int i = 0 ; i<jArray.length() ; i ++){
				jObj = jArray.optJSONObject(i);
				// isGroupCam queries the same database inside the open transaction, so a group id
				// that appears twice in one array is inserted once and then updated.
				if(!isGroupCam(jObj.optString("groupId"))){
					database.execSQL("insert into sch_group_info(group_id,group_name,group_remark,group_creator,last_updatetime,group_status) values(?,?,?,?,?,?)", 
							new String[]{jObj.optString("groupId"),jObj.optString("groupName"),jObj.optString("groupRemark"),jObj.optString("groupCreator"),jObj.optString("lastUpdatetime"),jObj.optString("groupStatus")});
				}else{
					database.execSQL("update sch_group_info set group_name=?,group_remark=?,group_creator=?,last_updatetime=?,group_status=? where group_id=?", 
							new String[]{jObj.optString("groupName"),jObj.optString("groupRemark"),jObj.optString("groupCreator"),jObj.optString("lastUpdatetime"),jObj.optString("groupStatus"),jObj.optString("groupId")});
				}
				
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			database.endTransaction();
		}
	}
	
	/**
	 * 查询群信息是否存在
	 * @param groupId
	 * @return 存在 true，不存在 false
	 */
	public static boolean isGroupCam(String groupId){
		boolean isHave = false;
		SQLiteDatabase database = BaseDBHelper.getDatabase();
		Cursor mCursor = database.rawQuery("select * from sch_group_info where group_id=?", new String[]{groupId});
		if(mCursor != null && mCursor.getCount()>0){
			isHave = true;
		}
		mCursor.close();
		return isHave;
	}
	
	/**
	 * 查询列表展现数据
	 * @param groupStatus 为 2 时只查询已点击的群
	 * @return
	 */
	public static List<GroupCamBean> queryGroupCamList(int groupStatus){
		// Only rows with group_status 1 are listed; the groupStatus argument adds the isread
		// filter only when it is 2, and any other value lists all active groups.
		String sql = "select group_id,group_name,group_remark,group_creator,last_updatetime from sch_group_info where group_status=1 ";
		SQLiteDatabase database = BaseDBHelper.getDatabase();
		List<GroupCamBean> listBean = new ArrayList<GroupCamBean>();
		GroupCamBean bean;
		if(groupStatus == 2){
			sql += " and isread =1 ";
		}
		sql += " order by last_updatetime desc";
		
		Cursor mCursor = database.rawQuery(sql, null);
		
		if(mCursor != null && mCursor.getCount()>0){
			for(int i = 0 ; i<mCursor.getCount() ; i ++){
				mCursor.moveToPosition(i);
				bean = new GroupCamBean();
				// group_id and group_creator are read back as integers, though insertGroupCamData
				// writes them from string values.
				bean.setGroupId(mCursor.getInt(0));
				bean.setGroupName(mCursor.getString(1));
				bean.setGroupRemark(mCursor.getString(2));
				bean.setGroupCreator(mCursor.getInt(3));
				bean.setLastUpdatetime(mCursor.getString(4));
				listBean.add(bean);
			}
		}
		mCursor.close();
		return listBean;
	}
	
	/**
	 * 获取聊天室信息最大更新时间
	 * @return
	 */
	public static String queryGroupCamMaxTime(){
		String maxTime = "";
		SQLiteDatabase database = BaseDBHelper.getDatabase();
		Cursor mCursor = database.rawQuery("select max(last_updatetime) from sch_group_info", null);
		if(mCursor != null && mCursor.getCount()>0){
			mCursor.moveToFirst();
			maxTime = mCursor.getString(0);
		}
		mCursor.close();
		// max() over an empty table still yields one row holding NULL, so the result is turned
		// into an empty string for callers.
		if(maxTime == null){
			maxTime = "";
		}
		return maxTime;
	}
	
	
	/**
	 * 点击聊天群更改已被点击标示
	 * @param groupId
	 */
	public static void updateCamIsRead(int groupId){
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// The int id is bound as text, matching how group_id is bound on insert.
		db.execSQL("update sch_group_info set isread=1 where group_id=?", new String[]{groupId+""});
		
	}
}
