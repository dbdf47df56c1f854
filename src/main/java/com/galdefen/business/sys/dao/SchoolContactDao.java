/*
 * Keeps school contact entries in sch_contact_info. insertSchoolContact upserts a JSON array in
 * one transaction, choosing insert or update per element through isSchoolContact, and
 * queryContactList reads every row back as ContactBean objects.
 */
package com.galdefen.business.sys.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.business.sys.domian.ContactBean;
import com.galdefen.core.BaseDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolContactDao {
	/**
	 * 添加学校联系方式数据
	 * @param jsonArray
	 */
	public static void insertSchoolContact(JSONArray jsonArray){
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		db.beginTransaction();
		try{
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				// Missing keys become empty strings through optString. A non-object element throws
				// here, which ends the batch before setTransactionSuccessful.
				if(!isSchoolContact(json.optString("contactId"))){
					db.execSQL("insert into sch_contact_info(contact_id,contact_name,contact_phone,contact_mobile,last_updatetime) values(?,?,?,?,?)",
							new String[]{json.optString("contactId"),json.optString("contactName"),json.optString("contactPhone"),json.optString("contactMobile"),
							json.optString("lastUpdatetime")});
				}else{
					db.execSQL("update sch_contact_info set contact_name=?,contact_phone=?,contact_mobile=?,last_updatetime=? where contact_id=?",
							new String[]{json.optString("contactName"),json.optString("contactPhone"),json.optString("contactMobile"),
							json.optString("lastUpdatetime"),json.optString("contactId")});
				}
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			// 出错时事务未标记成功,结束时回滚
		}finally{
			db.endTransaction();
		}
	}
	/**
	 * 根据contactId查询是否存在此条数据
	 * @param contactId
	 * @return
	 */
	@SuppressWarnings("static-access")
	public static boolean isSchoolContact(String contactId){
		boolean flag = false;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor = db.rawQuery("select * from sch_contact_info where contact_id=?", new String[]{contactId});
		// True when at least one row has this contact_id; none of the column values are read.
		if(cursor != null && cursor.getCount()>0){
			flag = true;
		}else{
			flag = false;
		}
		cursor.close();
		return flag;
	}
	/**
	 * 查询所有学校联系方式列表
	 * @return
	 */
	@SuppressWarnings("static-access")
	public static List<ContactBean> queryContactList(){
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		List<ContactBean> listBean = new ArrayList<ContactBean>();
		// Columns are listed explicitly because the reads below address them by position 0 to 4,
		// so changing this order changes which setter gets which value.
		Cursor cursor = db.rawQuery("select contact_id,contact_name,contact_phone,contact_mobile,last_updatetime from sch_contact_info",null);
		if(cursor != null && cursor.getCount()>0){
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				ContactBean bean = new ContactBean();
				bean.setContactId(cursor.getInt(0));
				bean.setContactName(cursor.getString(1));
				bean.setContactPhone(cursor.getString(2));
				bean.setContactMobile(cursor.getString(3));
				bean.setLastUpdatetime(cursor.getString(4));
				listBean.add(bean);
			}
		}
		cursor.close();
		// Never null; the list is empty when the table has no rows.
		return listBean;
	}
}
