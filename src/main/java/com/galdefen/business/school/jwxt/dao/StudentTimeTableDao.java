/*
 * Keeps the student's weekly timetable in the stu_time_table table, all through static methods on
 * BaseDBHelper's shared database. Each of the two insertTimeTableData overloads deletes every row
 * and writes the new ones inside the same transaction, so an exception rolls back the delete too.
 * queryTiemTableList rebuilds a grid of 6 lesson rows by 7 day keys for a given teaching week.
 * Empty cells in that grid are filled with blank beans.
 */
package com.galdefen.business.school.jwxt.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.business.school.jwxt.domain.StudentTimeTableBean;
import com.galdefen.core.BaseDBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentTimeTableDao {
	
	/**
	 * The delete runs in a transaction. Errors are only logged, so the caller cannot tell whether
	 * the rows are gone.
	 */
	public static void deleteTableData(){
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		db.beginTransaction();
		try {
			db.execSQL("delete from stu_time_table");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Reports whether the table holds at least one row.
	 */
	public static boolean isExist(){
		boolean isData = false;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor query = db.rawQuery("select * from stu_time_table", null);
		if(query!=null&&query.getCount()>0){
			isData = true;
		}
		query.close();
		return isData;
	}
	
	/**
	 * matches() must cover the whole string, and the pattern needs at least one group. For
	 * example, "周一第1,2节{第3-16周}" with ".*\\{第(.+?)-.*" gives "3", and any string that does not
	 * match gives "".
	 */
	public static String getInfo(String data, String pattern_) {
		String info = "";
		Pattern pattern = Pattern.compile(pattern_);
		Matcher matcher = pattern.matcher(data);
		if(matcher.matches()){
			info = matcher.group(1);
		}
		return info;
	}
	
	public static void insertTimeTableData(JSONArray jArray) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		db.beginTransaction();
		// This delete comes before the try but after beginTransaction, so if the loop throws it is
		// rolled back along with the inserts.
		db.execSQL("delete from stu_time_table");
		try {
			for (int line = 0; line < jArray.length(); line++) {
				JSONObject jsonWeek = jArray.optJSONObject(line);
				String courseName = "";
				String courseTime = "";
				String courseTeacher = "";
				String coursePlace = "";
				String start = "";
				String end = "";
				String updateTime = "";
				// The array index gives the lesson slot: element 0 is lesson "1".
				String lesson = ""+(line+1);
				// Reads keys "week1" up to "weekN", where N is the number of keys in the object. A
				// missing key yields "", which produces a single token and no insert.
				for (int week = 1; week < jsonWeek.length()+1; week++) {
					String data = jsonWeek.optString("week"+week);
					String[] content = data.split(" ");
					// Each course is four space-separated fields: name, time, teacher, place
					for (int i = 0; i < content.length; i++) {
						// A row is written only when the fourth token of a group is reached, so a
						// trailing group of fewer than four tokens is dropped. start and end are
						// taken from the time token, for example "3" and "16".
						switch (i%4) {
						case 0:
							courseName = content[i];
							break;
						case 1:
							courseTime = content[i];
							start = StudentTimeTableDao.getInfo(courseTime, ".*\\{第(.+?)-.*");
							end = StudentTimeTableDao.getInfo(courseTime, ".*-(.+?)周.*");
							break;
						case 2:
							courseTeacher = content[i];
							break;
						case 3:
							coursePlace = content[i];
							// updateTime is always "" here, and text1 and text2 are left unset.
							db.execSQL("insert into stu_time_table(courseName,courseTime,courseTeacher, coursePlace,lesson,week,start,end,updateTime) values(?,?,?,?,?,?,?,?,?)", new String[]
									{courseName,courseTime,courseTeacher,coursePlace,lesson,"week"+week,start,end,updateTime});
							break;
						}
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	public static ArrayList<Map<String,StudentTimeTableBean>>  queryTiemTableList(String currentWeek){
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		ArrayList<Map<String,StudentTimeTableBean>> data_array = new ArrayList<Map<String,StudentTimeTableBean>>();
		Map<String,StudentTimeTableBean> data;
		// Runs 6 times 7 = 42 queries, one for each lesson and day cell. The map keys match the
		// "weekN" values stored in the week column.
		for (int lesson = 1; lesson <= 6; lesson++) {
			data = new HashMap<String, StudentTimeTableBean>();
			for (int week = 1; week <= 7; week++) {
				// Keeps courses whose start and end weeks bracket currentWeek. text2 0 means every
				// week, 1 means odd weeks and 2 means even weeks. For example, with currentWeek
				// "5", a text2 = 1 course with weeks 3 to 16 passes, while a text2 = 2 course does
				// not.
				Cursor query = db.rawQuery("select courseName,courseTime,courseTeacher,coursePlace,updateTime,lesson,text1,text2 from stu_time_table where lesson==? and week==? and start<=? and end>=? and (text2 == 0 or (text2 == 1 and ? % 2 <> 0) or (text2 == 2 and ? % 2 == 0))", new String[]{""+lesson,"week"+week,currentWeek,currentWeek, currentWeek, currentWeek});
				StudentTimeTableBean courseTable = new StudentTimeTableBean();
				if(query!=null&&query.getCount()>0){
					// If several courses share a cell, only the first row returned is used.
					query.moveToPosition(0);
					courseTable.setCourseName(query.getString(0));
					courseTable.setCourseTime(query.getString(1));
					courseTable.setCourseTeacher(query.getString(2));
					courseTable.setCoursePlace(query.getString(3));
					courseTable.setUpdateTime(query.getString(4));
					courseTable.setLesson(query.getString(5));
					courseTable.setText1(query.getString(6));
					courseTable.setText2(query.getString(7));
					data.put("week"+week, courseTable);
				}else {
					courseTable.setCourseName("");
					courseTable.setCourseTime("");
					courseTable.setCourseTeacher("");
					courseTable.setCoursePlace("");
					courseTable.setUpdateTime("");
					courseTable.setLesson("");
					data.put("week"+week, courseTable);
				}
				if(query!=null){
					query.close();
				}
			}
			data_array.add(data);
		}
		return data_array;
	}

	public static void insertTimeTableData(List<StudentTimeTableBean> list) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		db.beginTransaction();
		// This overload also stores week, text1 and text2 from each bean, so odd/even-week courses
		// keep the flag that queryTiemTableList filters on.
		db.execSQL("delete from stu_time_table");
		try {
			for (StudentTimeTableBean courseTable: list)
			{
				db.execSQL("insert into stu_time_table(courseName,courseTime,courseTeacher, coursePlace,lesson,week,start,end,updateTime,text1,text2) values(?,?,?,?,?,?,?,?,?,?,?)",
						new String[] {courseTable.getCourseName(), courseTable.getCourseTime(), courseTable.getCourseTeacher(), courseTable.getCoursePlace(), courseTable.getLesson(),
								courseTable.getWeek(), courseTable.getStart(), courseTable.getEnd(), courseTable.getUpdateTime(), courseTable.getText1(), courseTable.getText2()});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	

}
