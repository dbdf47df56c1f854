/*
 * Reads and rewrites the local SQLite copy of term data in sch_term_info, and reads the latest
 * exam creation time per class from sch_exam_info. Every method goes through the shared database
 * from BaseDBHelper.getDatabase(). insertTermInfo replaces the whole term table from a server JSON
 * array. The query methods then supply term pickers and the default term. Every method is static
 * and closes its own cursor before returning.
 */
package com.galdefen.business.school.exam.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.business.school.exam.domian.ExamTermBean;
import com.galdefen.business.school.exam.domian.TermInitBean;
import com.galdefen.core.BaseDBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 考试信息查询/考试成绩查询
 */
public class StudentExamDao {

	/**
	 * Returns max(create_time) for the class. An aggregate query yields one row even when no exam
	 * matches, and then the column is SQL NULL. The empty-string default therefore survives only
	 * when the cursor holds no row at all.
	 */
	public static String queryMaxTime(String classId){
		String maxTime="";
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor = db.rawQuery("select max(create_time) from sch_exam_info where class_id=?",new String[]{classId});
		if(cursor!=null && cursor.getCount()>0){
			cursor.moveToFirst();
			maxTime=cursor.getString(0);
		}
		cursor.close();
		return maxTime;
	}
	
	/**
	 * Builds one ExamTermBean per stored term, in whatever row order SQLite returns, since there
	 * is no ORDER BY. An empty table gives an empty list, never null.
	 */
	public static List<ExamTermBean> queryTermList(){
		List<ExamTermBean> listBean=new ArrayList<ExamTermBean>();
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor = db.rawQuery("select term_id,term_name from sch_term_info", null);
		if(cursor!=null && cursor.getCount()>0){
			for (int i = 0; i < cursor.getCount(); i++) {
				ExamTermBean bean = new ExamTermBean();
				cursor.moveToPosition(i);
				bean.setTermId(cursor.getInt(0));
				bean.setTermName(cursor.getString(1));
				listBean.add(bean);
			}
		}
		cursor.close();
		return listBean;
	}
	
	/**
	 * Picks the term whose range contains today. The dates are compared as text, so term_start and
	 * term_end must use the same zero-padded yyyy-MM-dd form for the comparison to hold. With
	 * several matches the first row wins. With none, the bean keeps ids 0 and a null name.
	 */
	public static TermInitBean queryInitTerm(){
		String nowDate=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		TermInitBean bean = new TermInitBean();
		Cursor cursor = db.rawQuery("select term_id,term_name from sch_term_info where term_start<=? and term_end>=?", new String[]{nowDate,nowDate});
		if(cursor!=null && cursor.getCount()>0){
			cursor.moveToFirst();
			bean.setCurrentTermId(cursor.getInt(0));
			bean.setSelectTermId(cursor.getInt(0));
			bean.setTermName(cursor.getString(1));
		}
		cursor.close();
		return bean;
	}
	
	/*
     * 插入学期信息
     */
    public static void insertTermInfo(JSONArray jArray){
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // The delete and the inserts share one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the delete too, so the
        // previous terms are kept. A null or empty array commits an emptied table.
        db.beginTransaction();
        try {
        	db.execSQL("delete from sch_term_info");
            if(jArray!=null && jArray.length()>0){
            	for (int i = 0; i < jArray.length(); i++) {
            		JSONObject jObject = jArray.optJSONObject(i);
                    // Missing keys become empty strings through optString. All values are bound as
                    // text and left to the column affinity.
                    db.execSQL("insert into sch_term_info(term_id,term_start,term_end,term_name,term_num) values(?,?,?,?,?)",
                    		new String[]{jObject.optString("termId"),jObject.optString("termStart"),jObject.optString("termEnd"),
                    					jObject.optString("termName"),jObject.optString("termNum")
                    		});
				}
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
    }
    
    /**
     * True exactly when sch_term_info holds at least one row, for example after insertTermInfo
     * stored a non-empty array.
     */
    public static boolean isTermExist(){
    	boolean flag=false;
    	SQLiteDatabase db = BaseDBHelper.getDatabase();
    	Cursor cursor = db.rawQuery("select * from sch_term_info",null);
    	if(cursor!=null && cursor.getCount()>0){
    		flag=true;
    	}
    	cursor.close();
    	return flag;
    }
}
