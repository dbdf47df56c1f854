/*
 * Stores comments linked to notices in the notify_comment table and tracks whether each was read
 * through readStatus, where 1 means unread and 2 means read. insertNotifyComData upserts by comId
 * with isNotifyComExist choosing insert or update; the two update methods move readStatus to 2;
 * queryCommentList and queryNoReadLength read back a page of comments and the unread count for one
 * comType. Every method is static and uses the database from BaseDBHelper.getDatabase().
 */
package com.galdefen.business.sys.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.business.sys.domian.NotifyCommentBean;
import com.galdefen.core.BaseDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifyCommentDao {
	
	public NotifyCommentDao() {
	}

	/**
	 * Upserts each element of jArray into notify_comment in one transaction; an exception in any
	 * element is printed and swallowed, and the rollback discards the whole batch.
	 */
	public static void insertNotifyComData (JSONArray jArray) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.optJSONObject(i);
			
					if (!isNotifyComExist(jObject.optString("comId"))) {
						// New comments start with readStatus "1", so they count as unread in
						// queryNoReadLength until marked.
						db.execSQL("insert into notify_comment(comId,infoId,comType,comUser,comUsername,comText,comTime,comStatus,comUserimg, infoImages,statusFrom,infoCreator,readStatus, infoContent) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new String[]{
								jObject.optString("comId"),
								jObject.optString("infoId"),
								jObject.optString("comType"),
								jObject.optString("comUser"),
								jObject.optString("comUsername"),
								jObject.optString("comText"),
								jObject.optString("comTime"),
								jObject.optString("comStatus"),
								jObject.optString("comUserimg"),
								jObject.optString("infoImages"),
								jObject.optString("statusFrom"),
								jObject.optString("infoCreator"),
								"1",
								jObject.optString("infoContent")
							});
					} else {
							// The update has no readStatus column, so syncing a comment again
							// keeps a read mark set earlier; comId is bound last for the where
							// clause.
							db.execSQL("update notify_comment set infoId=?,comType=?,comUser=?,comUsername=?,comText=?,comTime=?,comStatus=?,comUserimg=?,infoImages=?,statusFrom=?,infoCreator=?, infoContent=? where comId=?", new String[]{
								jObject.optString("infoId"),
								jObject.optString("comType"),
								jObject.optString("comUser"),
								jObject.optString("comUsername"),
								jObject.optString("comText"),
								jObject.optString("comTime"),
								jObject.optString("comStatus"),
								jObject.optString("comUserimg"),
								jObject.optString("infoImages"),
								jObject.optString("statusFrom"),
								jObject.optString("infoCreator"),
								jObject.optString("infoContent"),
								jObject.optString("comId")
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
	 * True if any row has this comId; insertNotifyComData calls it for each element to choose
	 * between insert and update.
	 */
	public static boolean isNotifyComExist (String comId) {
		boolean flag = false;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor = db.rawQuery("select * from notify_comment where comId=?", new String[]{comId});
		if (cursor!=null && cursor.getCount()>0) {
			flag = true;
		}
		cursor.close();
		return flag;
	}
	/**
	 * 将指定评论标记为已读
	 * @param comId
	 */
	public static void updateStatusByComId(String comId) {
	    SQLiteDatabase db = BaseDBHelper.getDatabase();
	    db.beginTransaction();
	    try {
	        // An unknown comId matches no row, and the transaction still commits with nothing
	        // changed.
	        db.execSQL("update notify_comment set readStatus=2 where comId=?", new String[] {
	                comId
	        });
	        db.setTransactionSuccessful();
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        db.endTransaction();
	    }
	}
	/**
	 * 当进入通知列表时，将要查询出来的通知全部变为已读状态
	 * @param type
	 */
	public static void updateStatus(String type) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		db.beginTransaction();
		try {
			// Only comments of this type with comStatus 1 are marked read; these are the rows
			// queryCommentList returns.
			db.execSQL("update notify_comment set readStatus=2 where comStatus=? and comType=?", new String[] {
					"1",
					type
			});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Returns at most 20 comments of the given type with comStatus 1, newest comTime first, or an
	 * empty list when none match; every column, readStatus included, is read by index as a string
	 * into NotifyCommentBean.
	 */
	public static List<NotifyCommentBean> queryCommentList(String comType) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		List<NotifyCommentBean> listBean = new ArrayList<NotifyCommentBean>();
		Cursor cursor = db.rawQuery("select comId,infoId,comType,comUser,comUsername,comText,comTime,comStatus,comUserimg,infoImages,statusFrom,infoCreator,readStatus, infoContent from notify_comment where comType=? and comStatus=1 order by comTime desc limit 0,20", new String[] {
			comType
		});
		if(cursor != null && cursor.getCount() > 0) {
			for(int i=0; i<cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				
				NotifyCommentBean bean = new NotifyCommentBean();
				
				bean.setComId(cursor.getString(0));
				bean.setInfoId(cursor.getString(1));
				bean.setComType(cursor.getString(2));
				bean.setComUser(cursor.getString(3));
				bean.setComUsername(cursor.getString(4));
				bean.setComText(cursor.getString(5));
				bean.setComTime(cursor.getString(6));
				bean.setComStatus(cursor.getString(7));
				bean.setComUserimg(cursor.getString(8));
				bean.setInfoImages(cursor.getString(9));
				bean.setStatusFrom(cursor.getString(10));
				bean.setInfoCreator(cursor.getString(11));
				bean.setReadStatus(cursor.getString(12));
				bean.setInfoContent(cursor.getString(13));
				
				listBean.add(bean);
			}
		}
		
		cursor.close();
		
		return listBean;
	}
	
	/**
	 * 得到未读通知的数量
	 * @param comType
	 * @return
	 */
	public static int queryNoReadLength (String comType) {
	    SQLiteDatabase db = BaseDBHelper.getDatabase();
	    // Unlike queryCommentList, this does not filter on comStatus and has no 20-row limit, so the
	    // count covers every unread comment of this type.
	    Cursor cursor = db.rawQuery("select * from notify_comment where readStatus=? and comType=?", new String[] {
	            "1",
	            comType
	    });
	    
	    // getCount gives the number of matching rows; the selected columns themselves are not
	    // read.
	    int num =  cursor.getCount();
	    
	    cursor.close();
	    
	    return num;
	}
	
}
