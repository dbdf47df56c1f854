/*
 * Stores school timetable data received as JSON in local SQLite tables and reads it back as a
 * weekly grid. insertClassTable upserts timetables and their per-lesson detail rows,
 * insertWeekDateInfo replaces the week calendar, and initTermAndWeek picks the term and week that
 * contain today's date. queryCourseList and queryTeacherCourseList join timetables, details and
 * the week calendar, then fill an eight-row grid: a date header from initHeadRow followed by seven
 * lesson rows from initListBean, whose day cells get their dates from initHead. Each method that
 * touches storage fetches the database through BaseDBHelper.getDatabase(), and the class keeps no
 * state of its own. The grid queries need a sch_week_info row for the requested week and term, so
 * the week calendar has to be stored before any timetable cell can be filled.
 */
package com.galdefen.business.school.course.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.business.school.course.domian.CourseBean;
import com.galdefen.business.school.course.domian.CourseInitBean;
import com.galdefen.core.BaseDBHelper;
import com.galdefen.core.util.UtilMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so callers use it without creating an instance, and no
 * result depends on an earlier call except through the database.
 */
public class SchoolCourseDao {

	/**
	 * Upserts each timetable in jArray into sch_week_course_table keyed by ctId, then each entry
	 * of its detail array into sch_week_course_table_detail keyed by detailId. All writes share
	 * one transaction. Any exception skips setTransactionSuccessful, so endTransaction rolls back
	 * every row written earlier in the same call, and the exception is only printed. Such
	 * exceptions include a null jArray, an item that is not a JSON object, or an item with no
	 * detail array.
	 */
	public static void insertClassTable(JSONArray jArray) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		db.beginTransaction();
		try {
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					// The existence check runs its own select for each item. A missing ctId reads
					// as the empty string, so a second item without ctId updates the row that the
					// first one inserted.
					if(!isClassTable(jObject.optString("ctId")))
					{
						// Values are bound as strings, so each column receives optString text, and
						// a missing key is stored as the empty string rather than NULL.
						db.execSQL("insert into sch_week_course_table(ct_id,class_id,week_start,week_end,term,create_time,creator,class_name) values(?,?,?,?,?,?,?,?)"
								,new String[]{jObject.optString("ctId"),jObject.optString("classId"),jObject.optString("weekStart"),jObject.optString("weekEnd"),jObject.optString("term"),jObject.optString("createTime"),jObject.optString("creator"),jObject.optString("className")});
					}else
					{
						// The argument array moves ctId to the last position to fill the where
						// placeholder. The other seven values follow the set list in order, so
						// adding a column means editing both the list and the array in the same
						// order.
						db.execSQL("update sch_week_course_table set class_id=?,week_start=?,week_end=?,term=?,create_time=?,creator=?,class_name=? where ct_id=?"
								,new String[]{jObject.optString("classId"),jObject.optString("weekStart"),jObject.optString("weekEnd"),jObject.optString("term"),jObject.optString("createTime"),jObject.optString("creator"),jObject.optString("className"),jObject.optString("ctId")});
					}
					// Each timetable object must carry a detail array, even an empty one. An empty
					// array simply skips the inner loop.
					JSONArray jDetailArray = jObject.optJSONArray("detail");
					for(int j=0;j<jDetailArray.length();j++)
					{
						JSONObject jObjectDetail = jDetailArray.optJSONObject(j);
						// Details are matched on detailId alone, so an update can move a detail
						// row to a different ct_id. optInt turns a missing or non-numeric detailId
						// into 0, so all such details collapse into the row with detail_id 0.
						if(!isClassTableDetail(jObjectDetail.optInt("detailId")))
						{
							// Bound as an Object array, so the ids and weekLesson go in as
							// integers while week1 to week7 stay strings. ct_id comes from the
							// detail object's own ctId, not from the enclosing timetable.
							db.execSQL("insert into sch_week_course_table_detail(detail_id,ct_id,week_1,week_2,week_3,week_4,week_5,week_6,week_7,week_lesson) values(?,?,?,?,?,?,?,?,?,?)"
									,new Object[]{jObjectDetail.optInt("detailId"),jObjectDetail.optInt("ctId"),jObjectDetail.optString("week1"),jObjectDetail.optString("week2"),jObjectDetail.optString("week3"),
									jObjectDetail.optString("week4"),jObjectDetail.optString("week5"),jObjectDetail.optString("week6"),jObjectDetail.optString("week7"),jObjectDetail.optInt("weekLesson")});
						}else
						{
							// Same value order as the insert, except that detailId moves to the
							// end to fill the where placeholder.
							db.execSQL("update sch_week_course_table_detail set ct_id=?,week_1=?,week_2=?,week_3=?,week_4=?,week_5=?,week_6=?,week_7=?,week_lesson=? where detail_id=?"
									,new Object[]{jObjectDetail.optInt("ctId"),jObjectDetail.optString("week1"),jObjectDetail.optString("week2"),jObjectDetail.optString("week3"),
									jObjectDetail.optString("week4"),jObjectDetail.optString("week5"),jObjectDetail.optString("week6"),jObjectDetail.optString("week7"),jObjectDetail.optInt("weekLesson"),jObjectDetail.optInt("detailId")});
						}
					}
				}
				// Reached only when every item and detail was written without an exception.
				// Without this call, endTransaction would discard all of them.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// The method returns normally whether the batch committed or rolled back, so
				// callers get no signal of failure.
				e.printStackTrace();
			} finally {
				// Placed in finally so the transaction is closed on both paths; it commits only if
				// it was marked successful above.
				db.endTransaction();
			}
	}
	
	/**
	 * Returns true when at least one timetable row has this ct_id. Rows are only counted, never
	 * read.
	 */
	public static boolean isClassTable(String ctId)
	{
		boolean flag = Boolean.FALSE;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor =  db.rawQuery("select * from sch_week_course_table where ct_id=?", new String[]{ctId});
		if(cursor != null && cursor.getCount() > 0)
		{
			flag = Boolean.TRUE;
		}
		cursor.close();
		return flag;
	}
	
	/**
	 * Same presence test for a detail row. The int id is passed as decimal text because rawQuery
	 * only accepts String arguments.
	 */
	public static boolean isClassTableDetail(int detailId)
	{
		boolean flag = Boolean.FALSE;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor =  db.rawQuery("select * from sch_week_course_table_detail where detail_id=?", new String[]{detailId+""});
		if(cursor != null && cursor.getCount() > 0)
		{
			flag = Boolean.TRUE;
		}
		cursor.close();
		return flag;
	}
	
	/**
	 * 通过传入的周数查找输入周数的开始时间
	 * @param weekNumber
	 * @return
	 */
	public static String queryStartWeek(int weekNumber,int term)
	{
		// Stays the empty string when no sch_week_info row matches. The grid queries treat that as
		// an unknown start date and fall back to the joined rows.
		String startWeek="";
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// Both numbers are bound as decimal text. When several rows match, only the first row the
		// cursor returns is used.
		Cursor cursor = db.rawQuery("select week_start from sch_week_info where week_number=? and week_term=?", new String[]{weekNumber+"",term+""});
		if(cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			startWeek = cursor.getString(0);
		}
		cursor.close();
		return startWeek;
	}
	
	/**
	 * Builds the weekly grid for all classes of the term whose week range contains weekNumber. The
	 * result has a date header row followed by seven lesson rows, and cells with no course keep
	 * blank beans.
	 */
	public static ArrayList<ArrayList<CourseBean>> queryCourseList(int weekNumber,int term)
	{
		ArrayList<ArrayList<CourseBean>> listBean = new ArrayList<ArrayList<CourseBean>>();
		// Looked up before the join so the header row can be dated even when the join below
		// returns nothing. An empty result is replaced by column 15 of the first joined row.
		String startWeek = queryStartWeek(weekNumber,term);
		ArrayList<CourseBean> listData=new ArrayList<CourseBean>();
		//第一节到第七节的课程行，下标0为节次标题
		ArrayList<CourseBean> listBean1 = initListBean("第一节");
		ArrayList<CourseBean> listBean2 = initListBean("第二节");
		ArrayList<CourseBean> listBean3 = initListBean("第三节");
		ArrayList<CourseBean> listBean4 = initListBean("第四节");
		ArrayList<CourseBean> listBean5 = initListBean("第五节");
		ArrayList<CourseBean> listBean6 = initListBean("第六节");
		ArrayList<CourseBean> listBean7 = initListBean("第七节");
		//开始最终存放 listBean 0是头部日期
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// t3 is matched only on week number and term, never to t1 or t2, so every row carries the
		// same sch_week_info.week_start in column 15. If that week has no sch_week_info row, the
		// inner join returns no rows and all seven lesson rows stay blank. The t1 filter keeps
		// timetables of the term whose week_start..week_end range, both ends inclusive, contains
		// weekNumber.
		// Column map: 0-6 timetable and detail ids, 7-13 week_1..week_7, 14 week_lesson, 15 the
		// week's start date, 16 class_name.
		Cursor cursor = db.rawQuery("select t1.ct_id,t1.class_id,t1.week_start,t1.week_end,t1.term,t1.creator,t2.detail_id,t2.week_1,t2.week_2,t2.week_3,t2.week_4,t2.week_5,t2.week_6,t2.week_7,t2.week_lesson,t3.week_start,t1.class_name from sch_week_course_table t1,sch_week_course_table_detail t2,sch_week_info t3 " +
				"where t1.ct_id=t2.ct_id and t3.week_number=? and t3.week_term=? and t1.term=? and t1.week_start<=? and t1.week_end>=?", new String[]{weekNumber+"",term+"",term+"",weekNumber+"",weekNumber+""});
		// With zero rows, all seven lesson rows keep the blank cells initListBean made, but the
		// header row is still built and returned below.
		if(cursor != null && cursor.getCount() > 0)
		{
			// Rows are visited in cursor order. When two rows fill the same lesson and day, the
			// later one replaces the earlier cell, so the last row wins.
			for(int i=0;i<cursor.getCount();i++)
			{
				//先移动游标
				cursor.moveToPosition(i);
				// Checked on every row, but once startWeek holds a non-empty value, later rows no
				// longer change it.
				if("".equals(startWeek))
				{
					//开始周数查询不到则采用这个类中的周开始时间
					startWeek = cursor.getString(15);
				}
				//赋值到临时类中
				CourseBean bean = new CourseBean();
				// Columns 0 to 6, 14 and 16 go into a template bean once per row. Each filled cell
				// below takes the bean that UtilMethod.returnCourseBean returns for this template,
				// and then gets its own weekContent and date.
				bean.setCtId(cursor.getInt(0));
				bean.setClassId(cursor.getInt(1));
				// weekStart and weekEnd are the timetable's first and last week numbers, read as
				// ints; they are the same values the query compares with weekNumber.
				bean.setWeekStart(cursor.getInt(2));
				bean.setWeekEnd(cursor.getInt(3));
				bean.setTerm(cursor.getInt(4));
				bean.setCreator(cursor.getInt(5));
				bean.setDetailId(cursor.getInt(6));
				// week_lesson in column 14 picks the lesson row below: 1 selects listBean1, up to
				// 7 for listBean7. Any other value matches no branch, so that row fills no cell.
				bean.setWeekLesson(cursor.getInt(14));
				bean.setClassName(cursor.getString(16));
				// 当天都是有值情况下则代表需要替换
				if(cursor.getInt(14)==1)
				{
					// Columns 7 to 13 hold week_1 to week_7. A null or empty value means no course
					// on that day, and the blank cell from initListBean stays in place.
					if(cursor.getString(7) != null && !"".equals(cursor.getString(7)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(7));
						// initHead dates the cell as column 15 plus the day offset. Offset 0 is
						// the week's first day, matching cell 1 of the header row.
						beanTemp = initHead(cursor.getString(15), 0, beanTemp);
						// Removing and then inserting at the same index replaces the blank cell
						// and keeps the row at eight entries. Index 1 is the first day because
						// index 0 holds the lesson title.
						listBean1.remove(1);
						listBean1.add(1,beanTemp);
					}
					if(cursor.getString(8) != null && !"".equals(cursor.getString(8)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(8));
						// Example: a non-empty week_2 in column 8 uses offset 1 and lands at index
						// 2. The cell index is always the offset plus one, and the column is
						// always the offset plus seven.
						beanTemp = initHead(cursor.getString(15), 1, beanTemp);
						listBean1.remove(2);
						listBean1.add(2,beanTemp);
					}
					if(cursor.getString(9) != null && !"".equals(cursor.getString(9)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(9));
						beanTemp = initHead(cursor.getString(15), 2, beanTemp);
						listBean1.remove(3);
						listBean1.add(3,beanTemp);
					}
					if(cursor.getString(10) != null && !"".equals(cursor.getString(10)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(10));
						beanTemp = initHead(cursor.getString(15), 3, beanTemp);
						listBean1.remove(4);
						listBean1.add(4,beanTemp);
					}
					if(cursor.getString(11) != null && !"".equals(cursor.getString(11)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(11));
						beanTemp = initHead(cursor.getString(15), 4, beanTemp);
						listBean1.remove(5);
						listBean1.add(5,beanTemp);
					}
					if(cursor.getString(12) != null && !"".equals(cursor.getString(12)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(12));
						beanTemp = initHead(cursor.getString(15), 5, beanTemp);
						listBean1.remove(6);
						listBean1.add(6,beanTemp);
					}
					if(cursor.getString(13) != null && !"".equals(cursor.getString(13)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(13));
						// The seventh day uses offset 6 and the last cell, index 7, which is why
						// each lesson row must have exactly eight entries.
						beanTemp = initHead(cursor.getString(15), 6, beanTemp);
						listBean1.remove(7);
						listBean1.add(7,beanTemp);
					}
				}else if(cursor.getInt(14)==2)
				{
					// week_lesson 2 fills listBean2 with the same mapping as lesson 1: columns 7
					// to 13 go to cells 1 to 7, dated at offsets 0 to 6.
					if(cursor.getString(7) != null && !"".equals(cursor.getString(7)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(7));
						beanTemp = initHead(cursor.getString(15), 0, beanTemp);
						listBean2.remove(1);
						listBean2.add(1,beanTemp);
					}
					if(cursor.getString(8) != null && !"".equals(cursor.getString(8)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(8));
						beanTemp = initHead(cursor.getString(15), 1, beanTemp);
						listBean2.remove(2);
						listBean2.add(2,beanTemp);
					}
					if(cursor.getString(9) != null && !"".equals(cursor.getString(9)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(9));
						beanTemp = initHead(cursor.getString(15), 2, beanTemp);
						listBean2.remove(3);
						listBean2.add(3,beanTemp);
					}
					if(cursor.getString(10) != null && !"".equals(cursor.getString(10)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(10));
						// Example: a lesson-2 row with a non-empty week_4 sets cell 4 of listBean2
						// and dates it three days after the week start in column 15.
						beanTemp = initHead(cursor.getString(15), 3, beanTemp);
						listBean2.remove(4);
						listBean2.add(4,beanTemp);
					}
					if(cursor.getString(11) != null && !"".equals(cursor.getString(11)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(11));
						beanTemp = initHead(cursor.getString(15), 4, beanTemp);
						listBean2.remove(5);
						listBean2.add(5,beanTemp);
					}
					if(cursor.getString(12) != null && !"".equals(cursor.getString(12)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(12));
						beanTemp = initHead(cursor.getString(15), 5, beanTemp);
						listBean2.remove(6);
						listBean2.add(6,beanTemp);
					}
					if(cursor.getString(13) != null && !"".equals(cursor.getString(13)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(13));
						beanTemp = initHead(cursor.getString(15), 6, beanTemp);
						listBean2.remove(7);
						listBean2.add(7,beanTemp);
					}
				}else if(cursor.getInt(14)==3)
				{
					// week_lesson 3 targets listBean3. A row never touches any other lesson row,
					// so each detail row affects one row of the grid.
					if(cursor.getString(7) != null && !"".equals(cursor.getString(7)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(7));
						beanTemp = initHead(cursor.getString(15), 0, beanTemp);
						listBean3.remove(1);
						listBean3.add(1,beanTemp);
					}
					if(cursor.getString(8) != null && !"".equals(cursor.getString(8)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(8));
						beanTemp = initHead(cursor.getString(15), 1, beanTemp);
						listBean3.remove(2);
						listBean3.add(2,beanTemp);
					}
					if(cursor.getString(9) != null && !"".equals(cursor.getString(9)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(9));
						beanTemp = initHead(cursor.getString(15), 2, beanTemp);
						listBean3.remove(3);
						listBean3.add(3,beanTemp);
					}
					if(cursor.getString(10) != null && !"".equals(cursor.getString(10)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(10));
						beanTemp = initHead(cursor.getString(15), 3, beanTemp);
						listBean3.remove(4);
						listBean3.add(4,beanTemp);
					}
					if(cursor.getString(11) != null && !"".equals(cursor.getString(11)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(11));
						beanTemp = initHead(cursor.getString(15), 4, beanTemp);
						listBean3.remove(5);
						listBean3.add(5,beanTemp);
					}
					if(cursor.getString(12) != null && !"".equals(cursor.getString(12)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(12));
						beanTemp = initHead(cursor.getString(15), 5, beanTemp);
						listBean3.remove(6);
						listBean3.add(6,beanTemp);
					}
					if(cursor.getString(13) != null && !"".equals(cursor.getString(13)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(13));
						beanTemp = initHead(cursor.getString(15), 6, beanTemp);
						listBean3.remove(7);
						listBean3.add(7,beanTemp);
					}
				}else if(cursor.getInt(14)==4)
				{
					// week_lesson 4 targets listBean4. Cells already filled by an earlier cursor
					// row with lesson 4 are overwritten here when the same day is non-empty.
					if(cursor.getString(7) != null && !"".equals(cursor.getString(7)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(7));
						beanTemp = initHead(cursor.getString(15), 0, beanTemp);
						listBean4.remove(1);
						listBean4.add(1,beanTemp);
					}
					if(cursor.getString(8) != null && !"".equals(cursor.getString(8)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(8));
						beanTemp = initHead(cursor.getString(15), 1, beanTemp);
						listBean4.remove(2);
						listBean4.add(2,beanTemp);
					}
					if(cursor.getString(9) != null && !"".equals(cursor.getString(9)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(9));
						beanTemp = initHead(cursor.getString(15), 2, beanTemp);
						listBean4.remove(3);
						listBean4.add(3,beanTemp);
					}
					if(cursor.getString(10) != null && !"".equals(cursor.getString(10)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(10));
						beanTemp = initHead(cursor.getString(15), 3, beanTemp);
						listBean4.remove(4);
						listBean4.add(4,beanTemp);
					}
					if(cursor.getString(11) != null && !"".equals(cursor.getString(11)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(11));
						beanTemp = initHead(cursor.getString(15), 4, beanTemp);
						listBean4.remove(5);
						listBean4.add(5,beanTemp);
					}
					if(cursor.getString(12) != null && !"".equals(cursor.getString(12)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(12));
						beanTemp = initHead(cursor.getString(15), 5, beanTemp);
						listBean4.remove(6);
						listBean4.add(6,beanTemp);
					}
					if(cursor.getString(13) != null && !"".equals(cursor.getString(13)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(13));
						beanTemp = initHead(cursor.getString(15), 6, beanTemp);
						listBean4.remove(7);
						listBean4.add(7,beanTemp);
					}
				}else if(cursor.getInt(14)==5)
				{
					// week_lesson 5 targets listBean5, with the same column-to-cell mapping as
					// every other lesson branch.
					if(cursor.getString(7) != null && !"".equals(cursor.getString(7)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(7));
						beanTemp = initHead(cursor.getString(15), 0, beanTemp);
						listBean5.remove(1);
						listBean5.add(1,beanTemp);
					}
					if(cursor.getString(8) != null && !"".equals(cursor.getString(8)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(8));
						beanTemp = initHead(cursor.getString(15), 1, beanTemp);
						listBean5.remove(2);
						listBean5.add(2,beanTemp);
					}
					if(cursor.getString(9) != null && !"".equals(cursor.getString(9)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(9));
						beanTemp = initHead(cursor.getString(15), 2, beanTemp);
						listBean5.remove(3);
						listBean5.add(3,beanTemp);
					}
					if(cursor.getString(10) != null && !"".equals(cursor.getString(10)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(10));
						beanTemp = initHead(cursor.getString(15), 3, beanTemp);
						listBean5.remove(4);
						listBean5.add(4,beanTemp);
					}
					if(cursor.getString(11) != null && !"".equals(cursor.getString(11)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(11));
						beanTemp = initHead(cursor.getString(15), 4, beanTemp);
						listBean5.remove(5);
						listBean5.add(5,beanTemp);
					}
					if(cursor.getString(12) != null && !"".equals(cursor.getString(12)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(12));
						beanTemp = initHead(cursor.getString(15), 5, beanTemp);
						listBean5.remove(6);
						listBean5.add(6,beanTemp);
					}
					if(cursor.getString(13) != null && !"".equals(cursor.getString(13)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(13));
						beanTemp = initHead(cursor.getString(15), 6, beanTemp);
						listBean5.remove(7);
						listBean5.add(7,beanTemp);
					}
				}else if(cursor.getInt(14)==6)
				{
					// week_lesson 6 targets listBean6. Days whose column is empty keep whatever an
					// earlier row put there, or the blank bean.
					if(cursor.getString(7) != null && !"".equals(cursor.getString(7)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(7));
						beanTemp = initHead(cursor.getString(15), 0, beanTemp);
						listBean6.remove(1);
						listBean6.add(1,beanTemp);
					}
					if(cursor.getString(8) != null && !"".equals(cursor.getString(8)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(8));
						beanTemp = initHead(cursor.getString(15), 1, beanTemp);
						listBean6.remove(2);
						listBean6.add(2,beanTemp);
					}
					if(cursor.getString(9) != null && !"".equals(cursor.getString(9)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(9));
						beanTemp = initHead(cursor.getString(15), 2, beanTemp);
						listBean6.remove(3);
						listBean6.add(3,beanTemp);
					}
					if(cursor.getString(10) != null && !"".equals(cursor.getString(10)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(10));
						beanTemp = initHead(cursor.getString(15), 3, beanTemp);
						listBean6.remove(4);
						listBean6.add(4,beanTemp);
					}
					if(cursor.getString(11) != null && !"".equals(cursor.getString(11)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(11));
						beanTemp = initHead(cursor.getString(15), 4, beanTemp);
						listBean6.remove(5);
						listBean6.add(5,beanTemp);
					}
					if(cursor.getString(12) != null && !"".equals(cursor.getString(12)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(12));
						beanTemp = initHead(cursor.getString(15), 5, beanTemp);
						listBean6.remove(6);
						listBean6.add(6,beanTemp);
					}
					if(cursor.getString(13) != null && !"".equals(cursor.getString(13)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(13));
						beanTemp = initHead(cursor.getString(15), 6, beanTemp);
						listBean6.remove(7);
						listBean6.add(7,beanTemp);
					}
				}else if(cursor.getInt(14)==7)
				{
					// week_lesson 7 targets listBean7, the last lesson row and the last entry
					// added to the result.
					if(cursor.getString(7) != null && !"".equals(cursor.getString(7)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(7));
						beanTemp = initHead(cursor.getString(15), 0, beanTemp);
						listBean7.remove(1);
						listBean7.add(1,beanTemp);
					}
					if(cursor.getString(8) != null && !"".equals(cursor.getString(8)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(8));
						beanTemp = initHead(cursor.getString(15), 1, beanTemp);
						listBean7.remove(2);
						listBean7.add(2,beanTemp);
					}
					if(cursor.getString(9) != null && !"".equals(cursor.getString(9)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(9));
						beanTemp = initHead(cursor.getString(15), 2, beanTemp);
						listBean7.remove(3);
						listBean7.add(3,beanTemp);
					}
					if(cursor.getString(10) != null && !"".equals(cursor.getString(10)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(10));
						beanTemp = initHead(cursor.getString(15), 3, beanTemp);
						listBean7.remove(4);
						listBean7.add(4,beanTemp);
					}
					if(cursor.getString(11) != null && !"".equals(cursor.getString(11)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(11));
						beanTemp = initHead(cursor.getString(15), 4, beanTemp);
						listBean7.remove(5);
						listBean7.add(5,beanTemp);
					}
					if(cursor.getString(12) != null && !"".equals(cursor.getString(12)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(12));
						beanTemp = initHead(cursor.getString(15), 5, beanTemp);
						listBean7.remove(6);
						listBean7.add(6,beanTemp);
					}
					if(cursor.getString(13) != null && !"".equals(cursor.getString(13)))
					{
						CourseBean beanTemp = new CourseBean();
						beanTemp = UtilMethod.returnCourseBean(bean);
						beanTemp.setWeekContent(cursor.getString(13));
						beanTemp = initHead(cursor.getString(15), 6, beanTemp);
						listBean7.remove(7);
						listBean7.add(7,beanTemp);
					}
				}
			}
		}
		// Closed after every row is read. The header is built afterwards from startWeek, which now
		// holds queryStartWeek's result or, when that was empty, column 15 of the first row.
		cursor.close();
		// An empty or unparsable startWeek makes initHeadRow print the parse error and date the
		// header from the current day instead.
		ArrayList<CourseBean> listBean0 = initHeadRow(startWeek);
		// The order fixes the grid layout: index 0 is the date header, and index n for n from 1 to
		// 7 is lesson n.
		listBean.add(listBean0);
		listBean.add(listBean1);
		listBean.add(listBean2);
		listBean.add(listBean3);
		listBean.add(listBean4);
		listBean.add(listBean5);
		listBean.add(listBean6);
		listBean.add(listBean7);
		return listBean;
	}
	
	/**
	 * Builds the same eight-row grid as queryCourseList, but a non-empty day cell is filled only
	 * if its text contains the quoted teacherId pair. Other cells stay blank, so one detail row
	 * can fill some days and not others.
	 */
	public static ArrayList<ArrayList<CourseBean>> queryTeacherCourseList(int weekNumber,int term,String teacherId)
	{
		// Matching is a plain substring test on the stored text, including both quotes and the
		// colon with no spaces. Example: teacherId 12 looks for "teacherId":"12", which does not
		// match "teacherId":"123" because the closing quote must follow 12. A value stored as an
		// unquoted number, or with a space after the colon, never matches.
		String likeTeacherStr = "\"teacherId\":\""+teacherId+"\"";
		ArrayList<ArrayList<CourseBean>> listBean = new ArrayList<ArrayList<CourseBean>>();
		// As in queryCourseList, the start date comes from sch_week_info first and falls back to
		// column 15 of the first joined row.
		String startWeek = queryStartWeek(weekNumber,term);
		ArrayList<CourseBean> listData=new ArrayList<CourseBean>();
		//第一节到第七节的课程行，下标0为节次标题
		ArrayList<CourseBean> listBean1 = initListBean("第一节");
		ArrayList<CourseBean> listBean2 = initListBean("第二节");
		ArrayList<CourseBean> listBean3 = initListBean("第三节");
		ArrayList<CourseBean> listBean4 = initListBean("第四节");
		ArrayList<CourseBean> listBean5 = initListBean("第五节");
		ArrayList<CourseBean> listBean6 = initListBean("第六节");
		ArrayList<CourseBean> listBean7 = initListBean("第七节");
		//开始最终存放
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// Same join and parameters as queryCourseList, so SQL does not narrow the rows by teacher;
		// the teacher test is applied cell by cell below.
		Cursor cursor = db.rawQuery("select t1.ct_id,t1.class_id,t1.week_start,t1.week_end,t1.term,t1.creator,t2.detail_id,t2.week_1,t2.week_2,t2.week_3,t2.week_4,t2.week_5,t2.week_6,t2.week_7,t2.week_lesson,t3.week_start,t1.class_name from sch_week_course_table t1,sch_week_course_table_detail t2,sch_week_info t3 " +
				"where t1.ct_id=t2.ct_id and t3.week_number=? and t3.week_term=? and t1.term=? and t1.week_start<=? and t1.week_end>=?", new String[]{weekNumber+"",term+"",term+"",weekNumber+"",weekNumber+""});
		if(cursor != null && cursor.getCount() > 0)
		{
			for(int i=0;i<cursor.getCount();i++)
			{
				//先移动游标
				cursor.moveToPosition(i);
				if("".equals(startWeek))
				{
					//开始周数查询不到则采用这个类中的周开始时间
					startWeek = cursor.getString(15);
				}
				//赋值到临时类中
				CourseBean bean = new CourseBean();
				bean.setCtId(cursor.getInt(0));
				bean.setClassId(cursor.getInt(1));
				bean.setWeekStart(cursor.getInt(2));
				bean.setWeekEnd(cursor.getInt(3));
				bean.setTerm(cursor.getInt(4));
				bean.setCreator(cursor.getInt(5));
	            bean.setDetailId(cursor.getInt(6));
	            bean.setWeekLesson(cursor.getInt(14));
	            bean.setClassName(cursor.getString(16));
	            //当天都是有值情况下则代表需要替换
				if(cursor.getInt(14)==1)
				{
					// Each day column must pass two tests, non-empty and then containing
					// likeTeacherStr. Failing either one keeps the blank cell.
					if(cursor.getString(7) != null && !"".equals(cursor.getString(7)))
					{
						// String.contains is case-sensitive, so the key and the id must match the
						// stored text exactly, letter for letter.
						if(cursor.getString(7).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(7));
							beanTemp = initHead(cursor.getString(15), 0, beanTemp);
							// A matching cell replaces index 1. If a later row with lesson 1 also
							// matches on the first day, it replaces this cell in turn.
							listBean1.remove(1);
							listBean1.add(1,beanTemp);
						}
					}
					if(cursor.getString(8) != null && !"".equals(cursor.getString(8)))
					{
						if(cursor.getString(8).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(8));
							beanTemp = initHead(cursor.getString(15), 1, beanTemp);
							listBean1.remove(2);
							listBean1.add(2,beanTemp);
						}
					}
					if(cursor.getString(9) != null && !"".equals(cursor.getString(9)))
					{
						if(cursor.getString(9).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(9));
							beanTemp = initHead(cursor.getString(15), 2, beanTemp);
							listBean1.remove(3);
							listBean1.add(3,beanTemp);
						}
					}
					if(cursor.getString(10) != null && !"".equals(cursor.getString(10)))
					{
						if(cursor.getString(10).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(10));
							beanTemp = initHead(cursor.getString(15), 3, beanTemp);
							listBean1.remove(4);
							listBean1.add(4,beanTemp);
						}
					}
					if(cursor.getString(11) != null && !"".equals(cursor.getString(11)))
					{
						if(cursor.getString(11).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(11));
							beanTemp = initHead(cursor.getString(15), 4, beanTemp);
							listBean1.remove(5);
							listBean1.add(5,beanTemp);
						}
					}
					if(cursor.getString(12) != null && !"".equals(cursor.getString(12)))
					{
						if(cursor.getString(12).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(12));
							beanTemp = initHead(cursor.getString(15), 5, beanTemp);
							listBean1.remove(6);
							listBean1.add(6,beanTemp);
						}
					}
					if(cursor.getString(13) != null && !"".equals(cursor.getString(13)))
					{
						if(cursor.getString(13).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(13));
							beanTemp = initHead(cursor.getString(15), 6, beanTemp);
							listBean1.remove(7);
							listBean1.add(7,beanTemp);
						}
					}
				}else if(cursor.getInt(14)==2)
				{
					// week_lesson 2 fills listBean2, using the same two tests and the same
					// column-to-cell mapping as lesson 1.
					if(cursor.getString(7) != null && !"".equals(cursor.getString(7)))
					{
						if(cursor.getString(7).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(7));
							beanTemp = initHead(cursor.getString(15), 0, beanTemp);
							listBean2.remove(1);
							listBean2.add(1,beanTemp);
						}
					}
					if(cursor.getString(8) != null && !"".equals(cursor.getString(8)))
					{
						if(cursor.getString(8).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(8));
							beanTemp = initHead(cursor.getString(15), 1, beanTemp);
							listBean2.remove(2);
							listBean2.add(2,beanTemp);
						}
					}
					if(cursor.getString(9) != null && !"".equals(cursor.getString(9)))
					{
						if(cursor.getString(9).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(9));
							beanTemp = initHead(cursor.getString(15), 2, beanTemp);
							listBean2.remove(3);
							listBean2.add(3,beanTemp);
						}
					}
					if(cursor.getString(10) != null && !"".equals(cursor.getString(10)))
					{
						if(cursor.getString(10).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(10));
							beanTemp = initHead(cursor.getString(15), 3, beanTemp);
							listBean2.remove(4);
							listBean2.add(4,beanTemp);
						}
					}
					if(cursor.getString(11) != null && !"".equals(cursor.getString(11)))
					{
						if(cursor.getString(11).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(11));
							beanTemp = initHead(cursor.getString(15), 4, beanTemp);
							listBean2.remove(5);
							listBean2.add(5,beanTemp);
						}
					}
					if(cursor.getString(12) != null && !"".equals(cursor.getString(12)))
					{
						if(cursor.getString(12).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(12));
							beanTemp = initHead(cursor.getString(15), 5, beanTemp);
							listBean2.remove(6);
							listBean2.add(6,beanTemp);
						}
					}
					if(cursor.getString(13) != null && !"".equals(cursor.getString(13)))
					{
						if(cursor.getString(13).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(13));
							beanTemp = initHead(cursor.getString(15), 6, beanTemp);
							listBean2.remove(7);
							listBean2.add(7,beanTemp);
						}
					}
				}else if(cursor.getInt(14)==3)
				{
					// week_lesson 3 fills listBean3. A day whose text names other teachers but not
					// this one is skipped entirely.
					if(cursor.getString(7) != null && !"".equals(cursor.getString(7)))
					{
						if(cursor.getString(7).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(7));
							beanTemp = initHead(cursor.getString(15), 0, beanTemp);
							listBean3.remove(1);
							listBean3.add(1,beanTemp);
						}
					}
					if(cursor.getString(8) != null && !"".equals(cursor.getString(8)))
					{
						if(cursor.getString(8).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(8));
							beanTemp = initHead(cursor.getString(15), 1, beanTemp);
							listBean3.remove(2);
							listBean3.add(2,beanTemp);
						}
					}
					if(cursor.getString(9) != null && !"".equals(cursor.getString(9)))
					{
						if(cursor.getString(9).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(9));
							beanTemp = initHead(cursor.getString(15), 2, beanTemp);
							listBean3.remove(3);
							listBean3.add(3,beanTemp);
						}
					}
					if(cursor.getString(10) != null && !"".equals(cursor.getString(10)))
					{
						if(cursor.getString(10).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(10));
							beanTemp = initHead(cursor.getString(15), 3, beanTemp);
							listBean3.remove(4);
							listBean3.add(4,beanTemp);
						}
					}
					if(cursor.getString(11) != null && !"".equals(cursor.getString(11)))
					{
						if(cursor.getString(11).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(11));
							beanTemp = initHead(cursor.getString(15), 4, beanTemp);
							listBean3.remove(5);
							listBean3.add(5,beanTemp);
						}
					}
					if(cursor.getString(12) != null && !"".equals(cursor.getString(12)))
					{
						if(cursor.getString(12).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(12));
							beanTemp = initHead(cursor.getString(15), 5, beanTemp);
							listBean3.remove(6);
							listBean3.add(6,beanTemp);
						}
					}
					if(cursor.getString(13) != null && !"".equals(cursor.getString(13)))
					{
						if(cursor.getString(13).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(13));
							beanTemp = initHead(cursor.getString(15), 6, beanTemp);
							listBean3.remove(7);
							listBean3.add(7,beanTemp);
						}
					}
				}else if(cursor.getInt(14)==4)
				{
					// week_lesson 4 fills listBean4. The filter reads only the day column's text,
					// not class or creator fields, so the pair must appear inside week_1 to
					// week_7.
					if(cursor.getString(7) != null && !"".equals(cursor.getString(7)))
					{
						if(cursor.getString(7).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(7));
							beanTemp = initHead(cursor.getString(15), 0, beanTemp);
							listBean4.remove(1);
							listBean4.add(1,beanTemp);
						}
					}
					if(cursor.getString(8) != null && !"".equals(cursor.getString(8)))
					{
						if(cursor.getString(8).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(8));
							beanTemp = initHead(cursor.getString(15), 1, beanTemp);
							listBean4.remove(2);
							listBean4.add(2,beanTemp);
						}
					}
					if(cursor.getString(9) != null && !"".equals(cursor.getString(9)))
					{
						if(cursor.getString(9).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(9));
							beanTemp = initHead(cursor.getString(15), 2, beanTemp);
							listBean4.remove(3);
							listBean4.add(3,beanTemp);
						}
					}
					if(cursor.getString(10) != null && !"".equals(cursor.getString(10)))
					{
						if(cursor.getString(10).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(10));
							beanTemp = initHead(cursor.getString(15), 3, beanTemp);
							listBean4.remove(4);
							listBean4.add(4,beanTemp);
						}
					}
					if(cursor.getString(11) != null && !"".equals(cursor.getString(11)))
					{
						if(cursor.getString(11).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(11));
							beanTemp = initHead(cursor.getString(15), 4, beanTemp);
							listBean4.remove(5);
							listBean4.add(5,beanTemp);
						}
					}
					if(cursor.getString(12) != null && !"".equals(cursor.getString(12)))
					{
						if(cursor.getString(12).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(12));
							beanTemp = initHead(cursor.getString(15), 5, beanTemp);
							listBean4.remove(6);
							listBean4.add(6,beanTemp);
						}
					}
					if(cursor.getString(13) != null && !"".equals(cursor.getString(13)))
					{
						if(cursor.getString(13).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(13));
							beanTemp = initHead(cursor.getString(15), 6, beanTemp);
							listBean4.remove(7);
							listBean4.add(7,beanTemp);
						}
					}
				}else if(cursor.getInt(14)==5)
				{
					// week_lesson 5 fills listBean5, with the same checks applied for each of the
					// seven days in turn.
					if(cursor.getString(7) != null && !"".equals(cursor.getString(7)))
					{
						if(cursor.getString(7).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(7));
							beanTemp = initHead(cursor.getString(15), 0, beanTemp);
							listBean5.remove(1);
							listBean5.add(1,beanTemp);
						}
					}
					if(cursor.getString(8) != null && !"".equals(cursor.getString(8)))
					{
						if(cursor.getString(8).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(8));
							beanTemp = initHead(cursor.getString(15), 1, beanTemp);
							listBean5.remove(2);
							listBean5.add(2,beanTemp);
						}
					}
					if(cursor.getString(9) != null && !"".equals(cursor.getString(9)))
					{
						if(cursor.getString(9).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(9));
							beanTemp = initHead(cursor.getString(15), 2, beanTemp);
							listBean5.remove(3);
							listBean5.add(3,beanTemp);
						}
					}
					if(cursor.getString(10) != null && !"".equals(cursor.getString(10)))
					{
						if(cursor.getString(10).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(10));
							beanTemp = initHead(cursor.getString(15), 3, beanTemp);
							listBean5.remove(4);
							listBean5.add(4,beanTemp);
						}
					}
					if(cursor.getString(11) != null && !"".equals(cursor.getString(11)))
					{
						if(cursor.getString(11).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(11));
							beanTemp = initHead(cursor.getString(15), 4, beanTemp);
							listBean5.remove(5);
							listBean5.add(5,beanTemp);
						}
					}
					if(cursor.getString(12) != null && !"".equals(cursor.getString(12)))
					{
						if(cursor.getString(12).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(12));
							beanTemp = initHead(cursor.getString(15), 5, beanTemp);
							listBean5.remove(6);
							listBean5.add(6,beanTemp);
						}
					}
					if(cursor.getString(13) != null && !"".equals(cursor.getString(13)))
					{
						if(cursor.getString(13).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(13));
							beanTemp = initHead(cursor.getString(15), 6, beanTemp);
							listBean5.remove(7);
							listBean5.add(7,beanTemp);
						}
					}
				}else if(cursor.getInt(14)==6)
				{
					// week_lesson 6 fills listBean6. The cell keeps the full day text, not only
					// the part naming this teacher.
					if(cursor.getString(7) != null && !"".equals(cursor.getString(7)))
					{
						if(cursor.getString(7).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(7));
							beanTemp = initHead(cursor.getString(15), 0, beanTemp);
							listBean6.remove(1);
							listBean6.add(1,beanTemp);
						}
					}
					if(cursor.getString(8) != null && !"".equals(cursor.getString(8)))
					{
						if(cursor.getString(8).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(8));
							beanTemp = initHead(cursor.getString(15), 1, beanTemp);
							listBean6.remove(2);
							listBean6.add(2,beanTemp);
						}
					}
					if(cursor.getString(9) != null && !"".equals(cursor.getString(9)))
					{
						if(cursor.getString(9).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(9));
							beanTemp = initHead(cursor.getString(15), 2, beanTemp);
							listBean6.remove(3);
							listBean6.add(3,beanTemp);
						}
					}
					if(cursor.getString(10) != null && !"".equals(cursor.getString(10)))
					{
						if(cursor.getString(10).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(10));
							beanTemp = initHead(cursor.getString(15), 3, beanTemp);
							listBean6.remove(4);
							listBean6.add(4,beanTemp);
						}
					}
					if(cursor.getString(11) != null && !"".equals(cursor.getString(11)))
					{
						if(cursor.getString(11).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(11));
							beanTemp = initHead(cursor.getString(15), 4, beanTemp);
							listBean6.remove(5);
							listBean6.add(5,beanTemp);
						}
					}
					if(cursor.getString(12) != null && !"".equals(cursor.getString(12)))
					{
						if(cursor.getString(12).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(12));
							beanTemp = initHead(cursor.getString(15), 5, beanTemp);
							listBean6.remove(6);
							listBean6.add(6,beanTemp);
						}
					}
					if(cursor.getString(13) != null && !"".equals(cursor.getString(13)))
					{
						if(cursor.getString(13).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(13));
							beanTemp = initHead(cursor.getString(15), 6, beanTemp);
							listBean6.remove(7);
							listBean6.add(7,beanTemp);
						}
					}
				}else if(cursor.getInt(14)==7)
				{
					// week_lesson 7 fills listBean7, the last lesson row added to the result.
					if(cursor.getString(7) != null && !"".equals(cursor.getString(7)))
					{
						if(cursor.getString(7).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(7));
							beanTemp = initHead(cursor.getString(15), 0, beanTemp);
							listBean7.remove(1);
							listBean7.add(1,beanTemp);
						}
					}
					if(cursor.getString(8) != null && !"".equals(cursor.getString(8)))
					{
						if(cursor.getString(8).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(8));
							beanTemp = initHead(cursor.getString(15), 1, beanTemp);
							listBean7.remove(2);
							listBean7.add(2,beanTemp);
						}
					}
					if(cursor.getString(9) != null && !"".equals(cursor.getString(9)))
					{
						if(cursor.getString(9).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(9));
							beanTemp = initHead(cursor.getString(15), 2, beanTemp);
							listBean7.remove(3);
							listBean7.add(3,beanTemp);
						}
					}
					if(cursor.getString(10) != null && !"".equals(cursor.getString(10)))
					{
						if(cursor.getString(10).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(10));
							beanTemp = initHead(cursor.getString(15), 3, beanTemp);
							listBean7.remove(4);
							listBean7.add(4,beanTemp);
						}
					}
					if(cursor.getString(11) != null && !"".equals(cursor.getString(11)))
					{
						if(cursor.getString(11).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(11));
							beanTemp = initHead(cursor.getString(15), 4, beanTemp);
							listBean7.remove(5);
							listBean7.add(5,beanTemp);
						}
					}
					if(cursor.getString(12) != null && !"".equals(cursor.getString(12)))
					{
						if(cursor.getString(12).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(12));
							beanTemp = initHead(cursor.getString(15), 5, beanTemp);
							listBean7.remove(6);
							listBean7.add(6,beanTemp);
						}
					}
					if(cursor.getString(13) != null && !"".equals(cursor.getString(13)))
					{
						if(cursor.getString(13).contains(likeTeacherStr))
						{
							CourseBean beanTemp = new CourseBean();
							beanTemp = UtilMethod.returnCourseBean(bean);
							beanTemp.setWeekContent(cursor.getString(13));
							beanTemp = initHead(cursor.getString(15), 6, beanTemp);
							listBean7.remove(7);
							listBean7.add(7,beanTemp);
						}
					}
				}
			}
		}
		// Closed after the loop. The header row is built even when no cell matched the teacher,
		// giving dates above an empty grid.
		cursor.close();
		ArrayList<CourseBean> listBean0 = initHeadRow(startWeek);
		listBean.add(listBean0);
		listBean.add(listBean1);
		listBean.add(listBean2);
		listBean.add(listBean3);
		listBean.add(listBean4);
		listBean.add(listBean5);
		listBean.add(listBean6);
		listBean.add(listBean7);
		return listBean;
	}
	
	/**
	 * Builds one lesson row of eight blank beans: index 0 carries the title through setTagHead,
	 * and indices 1 to 7 are the seven day cells that the query methods overwrite.
	 */
	public static ArrayList<CourseBean> initListBean(String title)
	{
		ArrayList<CourseBean> listBean = new ArrayList<CourseBean>();
		// Eight entries are needed because the queries remove and insert at indices 1 to 7. With a
		// shorter row, remove(7) would throw IndexOutOfBoundsException.
		for(int i=0;i<8;i++)
		{
			CourseBean bean = new CourseBean();
			// Only the first bean gets a title; the other seven carry no content until a course
			// replaces them.
			if(i==0)
			{
				bean.setTagHead(title);
			}
			listBean.add(bean);
		}
		return listBean;
	}
	
	/**
	 * Returns true when sch_week_info holds any row at all, so the answer depends only on that
	 * table being non-empty.
	 */
	public static boolean isWeekDateExist(String ctId)
	{
		boolean flag = Boolean.FALSE;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor = db.rawQuery("select * from sch_week_info", null);
		if(cursor != null && cursor.getCount() > 0)
		{
			flag = Boolean.TRUE;
		}
		cursor.close();
		return flag;
	}
	
	/**
	 * Replaces the whole week calendar with the items in jArray. The delete and the inserts run in
	 * one transaction, so a failure on any item also rolls back the delete and the previous
	 * calendar stays. A null or empty array deletes nothing and leaves the old rows.
	 */
	public static void insertWeekDateInfo(JSONArray jArray) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		db.beginTransaction();
		try {
			// Only a non-empty array clears the table, so passing an empty array cannot leave the
			// calendar empty.
			if (jArray != null && jArray.length() > 0) {
				db.execSQL("delete from sch_week_info");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jOjbect = jArray.optJSONObject(i);
					// All six values are bound as optString text, so a missing key is stored as
					// the empty string. queryStartWeek and the grid queries likewise pass their
					// week and term numbers as decimal text.
					db.execSQL("insert into sch_week_info(info_id,week_number,week_start,week_end,week_year,week_term) values(?,?,?,?,?,?)"
							,new String[]{jOjbect.optString("infoId"),jOjbect.optString("weekNumber"),jOjbect.optString("weekStart"),jOjbect.optString("weekEnd"),jOjbect.optString("weekYear"),jOjbect.optString("weekTerm")});
				}
			}
			// Also reached when the array was null or empty, which commits a transaction that
			// changed nothing.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Same whole-table presence test as isWeekDateExist, but without a parameter.
	 */
	public static boolean isWeekDataInfoExist()
	{
		boolean flag = Boolean.FALSE;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor = db.rawQuery("select * from sch_week_info", null);
		if(cursor != null && cursor.getCount() > 0)
		{
			flag = Boolean.TRUE;
		}
		cursor.close();
		return flag;
	}

	/**
	 * Builds the date header row. Index 0 holds the month of startDate and, when today falls in
	 * the week, the current-day marker. Indices 1 to 7 hold the year, month and day of startDate
	 * and the six days after it.
	 */
	public static ArrayList<CourseBean> initHeadRow(String startDate) {
		ArrayList<CourseBean> listBean = new ArrayList<CourseBean>();
		// Both calendars start at the current instant. calendar keeps that value if startDate
		// fails to parse, so the header then shows today and the next six days.
		Calendar calendar = Calendar.getInstance();
		Calendar calendarNow = Calendar.getInstance();
		//格式转换失败则取系统当前时间进行替换
		SimpleDateFormat sdfHourTemp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		// Today is formatted with a time part and then parsed with the date-only pattern below.
		// SimpleDateFormat.parse ignores the trailing time text, so calendarNow becomes today at
		// midnight, matching the midnight that parsing startDate gives.
		String dataNow = sdfHourTemp.format(new Date());
		try {
			// Both parses share one try, so if startDate fails to parse, calendarNow is never
			// reset to midnight and keeps the current time of day. The exact comparison below then
			// normally finds no match, and no current day is marked.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(startDate));
			calendarNow.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dataNow));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		CourseBean courseBean = new CourseBean();
		// The header month comes only from the week's first day. Example: for a week starting on
		// the 29th of a 30-day month, the label shows that month even though cells 3 to 7 fall in
		// the next one.
		courseBean.setMonth(calendar.get(Calendar.MONTH) + 1);
		listBean.add(courseBean);
		// i runs from 0 to 6, and the date advances before every pass except the first, so cell
		// i+1 shows startDate plus i days.
		for (int i = 0; i < 7; i++) {
			CourseBean bean = new CourseBean();
			if(i != 0)
			{
				calendar.add(Calendar.DATE, 1);//加一天
			}
			//判断当前日期
			if(calendar.compareTo(calendarNow)==0)
			{
				// compareTo returns 0 only for the same millisecond, which works here because both
				// calendars sit at midnight. The stored marker is i+2: for example, today as the
				// week's third day (i = 2, cell 3) sets it to 4.
				courseBean.setCurrentDay(i+2);
				listBean.remove(0);
				listBean.add(0,courseBean);
			}
			// Each day cell carries its own year and month, so a week crossing a year end keeps
			// the correct year in each cell.
			bean.setYear(calendar.get(Calendar.YEAR));
			bean.setMonth(calendar.get(Calendar.MONTH) + 1);
			bean.setDate(calendar.get(Calendar.DAY_OF_MONTH));
			listBean.add(bean);
		}
		return listBean;
	}
	
	/**
	 * Sets year, month and day on bean to startDate plus dateGap days, and returns the same bean.
	 * An unparsable startDate counts from the current date instead.
	 */
	public static CourseBean initHead(String startDate, int dateGap,CourseBean bean) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(startDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar.add carries over month and year ends. Example: a start on the 28th of a 30-day
		// month with dateGap 6 gives the 4th of the next month.
		calendar.add(Calendar.DATE, dateGap);
		bean.setYear(calendar.get(Calendar.YEAR));
		bean.setMonth(calendar.get(Calendar.MONTH) + 1);
		bean.setDate(calendar.get(Calendar.DAY_OF_MONTH));
		return bean;
	}
	
	/**
	 * 用于最初加载课表信息时传入当前系统时间
	 * @return
	 */
	public static CourseInitBean initTermAndWeek()
	{
		//获取系统当前时间
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// Returned in every case. Fields not set below keep whatever defaults CourseInitBean gives
		// them.
		CourseInitBean initBean = new CourseInitBean();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		// Today as yyyy-MM-dd text. The queries compare it with stored dates as text, which
		// follows date order only if those dates are stored in the same zero-padded form.
		String dateNow = sdf.format(new Date());
		// Joins the term whose term_start to term_end range includes today with that term's weeks,
		// and takes the highest week number. As an aggregate without GROUP BY, SQLite returns one
		// row even when no term covers today, so the branch below also runs in that case and reads
		// NULL columns.
		Cursor cursor = db.rawQuery("select term.term_id,max(week.week_number) from sch_term_info term,sch_week_info week where term.term_id=week.week_term and term.term_start<=? and term.term_end>=?", new String[]{dateNow,dateNow});
		if(cursor != null && cursor.getCount() > 0)
		{
			// Column 0 is the matched term id and column 1 is that term's highest week number.
			cursor.moveToFirst();
			//初始化当前所在的学期
			initBean.setTerm(cursor.getInt(0));
			//初始化该学期的最大周数
			initBean.setWeekNumber(cursor.getInt(1));
			//判断当前时间是否落在某个教学周内
			Cursor weekCursor = db.rawQuery("select week_number from sch_week_info where week_start<=? and week_end >=?", new String[]{dateNow,dateNow});
			// Looks up today's week by date alone, not limited to the term found above. If several
			// weeks cover today, the first row returned is used.
			if(weekCursor != null && weekCursor.getCount() > 0)
			{
				weekCursor.moveToFirst();
				//初始化当前日期存在设置并且设置选中周数
				initBean.setCurrentDay(Boolean.TRUE);
				// selectWeek and currentWeek both start as today's week number.
				initBean.setSelectWeek(weekCursor.getInt(0));
				initBean.setCurrentWeek(weekCursor.getInt(0));
			}else
			{
				//当前日期不在任何教学周内，默认选中第一周
				initBean.setCurrentDay(Boolean.FALSE);
				initBean.setSelectWeek(1);
				initBean.setCurrentWeek(1);
			}
			// Closed inside the branch, because this cursor exists only there.
			weekCursor.close();
		}
		cursor.close();
		return initBean;
	}
	
	/**
	 * 查询班级课表的最大时间
	 * @param classId
	 * @return
	 */
	public static String queryClassTableMaxTime(String classId)
	{
		// The empty-string default would survive only if the query returned no row. An aggregate
		// always returns one, and with no timetables for the class its value is SQL NULL.
		String maxTime = "";
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// max compares create_time as stored by insertClassTable, which is optString text. It
		// gives the latest time only if every value uses one sortable format. classId is bound as
		// text.
		Cursor cursor = db.rawQuery("select max(create_time) from sch_week_course_table where class_id=?", new String[]{classId});
		if(cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			maxTime = cursor.getString(0);
		}
		cursor.close();
		return maxTime;
	}
	
	/**
	 * 查询所有课表的最大时间
	 * @return
	 */
	public static String queryAllClassTableMaxTime()
	{
		String maxTime = "";
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// Same maximum taken over every timetable row regardless of class. An empty table yields a
		// NULL maximum, not the empty string.
		Cursor cursor = db.rawQuery("select max(create_time) from sch_week_course_table", null);
		if(cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			maxTime = cursor.getString(0);
		}
		cursor.close();
		return maxTime;
	}
	
	/**
	 * Whole-table presence check of sch_week_info; true as soon as any week row is stored.
	 */
	public static boolean isWeekInfoExist()
	{
		boolean flag = Boolean.FALSE;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor = db.rawQuery("select * from sch_week_info", null);
		if(cursor != null && cursor.getCount() > 0)
		{
			flag = Boolean.TRUE;
		}
		cursor.close();
		return flag;
	}
	
	/**
	 * True when any timetable row is stored, regardless of its class, term or week range.
	 */
	public static boolean isCourseInfoExist()
	{
		boolean flag = Boolean.FALSE;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor = db.rawQuery("select * from sch_week_course_table", null);
		if(cursor != null && cursor.getCount() > 0)
		{
			flag = Boolean.TRUE;
		}
		cursor.close();
		return flag;
	}
	
}
