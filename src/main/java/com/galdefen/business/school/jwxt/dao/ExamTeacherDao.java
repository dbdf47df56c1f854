/*
 * Stores exam records of type ExamTeacherInfo in one SQLite table from BaseDBHelper, mapping each
 * field to a column by name in both directions. Reads go through query, which builds a SELECT with
 * an optional caller WHERE clause; queryToList turns the cursor into entities, and queryFirst and
 * isInfo build on it or on queryTotalRows. Writes turn an entity into ContentValues and run single
 * or batched inserts, updates and deletes keyed by SID, each batch inside one transaction.
 * syncBean empties the table, then sorts the incoming rows into inserts or updates.
 */
package com.galdefen.business.school.jwxt.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galdefen.business.school.jwxt.domain.ExamTeacherInfo;
import com.galdefen.core.BaseDBHelper;

import java.util.ArrayList;
import java.util.List;

public class ExamTeacherDao {
	public static final String TABLENAME = "sch_jw_exam_info";
	/**
	 * Static lock shared by every instance; queryToList and queryTotalRows hold it while they run
	 * their cursor.
	 */
	public static final Object SYNC = new Object();
	/**
	 * Taken once in the constructor and used by every instance method; the static helpers take
	 * their database as a parameter instead.
	 */
	private final SQLiteDatabase mDb;

	/**
	 * Column names, which must match those in createTable and the SELECT list in query, since
	 * reads look each column up by name.
	 */
	public static final class COLUMNS {
		public static final String TEXT2 = "text2";

		public static final String EXAM_OBJECT = "exam_object";

		public static final String EXAM_TEACHER = "exam_teacher";

		public static final String CREATE_TIME = "create_time";

		public static final String EXAM_ADDRESS = "exam_address";

		public static final String TEXT3 = "text3";

		public static final String EXAM_TIME = "exam_time";

		public static final String EXAM_STATUS = "exam_status";

		public static final String EXAM_ID = "exam_id";

		public static final String EXAM_OPEN = "exam_open";

		public static final String TEXT1 = "text1";

		public static final String EXAM_AREA = "exam_area";

		public static final String EXAM_COURSE_NAME = "exam_course_name";

		public static final String EXAM_TEACHER1 = "exam_teacher1";

		public static final String EXAM_SEAT = "exam_seat";

		public static final String EXAM_TEACHER3 = "exam_teacher3";

		public static final String SID = "SID";

		public static final String EXAM_TEACHER2 = "exam_teacher2";

		public static final String CREATOR = "creator";

		public static final String EXAM_COURSE_ID = "exam_course_id";

		public static final String TEXT4 = "text4";

	}

	public ExamTeacherDao() {
		mDb = BaseDBHelper.getDatabase();
	}

	/**
	 * Clears every row with DELTable before the loop, so the table ends up holding only the rows
	 * from list. Rows are split by isInfo, then all inserts run in one transaction and all updates
	 * in another; the boolean results of both batches are not passed on.
	 */
	public void syncBean(List<ExamTeacherInfo> list) {
		DELTable(mDb);
		List<ExamTeacherInfo> insertList = new ArrayList<ExamTeacherInfo>();
		List<ExamTeacherInfo> updateList = new ArrayList<ExamTeacherInfo>();
		for (int i = 0; i < list.size(); i++) {
			ExamTeacherInfo bean = list.get(i);
			// skip the header row
			if(!"课程名称".equals(bean.getExam_course_name())){
			// isInfo matches on course name alone, so two rows with the same course name are
			// sorted the same way.
			if (!isInfo(bean.getExam_course_name())) {
				insertList.add(bean);
			} else {
				updateList.add(bean);
			}
			}
			}
		
		bulkInsert(insertList);
		bulkUpdate(updateList);
	}

	public boolean isInfo(String exam_course_name) {
		// Concatenating with an empty string turns a null name into the text "null", so the bind
		// argument is never null.
		int i = queryTotalRows("exam_course_name = ?", new String[] { exam_course_name + "" });
		return i > 0;
	}

	public List<ExamTeacherInfo> queryToList() {
		// The WHERE that query adds needs a condition, so 1=1 fills it and lets ORDER BY exam_time
		// ride in the same clause.
		return queryToList("1=1 order by exam_time", new String[0]);
	}

	/**
	 * whereClause is pasted into the SQL as given, so it may carry ORDER BY or other trailing
	 * clauses; values belong in whereArgs. An empty or null clause selects the whole table. The
	 * caller owns and must close the returned cursor.
	 */
	public Cursor query(String whereClause, String[] whereArgs) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT");
		sb.append(" text2,exam_object,exam_teacher,create_time,exam_address,text3,exam_time,exam_status,exam_id,exam_open,text1,exam_area,exam_course_name,exam_teacher1,exam_seat,exam_teacher3,SID,exam_teacher2,creator,exam_course_id,text4");
		sb.append(" FROM ");
		sb.append(TextUtils.isEmpty(whereClause) ? TABLENAME : (TABLENAME + " WHERE "
				+ whereClause));
		String sql = sb.toString();

		return mDb.rawQuery(sql, whereArgs);
	}

	/**
	 * Returns null, not an empty list, when no row matches or an SQLException is thrown, so
	 * callers must check for null. Null text columns become empty strings and a null exam_id
	 * becomes 0.
	 */
	public List<ExamTeacherInfo> queryToList(String whereClause, String[] whereArgs) {
		Cursor c = null;
		try {
			synchronized (SYNC) {
				c = query(whereClause, whereArgs);
				if (c != null && c.getCount() >= 1) {
					List<ExamTeacherInfo> list = new ArrayList<ExamTeacherInfo>(c.getCount());
					while (c.moveToNext()) {
						ExamTeacherInfo entity = new ExamTeacherInfo();
						entity.setText2(c.isNull(c
								.getColumnIndex(COLUMNS.TEXT2)) ? "" : c.getString(c
								.getColumnIndex(COLUMNS.TEXT2)));
						entity.setExam_object(c
								.isNull(c.getColumnIndex(COLUMNS.EXAM_OBJECT)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_OBJECT)));
						entity.setExam_teacher(c
								.isNull(c.getColumnIndex(COLUMNS.EXAM_TEACHER)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_TEACHER)));
						entity.setCreate_time(c
								.isNull(c.getColumnIndex(COLUMNS.CREATE_TIME)) ? "" : c.getString(c
								.getColumnIndex(COLUMNS.CREATE_TIME)));
						entity.setExam_address(c
								.isNull(c.getColumnIndex(COLUMNS.EXAM_ADDRESS)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_ADDRESS)));
						entity.setText3(c
								.isNull(c.getColumnIndex(COLUMNS.TEXT3)) ? "" : c.getString(c
								.getColumnIndex(COLUMNS.TEXT3)));
						entity.setExam_time(c
								.isNull(c.getColumnIndex(COLUMNS.EXAM_TIME)) ? "" : c.getString(c
								.getColumnIndex(COLUMNS.EXAM_TIME)));
						entity.setExam_status(c
								.isNull(c.getColumnIndex(COLUMNS.EXAM_STATUS)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_STATUS)));
						entity.setExam_id(c
								.isNull(c.getColumnIndex(COLUMNS.EXAM_ID)) ? 0 : c.getInt(c
								.getColumnIndex(COLUMNS.EXAM_ID)));
						entity.setExam_open(c
								.isNull(c.getColumnIndex(COLUMNS.EXAM_OPEN)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_OPEN)));
						entity.setText1(c
								.isNull(c.getColumnIndex(COLUMNS.TEXT1)) ? "" : c.getString(c
								.getColumnIndex(COLUMNS.TEXT1)));
						entity.setExam_area(c
								.isNull(c.getColumnIndex(COLUMNS.EXAM_AREA)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_AREA)));
						entity.setExam_course_name(c
								.isNull(c.getColumnIndex(COLUMNS.EXAM_COURSE_NAME)) ? ""
								: c.getString(c.getColumnIndex(COLUMNS.EXAM_COURSE_NAME)));
						entity.setExam_teacher1(c
								.isNull(c.getColumnIndex(COLUMNS.EXAM_TEACHER1)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_TEACHER1)));
						entity.setExam_seat(c
								.isNull(c.getColumnIndex(COLUMNS.EXAM_SEAT)) ? "" : c.getString(c
								.getColumnIndex(COLUMNS.EXAM_SEAT)));
						entity.setExam_teacher3(c
								.isNull(c.getColumnIndex(COLUMNS.EXAM_TEACHER3)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_TEACHER3)));
						// SID is read without a null check because createTable declares it INTEGER
						// PRIMARY KEY, which SQLite fills on insert.
						entity.setSID(c.getInt(c.getColumnIndex(COLUMNS.SID)));
						entity.setExam_teacher2(c
								.isNull(c.getColumnIndex(COLUMNS.EXAM_TEACHER2)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_TEACHER2)));
						entity.setCreator(c
								.isNull(c.getColumnIndex(COLUMNS.CREATOR)) ? "" : c.getString(c
								.getColumnIndex(COLUMNS.CREATOR)));
						entity.setExam_course_id(c
								.isNull(c.getColumnIndex(COLUMNS.EXAM_COURSE_ID)) ? "" : c.getString(c
								.getColumnIndex(COLUMNS.EXAM_COURSE_ID)));
						entity.setText4(c.isNull(c
								.getColumnIndex(COLUMNS.TEXT4)) ? "" : c.getString(c
								.getColumnIndex(COLUMNS.TEXT4)));
						list.add(entity);
					}
					c.close();
					return list;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Also runs after the early return with the list, so the cursor is closed on every
			// path.
			if (c != null)
				c.close();
		}
		return null;
	}

	public ExamTeacherInfo queryFirst(String whereClause, String[] whereArgs) {
		List<ExamTeacherInfo> list = queryToList(whereClause, whereArgs);
		// Loads every matching row and keeps only the first; returns null for both an empty result
		// and a query failure.
		return (list == null || list.size() <= 0) ? null : list.get(0);
	}

	/**
	 * Returns the COUNT(*) of matching rows, or 0 when the cursor has no row or an SQLException is
	 * caught.
	 */
	public int queryTotalRows(String whereClause, String[] whereArgs) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT COUNT(*) FROM ");
		sb.append(TextUtils.isEmpty(whereClause) ? TABLENAME : (TABLENAME + " WHERE "
				+ whereClause));
		String sql = sb.toString();

		Cursor c = null;
		int totalRows = 0;
		try {
			synchronized (SYNC) {
				c = mDb.rawQuery(sql, whereArgs);
				if (c != null && c.moveToFirst()) {
					totalRows = c.getInt(0);
					return totalRows;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}

		return totalRows;
	}

	/**
	 * Returns false both when SQLite rejects the row and when an SQLException is thrown; the error
	 * is only printed.
	 */
	public boolean insert(ExamTeacherInfo entity) {
		try {
			return insert0(mDb, entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean update(ExamTeacherInfo entity) {
		try {
			// Matches the row by the entity's SID, so an entity whose SID is not in the table
			// changes nothing and yields false.
			return update0(mDb, entity, "SID=?", new String[] { String.valueOf(entity.getSID()) });
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean delete(ExamTeacherInfo entity) {
		try {
			return delete0(mDb, "SID=?", new String[] { String.valueOf(entity.getSID()) });
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	private static final boolean insert0(SQLiteDatabase db, ExamTeacherInfo entity) {
		long result = db.insert(TABLENAME, null, tranEntity2CV(entity, true));
		// SQLiteDatabase.insert returns the new row id, or -1 on failure; this treats any id above
		// 0 as success.
		return result > 0 ? true : false;
	}

	private static final boolean update0(SQLiteDatabase db, ExamTeacherInfo entity, String whereClause,
			String[] whereArgs) {
		int result = db.update(TABLENAME, tranEntity2CV(entity, false), whereClause,
				whereArgs);
		// True when at least one row matched the where clause and was rewritten.
		return result > 0 ? true : false;
	}

	private static final boolean delete0(SQLiteDatabase db, String whereClause, String[] whereArgs) {
		int result = db.delete(TABLENAME, whereClause, whereArgs);
		return result > 0 ? true : false;
	}

	/**
	 * SID is never put, so on insert SQLite assigns it as the primary key, and on update the
	 * existing key is left alone. The insert flag has no effect on the values built.
	 */
	private static final ContentValues tranEntity2CV(ExamTeacherInfo entity, boolean insert) {
		ContentValues v = new ContentValues(20);
		v.put(COLUMNS.TEXT2, entity.getText2());
		v.put(COLUMNS.EXAM_OBJECT, entity.getExam_object());
		v.put(COLUMNS.EXAM_TEACHER, entity.getExam_teacher());
		v.put(COLUMNS.CREATE_TIME, entity.getCreate_time());
		v.put(COLUMNS.EXAM_ADDRESS, entity.getExam_address());
		v.put(COLUMNS.TEXT3, entity.getText3());
		v.put(COLUMNS.EXAM_TIME, entity.getExam_time());
		v.put(COLUMNS.EXAM_STATUS, entity.getExam_status());
		v.put(COLUMNS.EXAM_ID, entity.getExam_id());
		v.put(COLUMNS.EXAM_OPEN, entity.getExam_open());
		v.put(COLUMNS.TEXT1, entity.getText1());
		v.put(COLUMNS.EXAM_AREA, entity.getExam_area());
		v.put(COLUMNS.EXAM_COURSE_NAME, entity.getExam_course_name());
		v.put(COLUMNS.EXAM_TEACHER1, entity.getExam_teacher1());
		v.put(COLUMNS.EXAM_SEAT, entity.getExam_seat());
		v.put(COLUMNS.EXAM_TEACHER3, entity.getExam_teacher3());
		v.put(COLUMNS.EXAM_TEACHER2, entity.getExam_teacher2());
		v.put(COLUMNS.CREATOR, entity.getCreator());
		v.put(COLUMNS.EXAM_COURSE_ID, entity.getExam_course_id());
		v.put(COLUMNS.TEXT4, entity.getText4());
		return v;
	}

	public boolean bulkInsert(List<ExamTeacherInfo> list) {
		SQLiteDatabase db = null;
		try {
			db = mDb;
			// Every insert joins this one transaction; an early return false skips
			// setTransactionSuccessful, so endTransaction in finally rolls back the rows inserted
			// so far. An empty list commits nothing and returns true.
			db.beginTransaction();
			for (int i = 0, nlen = list.size(); i < nlen; i++)
				if (!insert0(db, list.get(i)))
					return false;
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.endTransaction();
		}
		return false;
	}

	public boolean bulkUpdate(List<ExamTeacherInfo> list) {
		SQLiteDatabase db = null;
		try {
			db = mDb;
			db.beginTransaction();
			// One argument array is reused for every row, with its single slot overwritten by that
			// row's SID before each update.
			String[] array = new String[1];
			ExamTeacherInfo entity = null;
			for (int i = 0, nlen = list.size(); i < nlen; i++) {
				entity = list.get(i);
				array[0] = String.valueOf((entity).getSID());
				// A row whose SID matches nothing makes update0 return false, which ends the loop
				// and rolls back every update in the batch.
				if (!update0(db, entity, "SID=?", array))
					return false;
			}
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.endTransaction();
		}
		return false;
	}

	public boolean bulkDelete(List<ExamTeacherInfo> list) {
		try {
			// SIDs are written straight into the clause, not bound, which works because they are
			// ints; for SIDs 3 and 7 the loop builds "SID IN(3, 7 )". The delete runs outside any
			// transaction and reports true if at least one row went.
			StringBuffer whereClause = new StringBuffer().append(COLUMNS.SID).append(" IN(");
			// nlen is the last index, so the closing parenthesis is appended after the final SID
			// instead of a comma.
			int nlen = list.size() - 1;
			for (int i = 0; i <= nlen; i++) {
				whereClause.append(list.get(i).getSID())
						.append(i == nlen ? " )" : ", ");
			}
			return delete0(mDb, whereClause.toString(), null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Removes every row but keeps the table and its schema, unlike dropTable.
	 */
	public static final void DELTable(SQLiteDatabase db) {
		db.execSQL(new StringBuilder().append("DELETE").append(" from ").append(TABLENAME)
				.append(";").toString());
	}

	static final void dropTable(SQLiteDatabase db) {
		db.execSQL(new StringBuilder().append("DROP TABLE IF EXISTS ").append(TABLENAME)
				.append(";").toString());
	}

	/**
	 * SID is the only INTEGER PRIMARY KEY, so it aliases the SQLite rowid; exam_id is the only
	 * other INTEGER column, and every other column is TEXT.
	 */
	static final void createTable(SQLiteDatabase db) {
		db.execSQL(new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append(TABLENAME)
				.append("(").append(COLUMNS.TEXT2).append(" TEXT,").append(COLUMNS.EXAM_OBJECT)
				.append(" TEXT,").append(COLUMNS.EXAM_TEACHER).append(" TEXT,")
				.append(COLUMNS.CREATE_TIME).append(" TEXT,").append(COLUMNS.EXAM_ADDRESS)
				.append(" TEXT,").append(COLUMNS.TEXT3).append(" TEXT,").append(COLUMNS.EXAM_TIME)
				.append(" TEXT,").append(COLUMNS.EXAM_STATUS).append(" TEXT,")
				.append(COLUMNS.EXAM_ID).append(" INTEGER,").append(COLUMNS.EXAM_OPEN)
				.append(" TEXT,").append(COLUMNS.TEXT1).append(" TEXT,")
				.append(COLUMNS.EXAM_AREA).append(" TEXT,").append(COLUMNS.EXAM_COURSE_NAME)
				.append(" TEXT,").append(COLUMNS.EXAM_TEACHER1).append(" TEXT,")
				.append(COLUMNS.EXAM_SEAT).append(" TEXT,").append(COLUMNS.EXAM_TEACHER3)
				.append(" TEXT,").append(COLUMNS.SID).append(" INTEGER PRIMARY KEY,")
				.append(COLUMNS.EXAM_TEACHER2).append(" TEXT,").append(COLUMNS.CREATOR)
				.append(" TEXT,").append(COLUMNS.EXAM_COURSE_ID).append(" TEXT,")
				.append(COLUMNS.TEXT4).append(" TEXT").append(");").toString());
	}
}
