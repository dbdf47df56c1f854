/*
 * Manages school majors in sch_pro_info and reads class rows from sch_class_info. insertSchoolPro
 * upserts a JSON array of majors inside one transaction, deciding per element with isShoolPro,
 * then returns the whole table through queryProByType. That query sorts by pro_type and marks the
 * first major of types 1 and 2, so a list can start a group there. queryListPro and
 * queryClassListByProId return only ids and names.
 */
package com.galdefen.business.sys.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.business.sys.domian.ClassBean;
import com.galdefen.business.sys.domian.ProBean;
import com.galdefen.core.BaseDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 学校专业信息
 */
public class SchoolProDao {
	/**
	 * 根据专业proId判断是否存在此条数据
	 * @param proId
	 * @return
	 */
	
	@SuppressWarnings("static-access")
	public static boolean isShoolPro(String proId){
		boolean flag = false;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cur = db.rawQuery("select * from sch_pro_info where pro_id=?", new String[]{proId});
		// Any matching row gives true; nothing from the row is read.
		if(cur!=null && cur.getCount()>0){
			flag = true;
		}else{
			flag = false;
		}
		cur.close();
		return flag;
	}
	
	/**
	 * 添加学校专业数据
	 * @param jsonArray
	 */
	@SuppressWarnings("static-access")
	public static List<ProBean> insertSchoolPro(JSONArray jsonArray){
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		db.beginTransaction();
		try{
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				// A missing proId becomes an empty string. A non-object element throws, the catch
				// skips setTransactionSuccessful, and the whole batch rolls back.
				if (!isShoolPro(json.optString("proId"))) {
					db.execSQL("insert into sch_pro_info(pro_id,pro_name,pro_type,pro_content,pro_dep,last_updatetime) values(?,?,?,?,?,?)",
							new String[]{
									json.optString("proId"),json.optString("proName"),json.optString("proType"),
									json.optString("proContent"),json.optString("proDep"),json.optString("lastUpdatetime")
									});
				}else{
					db.execSQL("update sch_pro_info set pro_name=?,pro_type=?,pro_content=?,pro_dep=?,last_updatetime=? where pro_id=?",
							new String[]{
									json.optString("proName"),json.optString("proType"),json.optString("proContent"),
									json.optString("proDep"),json.optString("lastUpdatetime"),json.optString("proId")
									});
				}
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		// Built after endTransaction, so it reflects the table as committed, which after a
		// rollback is the state before the call.
		return queryProByType();
	}
	/**
	 * 按专业类型查询所有专业
	 * @return
	 */
	@SuppressWarnings("static-access")
	public static List<ProBean> queryProByType(){
		List<ProBean> listAll = new ArrayList<ProBean>();
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cur = db.rawQuery("select * from sch_pro_info order by pro_type asc",null);
		if(cur!=null && cur.getCount()>0){
			// Rows arrive ordered by pro_type, so each flag flips only once, at the first row of
			// its group.
			boolean firstOfType1 = true;
			boolean firstOfType2 = true;
			for (int i = 0; i < cur.getCount(); i++) {
				cur.moveToPosition(i);
				ProBean bean = new ProBean();
				// Example: sorted types 1, 1, 2, 3 give firstFlag true, false, true, false; types
				// other than 1 and 2 never get the flag.
				if (cur.getInt(cur.getColumnIndex("pro_type"))==1) {
					if (firstOfType1) {
						bean.setFirstFlag(true);
						firstOfType1 = false;
					}
				}
				if (cur.getInt(cur.getColumnIndex("pro_type"))==2) {
					if (firstOfType2) {
						bean.setFirstFlag(true);
						firstOfType2 = false;
					}
				}
				// Columns are looked up by name because select * leaves their order to the table
				// definition.
				bean.setProId(cur.getInt(cur.getColumnIndex("pro_id")));
				bean.setProName(cur.getString(cur.getColumnIndex("pro_name")));
				bean.setProType(cur.getInt(cur.getColumnIndex("pro_type")));
				bean.setProContent(cur.getString(cur.getColumnIndex("pro_content")));
				bean.setProDep(cur.getString(cur.getColumnIndex("pro_dep")));
				bean.setLast_updatetime(cur.getString(cur.getColumnIndex("last_updatetime")));
				listAll.add(bean);
			}
		}
		cur.close();
		return listAll;
	}
	/**
	 * 查询专业列表
	 * @return
	 */
	@SuppressWarnings("static-access")
	public static List<ProBean> queryListPro(){
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		List<ProBean> listBean = new ArrayList<ProBean>();
		Cursor cursor = db.rawQuery("select pro_id,pro_name from sch_pro_info", null);
		if(cursor != null&& cursor.getCount()>0){
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				ProBean bean = new ProBean();
				bean.setProId(cursor.getInt(0));
				bean.setProName(cursor.getString(1));
				listBean.add(bean);
			}
		}
		cursor.close();
		// Only id and name are filled; the other ProBean fields keep their defaults, and firstFlag
		// is never set here.
		return listBean;
	}
	/**
	 * 查询班级列表
	 * @param proId
	 * @return
	 */
	@SuppressWarnings("static-access")
	public static List<ClassBean> queryClassListByProId(int proId){
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		List<ClassBean> listBean = new ArrayList<ClassBean>();
		// Returns an empty list when no class row has this pro_id.
		Cursor cursor = db.rawQuery("select class_id,class_name from sch_class_info where pro_id="+proId, null);
		if(cursor != null&& cursor.getCount()>0){
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				ClassBean bean = new ClassBean();
				bean.setClassId(cursor.getInt(0));
				bean.setClassName(cursor.getString(1));
				listBean.add(bean);
			}
		}
		cursor.close();
		return listBean;
	}
}
