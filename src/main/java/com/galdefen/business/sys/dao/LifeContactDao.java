/*
 * Keeps a local SQLite copy of life-contact posts (table sch_life_contact) and their comments
 * (table sch_life_contact_detail) in step with JSON arrays, and reads them back as beans. The two
 * batch writers upsert each record: they ask isLifeContact or isLifeContactDetail whether its id
 * is already stored, then run an insert or an update, all inside one transaction. The list and
 * detail readers map the fixed column order of their select lists onto LifeContactBean or
 * LifeCommentBean and return only rows whose status is 1. The two max-time queries return the
 * newest stored timestamp, or an empty string when there is none.
 */
package com.galdefen.business.sys.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.business.sys.domian.LifeCommentBean;
import com.galdefen.business.sys.domian.LifeContactBean;
import com.galdefen.core.BaseDBHelper;
import com.galdefen.core.util.UserBaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生活联络
 */
public class LifeContactDao {

	/**
	 * 批量插入公告信息
	 * @param jArray
	 */
	public static void insertLifeContactData(JSONArray jArray) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		JSONObject jObject;
		
		// The transaction makes the whole batch commit together: if any statement throws,
		// setTransactionSuccessful is skipped and endTransaction rolls back every row already
		// written by this call.
		db.beginTransaction();
		try{
			// JSON keys map to columns by position, with two renames: userPic fills
			// info_creator_img and countZan fills count_praise.
			String sql_ins 	= "insert into sch_life_contact(info_id,info_type,info_title,info_content,info_images,info_creator,info_time,info_status,info_creator_name,info_creator_img,count_com,count_praise) values(?,?,?,?,?,?,?,?,?,?,?,?)";  
			// The update binds info_id last because it fills the where clause, so its argument
			// array is the insert's order with infoId moved to the end.
			String sql_upd	= "update sch_life_contact set info_type=?,info_title=?,info_content=?,info_images=?,info_creator=?,info_time=?,info_status=?,info_creator_name=?,info_creator_img=?,count_com=?,count_praise=? where info_id=?";
			
			for (int i=0;i<jArray.length();i++){
				jObject=jArray.optJSONObject(i);
				
				// One existence lookup per record chooses insert or update, so a record already
				// stored locally is overwritten rather than duplicated; optString gives an empty
				// string for an absent key, so a record without infoId is looked up and stored
				// under "".
				if(!isLifeContact(jObject.optString("infoId"))){
					// 插入公告信息
					db.execSQL(sql_ins, new String[]{jObject.optString("infoId"), jObject.optString("infoType"), 
							jObject.optString("infoTitle"), jObject.optString("infoContent"), jObject.optString("infoImages"), 
							jObject.optString("infoCreator"), jObject.optString("infoTime"), jObject.optString("infoStatus"), 
							jObject.optString("infoCreatorName"), jObject.optString("userPic"), jObject.optString("countCom"), 
							jObject.optString("countZan")});
				}else{
					// 更新公告信息
					db.execSQL(sql_upd, new String[]{jObject.optString("infoType"), 
							jObject.optString("infoTitle"), jObject.optString("infoContent"), jObject.optString("infoImages"), 
							jObject.optString("infoCreator"), jObject.optString("infoTime"), jObject.optString("infoStatus"), 
							jObject.optString("infoCreatorName"), jObject.optString("userPic"), jObject.optString("countCom"), 
							jObject.optString("countZan"), jObject.optString("infoId")});
				}
					
			}

			// Reached only when every record was written; without this call endTransaction would
			// discard the batch.
			db.setTransactionSuccessful();
		}catch(Exception e){
			// The exception is only printed, not rethrown, so the caller is not told that the
			// batch was rolled back.
			e.printStackTrace();
		}finally{
			db.endTransaction();	
		}		

	} 
	
	/**
	 * 判断公告信息是否已存在
	 * @param info_id
	 * @return
	 */
	public static boolean isLifeContact(String info_id){
		boolean flag = false;
		
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// Only the row count matters, so one match or several both give true.
		Cursor c = db.rawQuery("select * from sch_life_contact where info_id=?", new String[]{info_id});
		
		if(c != null && c.getCount() > 0){
			flag = true;
		}
		c.close();
			
		return flag;
	}
	
	/**
	 * 根据公告类型查询信息
	 * @param info_type
	 * @return
	 */
	public static List<LifeContactBean> queryLifeContactList(int info_type){
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		List<LifeContactBean> listBean = new ArrayList<LifeContactBean>();
		LifeContactBean lifeContactBean;
		// info_type is an int and is joined straight into the SQL; status 1 filters the rows and
		// info_time desc puts the newest first.
		String sql = "select info_id,info_type,info_title,info_content,info_images,info_creator,info_time,info_status," +
				"info_creator_name,info_creator_img,count_com,count_praise from sch_life_contact where info_type="+info_type 
				+" and info_status=1 order by info_time desc";
		
		Cursor c = db.rawQuery(sql, null);
		
		if(c != null && c.getCount() > 0){
			// Columns are read by index, so indexes 0 to 11 must stay in the same order as the
			// select list; info_id, info_type, info_status and both counts are read as ints, the
			// rest as strings.
			for (int i=0;i<c.getCount();i++){
				c.moveToPosition(i); 
				
				lifeContactBean = new LifeContactBean();
				lifeContactBean.setInfoId(c.getInt(0));
				lifeContactBean.setInfoType(c.getInt(1));
				lifeContactBean.setInfoTitle(c.getString(2));
				lifeContactBean.setInfoContent(c.getString(3));
				lifeContactBean.setInfoImages(c.getString(4));
				lifeContactBean.setInfoCreator(c.getString(5));
				lifeContactBean.setInfoTime(c.getString(6));
				lifeContactBean.setInfoStatus(c.getInt(7));
				lifeContactBean.setInfoCreatorName(c.getString(8));
				lifeContactBean.setInfoCreatorImg(c.getString(9));
				lifeContactBean.setCountCom(c.getInt(10));
				lifeContactBean.setCountZan(c.getInt(11));
				
				listBean.add(lifeContactBean);
			}
		}
		c.close();
		
		return listBean;
	}
	
	/**
	 * 根据公告id查询发布的信息
	 * @param info_id
	 * @return
	 */
	public static LifeContactBean queryLifeContactPub(String info_id){		
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// The bean is created before the query, so an id with no matching row gives an empty bean
		// rather than null.
		LifeContactBean bean = new LifeContactBean();
		String sql = "select info_id,info_type,info_title,info_content,info_images,info_creator,info_time,info_status," +
		"info_creator_name,info_creator_img,count_com,count_praise from sch_life_contact where info_id=?"
		+" and info_status=1 order by info_time desc";

		Cursor c = db.rawQuery(sql, new String[]{info_id});
		if(c != null && c.getCount() > 0){
			// Every matching row overwrites the same bean, so if several rows match, the last one
			// stays, which is the oldest by info_time.
			for (int i=0;i<c.getCount();i++){
				c.moveToPosition(i); 
				
				bean.setInfoId(c.getInt(0));
				bean.setInfoType(c.getInt(1));
				bean.setInfoTitle(c.getString(2));
				bean.setInfoContent(c.getString(3));
				bean.setInfoImages(c.getString(4));
				bean.setInfoCreator(c.getString(5));
				bean.setInfoTime(c.getString(6));
				bean.setInfoStatus(c.getInt(7));
				bean.setInfoCreatorName(c.getString(8));
				bean.setInfoCreatorImg(c.getString(9));
				bean.setCountCom(c.getInt(10));
				bean.setCountZan(c.getInt(11));
			}
			c.close();
			return bean;
		}
		// Reached only when the query matched no row.
		if(c != null){
			c.close();
		}
		
		return bean;
	}
	
	/**
	 * 查询用户发布的信息
	 * @return
	 */
	public static List<LifeContactBean> queryLifeContactPubList(){
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		List<LifeContactBean> listBean = new ArrayList<LifeContactBean>();
		LifeContactBean lifeContactBean;
		// Selects the user's own posts that still have status 1; the creator id is bound as a
		// parameter below.
		String sql = "select info_id,info_type,info_title,info_content,info_images,info_creator,info_time,info_status," +
				"info_creator_name,info_creator_img,count_com,count_praise from sch_life_contact where info_creator=? " +
				"and info_status=1 ";
		
		// info_creator is bound to the logged-in user's id. There is no ORDER BY, so row order is
		// whatever SQLite returns.
		Cursor c = db.rawQuery(sql, new String[]{UserBaseInfo.getId()+""});
		
		if(c != null && c.getCount() > 0){
			for (int i=0;i<c.getCount();i++){
				c.moveToPosition(i); 
				
				lifeContactBean = new LifeContactBean();
				lifeContactBean.setInfoId(c.getInt(0));
				lifeContactBean.setInfoType(c.getInt(1));
				lifeContactBean.setInfoTitle(c.getString(2));
				lifeContactBean.setInfoContent(c.getString(3));
				lifeContactBean.setInfoImages(c.getString(4));
				lifeContactBean.setInfoCreator(c.getString(5));
				lifeContactBean.setInfoTime(c.getString(6));
				lifeContactBean.setInfoStatus(c.getInt(7));
				lifeContactBean.setInfoCreatorName(c.getString(8));
				lifeContactBean.setInfoCreatorImg(c.getString(9));
				lifeContactBean.setCountCom(c.getInt(10));
				lifeContactBean.setCountZan(c.getInt(11));
				
				listBean.add(lifeContactBean);
			}
		}
		c.close();
		
		return listBean;
	}
	
	/**
	 * 查询用户回复的信息
	 * @return
	 */
	public static List<LifeContactBean> queryLifeContactResponseList(){
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		List<LifeContactBean> listBean = new ArrayList<LifeContactBean>();
		LifeContactBean lifeContactBean;
		// The join yields one row per matching comment by the logged-in user, so a post with
		// several such comments appears several times.
		String sql = "select i.info_id,i.info_type,i.info_title,i.info_content,i.info_images,i.info_creator,i.info_time," +
				"i.info_status,i.info_creator_name,i.info_creator_img,i.count_com,i.count_praise from sch_life_contact i," +
				"sch_life_contact_detail d where i.info_id=d.info_id and d.com_user=? and i.info_status=1 and " +
				"d.com_status=1 ";
		// The user id is turned into text with +"" so it can be bound as a query argument.
		Cursor c = db.rawQuery(sql, new String[]{UserBaseInfo.getId()+""});
		
		if(c != null && c.getCount() > 0){
			for (int i=0;i<c.getCount();i++){
				c.moveToPosition(i); 
				
				lifeContactBean = new LifeContactBean();
				lifeContactBean.setInfoId(c.getInt(0));
				lifeContactBean.setInfoType(c.getInt(1));
				lifeContactBean.setInfoTitle(c.getString(2));
				lifeContactBean.setInfoContent(c.getString(3));
				lifeContactBean.setInfoImages(c.getString(4));
				lifeContactBean.setInfoCreator(c.getString(5));
				lifeContactBean.setInfoTime(c.getString(6));
				lifeContactBean.setInfoStatus(c.getInt(7));
				lifeContactBean.setInfoCreatorName(c.getString(8));
				lifeContactBean.setInfoCreatorImg(c.getString(9));
				lifeContactBean.setCountCom(c.getInt(10));
				lifeContactBean.setCountZan(c.getInt(11));
				
				listBean.add(lifeContactBean);
			}
		}
		c.close();
		
		return listBean;
	}
	
	/**
	 * 查询最大时间戳
	 * @param info_type
	 * @return
	 */
	public static String queryLifeContactMaxTime(int info_type){
		String maxTime = "";
		
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// max() always returns exactly one row; when info_type has no posts its value is SQL NULL.
		// Unlike the list query, rows of every status are included.
		String sql = "select max(info_time) from sch_life_contact where info_type="+info_type;
		Cursor c = db.rawQuery(sql, null);
		
		if(c != null && c.getCount() > 0){
			c.moveToFirst();
			maxTime = c.getString(0);
		}
		c.close();
			
		// Example: for an info_type with no stored posts, max gives NULL, getString returns null
		// and the method returns "".
		return maxTime==null?"":maxTime;
	} 
	 
	/**
	 * 批量插入公告评论信息
	 * @param jArray
	 */
	public static void insertLifeContactCommentData(JSONArray jArray) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		JSONObject jObject;
		
		db.beginTransaction();
		try{
			// The comment insert takes the JSON keys comId to comUserimg in column order; the
			// update binds com_id last for its where clause, with the other eight fields in the
			// same order as the insert.
			String sql_ins 	= "insert into sch_life_contact_detail(com_id,info_id,com_type,com_user,com_username,com_text,com_time,com_status,com_userimg) values(?,?,?,?,?,?,?,?,?)";  
			String sql_upd	= "update sch_life_contact_detail set info_id=?,com_type=?,com_user=?,com_username=?,com_text=?,com_time=?,com_status=?,com_userimg=? where com_id=?";
			
			for (int i=0;i<jArray.length();i++){
				jObject=jArray.optJSONObject(i);
				
				// Same upsert rule as for posts, keyed on comId, so a comment returned again by
				// the server replaces its stored row.
				if(!isLifeContactDetail(jObject.optString("comId"))){
					// 插入公告评论信息
					db.execSQL(sql_ins, new String[]{jObject.optString("comId"), jObject.optString("infoId"), 
							jObject.optString("comType"), jObject.optString("comUser"), jObject.optString("comUsername"), 
							jObject.optString("comText"), jObject.optString("comTime"), jObject.optString("comStatus"), 
							jObject.optString("comUserimg")});
				}else{ 
					// 更新公告评论信息
					db.execSQL(sql_upd, new String[]{jObject.optString("infoId"), 
							jObject.optString("comType"), jObject.optString("comUser"), jObject.optString("comUsername"), 
							jObject.optString("comText"), jObject.optString("comTime"), jObject.optString("comStatus"), 
							jObject.optString("comUserimg"), jObject.optString("comId")});
				}
				
			}

			// Reached only when every comment was written; otherwise endTransaction rolls back the
			// whole batch.
			db.setTransactionSuccessful();
		}catch(Exception e){
			// The error is only printed, so the caller gets no sign that nothing was saved.
			e.printStackTrace();
		}finally{
			db.endTransaction();	
		}		

	}
	
	/**
	 * 判断公告评论是否已存在
	 * @param com_id
	 * @return
	 */
	public static boolean isLifeContactDetail(String com_id){
		boolean flag = false;
		
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// Returns true for any number of matching rows above zero.
		Cursor c = db.rawQuery("select * from sch_life_contact_detail where com_id=?", new String[]{com_id});
		
		if(c != null && c.getCount() > 0){
			flag = true;
		}
		c.close();
			
		return flag;
	}
	
	/**
	 * 查询公告下的评论
	 * @param info_id
	 * @return
	 */
	public static List<LifeCommentBean> queryLifeContactCommentList(int info_id){
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		List<LifeCommentBean> listBean = new ArrayList<LifeCommentBean>();
		LifeCommentBean bean;
		// info_id is an int joined into the SQL; only comments with status 1 are kept, newest
		// com_time first.
		String sql = "select com_id,info_id,com_type,com_user,com_username,com_text,com_time,com_status,com_userimg from " +
				"sch_life_contact_detail where info_id="+info_id +" and com_status=1 order by com_time desc";
		Cursor c = db.rawQuery(sql, null);
		
		if(c != null && c.getCount() > 0){
			for (int i=0;i<c.getCount();i++){
				c.moveToPosition(i); 
				
				bean = new LifeCommentBean();
				bean.setComId(c.getInt(0));
				bean.setInfoId(c.getInt(1));
				bean.setComType(c.getInt(2));
				bean.setComUser(c.getInt(3));
				bean.setComUsername(c.getString(4));
				bean.setComText(c.getString(5));
				bean.setComTime(c.getString(6));
				// com_status is read as a string, while com_type and com_user are read as ints.
				bean.setComStatus(c.getString(7));
				bean.setComUserimg(c.getString(8));
				
				listBean.add(bean);
			}
		}
		c.close();
		
		return listBean;
	}
	
	/**
	 * 查询公告下某类型的评论
	 * @param info_id
	 * @param type
	 * @return
	 */
	public static List<LifeCommentBean> queryLifeContactCommentList(int info_id, String type){
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		List<LifeCommentBean> listBean = new ArrayList<LifeCommentBean>();
		LifeCommentBean bean;
		// Same as the one-argument version but also filters on com_type; both values are bound as
		// string parameters.
		String sql = "select com_id,info_id,com_type,com_user,com_username,com_text,com_time,com_status,com_userimg from " +
				"sch_life_contact_detail where info_id=? and com_type=? and com_status=1 order by com_time desc";
		Cursor c = db.rawQuery(sql, new String[]{info_id+"", type});
		
		if(c != null && c.getCount() > 0){
			for (int i=0;i<c.getCount();i++){
				c.moveToPosition(i); 
				
				bean = new LifeCommentBean();
				bean.setComId(c.getInt(0));
				bean.setInfoId(c.getInt(1));
				bean.setComType(c.getInt(2));
				bean.setComUser(c.getInt(3));
				bean.setComUsername(c.getString(4));
				bean.setComText(c.getString(5));
				bean.setComTime(c.getString(6));
				bean.setComStatus(c.getString(7));
				bean.setComUserimg(c.getString(8));
				
				listBean.add(bean);
			}
		}
		c.close();
		
		return listBean;
	}
	
	/**
	 * 查询最大时间戳
	 * @param info_id
	 * @return
	 */
	public static String queryLifeContactCommentTime(int info_id){
		String maxTime = "";
		
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// The maximum covers every comment on the post, including those whose com_status is not 1,
		// unlike the comment list queries.
		String sql = "select max(com_time) from sch_life_contact_detail where info_id="+info_id;
		Cursor c = db.rawQuery(sql, null);
		
		if(c != null && c.getCount() > 0){
			c.moveToFirst();
			maxTime = c.getString(0);
		}
		c.close();
			
		// Example: a post with no stored comments gives a NULL max, so the method returns "".
		return maxTime==null?"":maxTime;
	} 

}
