/*
 * Keeps a local SQLite copy of a student's exam arrangements in sch_jw_exam_info, one row per exam
 * keyed by the integer SID primary key. Reads start in query, which adds a caller-supplied WHERE
 * fragment to a fixed SELECT. queryToList then maps each cursor row into an ExamStudentInfo,
 * turning NULL columns into "" (or 0 for exam_id). Writes turn an entity into ContentValues
 * through tranEntity2CV and run one at a time or as a batch inside a transaction. syncBean takes a
 * new list: it empties the table, skips the header row, and routes each row to the insert or
 * update batch.
 */
package com.galdefen.business.school.jwxt.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galdefen.business.school.jwxt.domain.ExamStudentInfo;
import com.galdefen.core.BaseDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生考试安排 学生考试安排 Dao操作类
 * 
 */
public class ExamStudentDao {

	/**
	 * Static, so every instance shares one lock around the cursor reads in queryToList and
	 * queryTotalRows. The write methods do not take it.
	 */
	public static final Object SYNC = new Object();

	/**
	 * Taken from BaseDBHelper once, at construction, and used by every instance method.
	 */
	private final SQLiteDatabase mDb;

	/**
	 * Column names used in the SQL strings. The SELECT list in query and the schema in createTable
	 * must stay in step with these.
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

	public static final String TABLENAME = "sch_jw_exam_info";

	public ExamStudentDao() {
		mDb = BaseDBHelper.getDatabase();
	}

	/**
	 * 同步数据
	 * 
	 * @param list
	 */
	public void syncBean(List<ExamStudentInfo> list) {
		// Empties the table first. Rows are then split, inserted, and finally updated, in that
		// order.
		DELTable(mDb);
		List<ExamStudentInfo> insertExamStudentInfoList = new ArrayList<ExamStudentInfo>();

		List<ExamStudentInfo> updateExamStudentInfoList = new ArrayList<ExamStudentInfo>();
		ExamStudentInfo infoo = null;
		for (int i = 0; i < list.size(); i++) {
			infoo = list.get(i);
			// 跳过表头行
			if ("课程名称".equals(infoo.getExam_course_name())) {
				continue;
			}

			// Matches on course name, not SID. A match sends the entity to the update batch, which
			// then finds its row by the entity's SID.
			if (!isInfo(infoo.getExam_course_name())) {
				insertExamStudentInfoList.add(infoo);
			} else {
				updateExamStudentInfoList.add(infoo);
			}

		}
		// Each batch runs in its own transaction. Their boolean results are dropped, so syncBean
		// returns nothing either way.
		bulkInsert(insertExamStudentInfoList);
		bulkUpdate(updateExamStudentInfoList);
	}

	/**
	 * 判断当前数据库是否存在该课程名称的记录
	 * 
	 * @return
	 */
	public boolean isInfo(String mCourseName) {
		// `mCourseName + ""` turns a null name into the text "null", so the lookup never binds a
		// null argument.
		int sum = queryTotalRows(COLUMNS.EXAM_COURSE_NAME + " = ?",
				new String[] { mCourseName + "" });
		if (sum > 0) {
			return true;
		}

		return false;
	}

	public List<ExamStudentInfo> queryToList() {
		// The always-true "1= 1" lets the ORDER BY ride in the selection, since query always puts
		// WHERE before a non-empty selection. exam_time is TEXT, so rows sort in string order.
		return queryToList(" 1= 1 order by exam_time", new String[] {});
	}

	/**
	 * selection is pasted into the SQL as it stands, so values belong in selectionArgs behind ?
	 * placeholders. For example, "SID = ?" with {"7"} runs "SELECT … FROM sch_jw_exam_info WHERE
	 * SID = ?".
	 */
	public Cursor query(String selection, String[] selectionArgs) {
		final StringBuilder sbSQL = new StringBuilder(
				"SELECT text2,exam_object,exam_teacher,create_time,exam_address,text3,exam_time,exam_status,exam_id,exam_open,text1,exam_area,exam_course_name,exam_teacher1,exam_seat,exam_teacher3,SID,exam_teacher2,creator,exam_course_id,text4").append(
				" FROM ");
		if (TextUtils.isEmpty(selection)) {
			sbSQL.append(TABLENAME);
		} else {
			sbSQL.append(TABLENAME).append(" WHERE ").append(selection);
		}

		return mDb.rawQuery(sbSQL.toString(), selectionArgs);
	}

	public List<ExamStudentInfo> queryToList(String selection,
			String[] selectionArgs) {
		Cursor c = null;
		try {
			synchronized (SYNC) {
				c = query(selection, selectionArgs);
				// An empty result returns null, not an empty list, so callers must null-check, as
				// queryFirst does.
				if (null != c && c.getCount() >= 1) {
					final List<ExamStudentInfo> list = new ArrayList<ExamStudentInfo>(
							c.getCount());
					while (c.moveToNext()) {
						final ExamStudentInfo entity = new ExamStudentInfo();
						// Each text column maps SQL NULL to "", so entities built here hold no
						// null strings.
						entity.setText2(c.isNull(c
								.getColumnIndex(COLUMNS.TEXT2)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.TEXT2)));
						entity.setExam_object(c.isNull(c
								.getColumnIndex(COLUMNS.EXAM_OBJECT)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_OBJECT)));
						entity.setExam_teacher(c.isNull(c
								.getColumnIndex(COLUMNS.EXAM_TEACHER)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_TEACHER)));
						entity.setCreate_time(c.isNull(c
								.getColumnIndex(COLUMNS.CREATE_TIME)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.CREATE_TIME)));
						entity.setExam_address(c.isNull(c
								.getColumnIndex(COLUMNS.EXAM_ADDRESS)) ? "" : c
								.getString(c
										.getColumnIndex(COLUMNS.EXAM_ADDRESS)));
						entity.setText3(c.isNull(c.getColumnIndex(COLUMNS.TEXT3)) ? ""
								: c.getString(c.getColumnIndex(COLUMNS.TEXT3)));
						entity.setExam_time(c.isNull(c
								.getColumnIndex(COLUMNS.EXAM_TIME)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_TIME)));
						entity.setExam_status(c.isNull(c
								.getColumnIndex(COLUMNS.EXAM_STATUS)) ? "" : c
								.getString(c
										.getColumnIndex(COLUMNS.EXAM_STATUS)));
						// exam_id is the only INTEGER column besides SID, and a NULL here reads as
						// 0.
						entity.setExam_id(c.isNull(c
								.getColumnIndex(COLUMNS.EXAM_ID)) ? 0 : c
								.getInt(c.getColumnIndex(COLUMNS.EXAM_ID)));
						entity.setExam_open(c.isNull(c
								.getColumnIndex(COLUMNS.EXAM_OPEN)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_OPEN)));
						entity.setText1(c.isNull(c.getColumnIndex(COLUMNS.TEXT1)) ? ""
								: c.getString(c.getColumnIndex(COLUMNS.TEXT1)));
						entity.setExam_area(c.isNull(c
								.getColumnIndex(COLUMNS.EXAM_AREA)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_AREA)));
						entity.setExam_course_name(c.isNull(c
								.getColumnIndex(COLUMNS.EXAM_COURSE_NAME)) ? ""
								: c.getString(c
										.getColumnIndex(COLUMNS.EXAM_COURSE_NAME)));
						entity.setExam_teacher1(c.isNull(c
								.getColumnIndex(COLUMNS.EXAM_TEACHER1)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_TEACHER1)));
						entity.setExam_seat(c.isNull(c
								.getColumnIndex(COLUMNS.EXAM_SEAT)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_SEAT)));
						entity.setExam_teacher3(c.isNull(c
								.getColumnIndex(COLUMNS.EXAM_TEACHER3)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_TEACHER3)));
						// SID is read without a NULL check. As the INTEGER PRIMARY KEY it is the
						// rowid alias, which SQLite never stores as NULL.
						entity.setSID(c.getInt(c.getColumnIndex(COLUMNS.SID)));
						entity.setExam_teacher2(c.isNull(c
								.getColumnIndex(COLUMNS.EXAM_TEACHER2)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.EXAM_TEACHER2)));
						entity.setCreator(c.isNull(c
								.getColumnIndex(COLUMNS.CREATOR)) ? "" : c
								.getString(c.getColumnIndex(COLUMNS.CREATOR)));
						entity.setExam_course_id(c.isNull(c
								.getColumnIndex(COLUMNS.EXAM_COURSE_ID)) ? "" : c
								.getString(c
										.getColumnIndex(COLUMNS.EXAM_COURSE_ID)));
						entity.setText4(c.isNull(c.getColumnIndex(COLUMNS.TEXT4)) ? ""
								: c.getString(c.getColumnIndex(COLUMNS.TEXT4)));

						list.add(entity);
					}
					c.close();
					return list;
				}
				return null;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (null != c) {
				c.close();
			}
		}
	}

	/**
	 * Loads every matching row and keeps the first, so any ORDER BY in the selection decides which
	 * row is returned.
	 */
	public ExamStudentInfo queryFirst(String selection, String[] selectionArgs) {
		final List<ExamStudentInfo> list = queryToList(selection, selectionArgs);
		return null != list && list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * Builds the same FROM and WHERE as query, but with COUNT(*). It returns 0 when the cursor has
	 * no row or a SQLException is raised.
	 */
	public int queryTotalRows(String selection, String[] selectionArgs) {
		final StringBuilder sbSQL = new StringBuilder("SELECT COUNT(*)")
				.append(" FROM ");
		if (TextUtils.isEmpty(selection)) {
			sbSQL.append(TABLENAME);
		} else {
			sbSQL.append(TABLENAME).append(" WHERE ").append(selection);
		}

		Cursor c = null;
		try {
			synchronized (SYNC) {
				c = mDb.rawQuery(sbSQL.toString(), selectionArgs);
				if (null == c || !c.moveToFirst()) {
					return 0;
				}

				return c.getInt(0);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			return 0;
		} finally {
			if (null != c) {
				c.close();
			}
		}
	}

	/**
	 * A SQLException is logged and reported as false rather than thrown.
	 */
	public boolean insert(ExamStudentInfo entity) {
		try {

			return insert0(mDb, entity);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Finds the row by the entity's SID. If no row has that SID, nothing changes and the result is
	 * false.
	 */
	public boolean update(ExamStudentInfo entity) {
		try {

			return update0(mDb, entity, COLUMNS.SID + "=?",
					new String[] { String.valueOf(entity.getSID()) });

		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public boolean delete(ExamStudentInfo entity) {
		try {

			return delete0(mDb, COLUMNS.SID + "=?",
					new String[] { String.valueOf(entity.getSID()) });

		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * db.insert returns -1 on failure, so > 0 is the success test. tranEntity2CV leaves SID out,
	 * so SQLite assigns the new row's key.
	 */
	private static final boolean insert0(SQLiteDatabase db,
			ExamStudentInfo entity) {
		return db.insert(TABLENAME, null, tranEntity2CV(entity, true)) > 0;
	}

	/**
	 * Succeeds only if at least one row changed.
	 */
	private static final boolean update0(SQLiteDatabase db,
			ExamStudentInfo entity, String whereClause, String[] whereArgs) {
		return db.update(TABLENAME, tranEntity2CV(entity, false), whereClause,
				whereArgs) > 0;
	}

	private static final boolean delete0(SQLiteDatabase db, String whereClause,
			String[] whereArgs) {
		return db.delete(TABLENAME, whereClause, whereArgs) > 0;
	}

	/**
	 * SID is never put, so an update never rewrites the key and an insert lets SQLite choose it.
	 */
	private static final ContentValues tranEntity2CV(ExamStudentInfo entity,
			boolean forInsert) {
		final ContentValues cv = new ContentValues(20);

		cv.put(COLUMNS.TEXT2, entity.getText2());
		cv.put(COLUMNS.EXAM_OBJECT, entity.getExam_object());
		cv.put(COLUMNS.EXAM_TEACHER, entity.getExam_teacher());
		cv.put(COLUMNS.CREATE_TIME, entity.getCreate_time());
		cv.put(COLUMNS.EXAM_ADDRESS, entity.getExam_address());
		cv.put(COLUMNS.TEXT3, entity.getText3());
		cv.put(COLUMNS.EXAM_TIME, entity.getExam_time());
		cv.put(COLUMNS.EXAM_STATUS, entity.getExam_status());
		cv.put(COLUMNS.EXAM_ID, entity.getExam_id());
		cv.put(COLUMNS.EXAM_OPEN, entity.getExam_open());
		cv.put(COLUMNS.TEXT1, entity.getText1());
		cv.put(COLUMNS.EXAM_AREA, entity.getExam_area());
		cv.put(COLUMNS.EXAM_COURSE_NAME, entity.getExam_course_name());
		cv.put(COLUMNS.EXAM_TEACHER1, entity.getExam_teacher1());
		cv.put(COLUMNS.EXAM_SEAT, entity.getExam_seat());
		cv.put(COLUMNS.EXAM_TEACHER3, entity.getExam_teacher3());
		cv.put(COLUMNS.EXAM_TEACHER2, entity.getExam_teacher2());
		cv.put(COLUMNS.CREATOR, entity.getCreator());
		cv.put(COLUMNS.EXAM_COURSE_ID, entity.getExam_course_id());
		cv.put(COLUMNS.TEXT4, entity.getText4());

		return cv;
	}

	/**
	 * Runs every insert in one transaction. Returning at the first failed insert skips
	 * setTransactionSuccessful, so the endTransaction in finally rolls back the whole batch. An
	 * empty list commits an empty transaction and returns true.
	 */
	public boolean bulkInsert(List<ExamStudentInfo> list) {
		SQLiteDatabase db = null;
		try {
			db = mDb;
			db.beginTransaction();
			for (int i = 0, nlen = list.size(); i < nlen; i++) {
				if (!insert0(db, list.get(i))) {
					return false;
				}
			}
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		} finally {
			if (null != db) {
				db.endTransaction();
			}
		}
	}

	/**
	 * Same all-or-nothing pattern as bulkInsert. A row whose SID matches nothing counts as a
	 * failure and rolls back the whole batch.
	 */
	public boolean bulkUpdate(List<ExamStudentInfo> list) {
		SQLiteDatabase db = null;
		try {
			db = mDb;
			db.beginTransaction();
			// One args array is reused for every row, refilled with that row's SID before each
			// update.
			final String[] array = new String[1];
			for (int i = 0, nlen = list.size(); i < nlen; i++) {
				final ExamStudentInfo entity = list.get(i);
				array[0] = String.valueOf(entity.getSID());
				if (!update0(db, entity, COLUMNS.SID + "=?", array)) {
					return false;
				}
			}
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		} finally {
			if (null != db) {
				db.endTransaction();
			}
		}
	}

	public boolean bulkDelete(List<ExamStudentInfo> list) {

		try {
			final StringBuffer sb = new StringBuffer().append(COLUMNS.SID)
					.append(" IN(");
			// nlen is the last index, so the closing bracket follows the final id. For SIDs 3, 5
			// and 9 the clause is "SID IN(3, 5, 9 )". The ids are ints written inline, so no args
			// are bound.
			for (int i = 0, nlen = list.size() - 1; i <= nlen; i++) {
				sb.append(list.get(i).getSID()).append(
						i == nlen ? " )" : ", ");
			}

			// A single DELETE statement covers every id, with no explicit transaction.
			return delete0(mDb, sb.toString(), null);

		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Removes every row but keeps the table. It is static and takes the database as a parameter.
	 */
	public static final void DELTable(SQLiteDatabase mDB) {
		mDB.execSQL("DELETE from " + TABLENAME + ";");
	}

	/**
	 * Removes the table together with its data; createTable builds it again.
	 */
	static final void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLENAME + ";");
	}

	/**
	 * SID is declared INTEGER PRIMARY KEY, the rowid alias that inserts rely on for new keys. IF
	 * NOT EXISTS makes a repeated call do nothing.
	 */
	static final void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + "("
				+ COLUMNS.TEXT2 + " TEXT," + COLUMNS.EXAM_OBJECT + " TEXT,"
				+ COLUMNS.EXAM_TEACHER + " TEXT," + COLUMNS.CREATE_TIME
				+ " TEXT," + COLUMNS.EXAM_ADDRESS + " TEXT," + COLUMNS.TEXT3
				+ " TEXT," + COLUMNS.EXAM_TIME + " TEXT," + COLUMNS.EXAM_STATUS
				+ " TEXT," + COLUMNS.EXAM_ID + " INTEGER," + COLUMNS.EXAM_OPEN
				+ " TEXT," + COLUMNS.TEXT1 + " TEXT," + COLUMNS.EXAM_AREA
				+ " TEXT," + COLUMNS.EXAM_COURSE_NAME + " TEXT,"
				+ COLUMNS.EXAM_TEACHER1 + " TEXT," + COLUMNS.EXAM_SEAT
				+ " TEXT," + COLUMNS.EXAM_TEACHER3 + " TEXT," + COLUMNS.SID
				+ " INTEGER PRIMARY KEY," + COLUMNS.EXAM_TEACHER2 + " TEXT,"
				+ COLUMNS.CREATOR + " TEXT," + COLUMNS.EXAM_COURSE_ID
				+ " TEXT," + COLUMNS.TEXT4 + " TEXT" + ");");

	}

}
