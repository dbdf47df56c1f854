/*
 * Stores exam score records in the SQLite table sch_jw_score_info, on the shared database that
 * BaseDBHelper.getDatabase returns. Reads go through query, which builds a SELECT of every column.
 * queryToList turns those rows into ScoreInfo objects, and queryFirst and isInfo are built on top
 * of it and on queryTotalRows. Writes go through the private static insert0, update0 and delete0,
 * which get their values from tranEntity2CV. The public wrappers catch SQLException and report
 * false, null or 0 instead. SID is the row key. syncBean replaces the whole table with a freshly
 * downloaded list.
 */
package com.galdefen.business.school.jwxt.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galdefen.business.school.jwxt.domain.ScoreInfo;
import com.galdefen.core.BaseDBHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ScoreInfoDao{

	/**
	 * Column names shared by the SELECT in query, the ContentValues in tranEntity2CV and the
	 * CREATE TABLE in createTable; a rename must be made in all three. bulkDelete also writes
	 * "SID" as a literal.
	 */
	public static final class COLUMNS {
		public static final String TEXT1 = "text1";
		public static final String SCORE_COURSE_HOME = "score_course_home";
		public static final String SCORE_SCORE = "score_score";
		public static final String SCORE_COLLEGE = "score_college";
		public static final String SCORE_COURSE_NATURE = "score_course_nature";
		public static final String TEXT2 = "text2";
		public static final String SCORE_COURSE_NAME = "score_course_name";
		public static final String SCORE_REPAIR_FLAG = "score_repair_flag";
		public static final String SCORE_ID = "score_id";
		public static final String SCORE_COURSE_ID = "score_course_id";
		public static final String SCORE_STATUS = "score_status";
		public static final String SCORE_CREDIT = "score_credit";
		public static final String SCORE_TERM = "score_term";
		public static final String SCORE_AID_FLAG = "score_aid_flag";
		public static final String SCORE_POINT = "score_point";
		public static final String TEXT4 = "text4";
		public static final String SCORE_REPAIR_SCORE = "score_repair_score";
		public static final String SID = "SID";
		public static final String SCORE_MAKEUP_SCORE = "score_makeup_score";
		public static final String SCORE_REMARK = "score_remark";
		public static final String SCORE_YEAR = "score_year";
		public static final String TEXT3 = "text3";
	}

	public static final String TABLENAME = "sch_jw_score_info";
	/**
	 * Static, so one lock is shared by every ScoreInfoDao instance. Only the cursor reads in
	 * queryToList and queryTotalRows take it; the write methods run without it.
	 */
	public final static  Object SYNC = new Object();

	private final SQLiteDatabase mDb;



	public  ScoreInfoDao() {
		mDb = BaseDBHelper.getDatabase();
	}

	/**
	 * Clears the table and stores the given scores, skipping the header row.
	 */
	public void syncBean(List<ScoreInfo> infos){
		// The table is emptied first, so the sync replaces the stored scores rather than merging
		// with them. DELTable runs outside any transaction, so its delete stays committed even if
		// the inserts below fail.
		DELTable(mDb);

		List<ScoreInfo> insertSs = new ArrayList<ScoreInfo>();
		List<ScoreInfo> updateSs = new ArrayList<ScoreInfo>();



		for (int i = 0; i < infos.size(); i++) {
			ScoreInfo info = infos.get(i);
			if(!"课程名称".equals(info.getScore_course_name())){
				if(!isInfo(info.getScore_course_name())){
					insertSs.add(info);
				}else{
					updateSs.add(info);
				}
			}
		}

		// Inserts and updates each run in their own transaction and their boolean results are
		// discarded, so a failed batch is only visible in the log.
		bulkInsert(insertSs);
		bulkUpdate(updateSs);
	}

	public boolean isInfo(String name){
		// The +"" turns a null name into the literal text "null", so a null course name is counted
		// against that string instead of being bound as null.
		int i = queryTotalRows("score_course_name = ?", new String[]{name+""});
		if(i>0){
			return true;
		}else{
			return false;
		}
	}

	public List<ScoreInfo> queryToList() {
		// "1=1" is a condition that is always true; it lets the ORDER BY travel inside the
		// where-clause string that query pastes after WHERE. Because both columns are TEXT, year
		// and then term sort descending in text order.
		return queryToList("1=1 order by score_year desc,score_term desc", new String[0]);
	}

	public Cursor query(String whereClause, String[] whereArgs) {
		String TABLE = "sch_jw_score_info";
		String columns = new StringBuilder("SELECT ")
				.append(COLUMNS.TEXT1).append(",").append(COLUMNS.SCORE_COURSE_HOME).append(",").append(COLUMNS.SCORE_SCORE).append(",").append(COLUMNS.SCORE_COLLEGE).append(",").append(COLUMNS.SCORE_COURSE_NATURE).append(",").append(COLUMNS.TEXT2).append(",").append(COLUMNS.SCORE_COURSE_NAME).append(",").append(COLUMNS.SCORE_REPAIR_FLAG).append(",").append(COLUMNS.SCORE_ID).append(",").append(COLUMNS.SCORE_COURSE_ID).append(",").append(COLUMNS.SCORE_STATUS).append(",").append(COLUMNS.SCORE_CREDIT).append(",").append(COLUMNS.SCORE_TERM).append(",").append(COLUMNS.SCORE_AID_FLAG).append(",").append(COLUMNS.SCORE_POINT).append(",").append(COLUMNS.TEXT4).append(",").append(COLUMNS.SCORE_REPAIR_SCORE).append(",").append(COLUMNS.SID).append(",").append(COLUMNS.SCORE_MAKEUP_SCORE).append(",").append(COLUMNS.SCORE_REMARK).append(",").append(COLUMNS.SCORE_YEAR).append(",").append(COLUMNS.TEXT3).append(" FROM ").toString();
		// whereClause is pasted into the SQL unchanged, so values should be passed through
		// whereArgs with ? placeholders. An empty or null clause drops the WHERE and selects every
		// row.
		String sql = TextUtils.isEmpty(whereClause) ? columns + TABLE : columns + TABLE + " WHERE " + whereClause;
		return mDb.rawQuery(sql, whereArgs);
	}

	public List<ScoreInfo> queryToList(String whereClause, String[] whereArgs) {
		Cursor cursor = null;
		try {
			synchronized (SYNC) {
				cursor = query(whereClause, whereArgs);
				// No rows gives null, not an empty list, so every caller must check for null;
				// queryFirst does.
				if (null == cursor || cursor.getCount() < 1) {
					return null;
				}
				List<ScoreInfo> list = new ArrayList<ScoreInfo>(cursor.getCount());
				ScoreInfo _Entity = null;
				while (cursor.moveToNext()) {
					_Entity = new ScoreInfo();
					// NULL text columns become "" and a NULL score_id becomes 0. SID is read with
					// getInt without a null check, because it is the INTEGER PRIMARY KEY.
					_Entity.setText1(cursor.isNull(cursor.getColumnIndex(COLUMNS.TEXT1))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.TEXT1)));
					_Entity.setScore_course_home(cursor.isNull(cursor.getColumnIndex(COLUMNS.SCORE_COURSE_HOME))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.SCORE_COURSE_HOME)));
					_Entity.setScore_score(cursor.isNull(cursor.getColumnIndex(COLUMNS.SCORE_SCORE))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.SCORE_SCORE)));
					_Entity.setScore_college(cursor.isNull(cursor.getColumnIndex(COLUMNS.SCORE_COLLEGE))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.SCORE_COLLEGE)));
					_Entity.setScore_course_nature(cursor.isNull(cursor.getColumnIndex(COLUMNS.SCORE_COURSE_NATURE))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.SCORE_COURSE_NATURE)));
					_Entity.setText2(cursor.isNull(cursor.getColumnIndex(COLUMNS.TEXT2))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.TEXT2)));
					_Entity.setScore_course_name(cursor.isNull(cursor.getColumnIndex(COLUMNS.SCORE_COURSE_NAME))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.SCORE_COURSE_NAME)));
					_Entity.setScore_repair_flag(cursor.isNull(cursor.getColumnIndex(COLUMNS.SCORE_REPAIR_FLAG))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.SCORE_REPAIR_FLAG)));
					_Entity.setScore_id(cursor.isNull(cursor.getColumnIndex(COLUMNS.SCORE_ID))? 0 : cursor.getInt(cursor.getColumnIndex(COLUMNS.SCORE_ID)));
					_Entity.setScore_course_id(cursor.isNull(cursor.getColumnIndex(COLUMNS.SCORE_COURSE_ID))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.SCORE_COURSE_ID)));
					_Entity.setScore_status(cursor.isNull(cursor.getColumnIndex(COLUMNS.SCORE_STATUS))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.SCORE_STATUS)));
					_Entity.setScore_credit(cursor.isNull(cursor.getColumnIndex(COLUMNS.SCORE_CREDIT))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.SCORE_CREDIT)));
					_Entity.setScore_term(cursor.isNull(cursor.getColumnIndex(COLUMNS.SCORE_TERM))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.SCORE_TERM)));
					_Entity.setScore_aid_flag(cursor.isNull(cursor.getColumnIndex(COLUMNS.SCORE_AID_FLAG))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.SCORE_AID_FLAG)));
					_Entity.setScore_point(cursor.isNull(cursor.getColumnIndex(COLUMNS.SCORE_POINT))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.SCORE_POINT)));
					_Entity.setText4(cursor.isNull(cursor.getColumnIndex(COLUMNS.TEXT4))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.TEXT4)));
					_Entity.setScore_repair_score(cursor.isNull(cursor.getColumnIndex(COLUMNS.SCORE_REPAIR_SCORE))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.SCORE_REPAIR_SCORE)));
					_Entity.setSID(cursor.getInt(cursor.getColumnIndex(COLUMNS.SID)));
					_Entity.setScore_makeup_score(cursor.isNull(cursor.getColumnIndex(COLUMNS.SCORE_MAKEUP_SCORE))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.SCORE_MAKEUP_SCORE)));
					_Entity.setScore_remark(cursor.isNull(cursor.getColumnIndex(COLUMNS.SCORE_REMARK))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.SCORE_REMARK)));
					_Entity.setScore_year(cursor.isNull(cursor.getColumnIndex(COLUMNS.SCORE_YEAR))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.SCORE_YEAR)));
					_Entity.setText3(cursor.isNull(cursor.getColumnIndex(COLUMNS.TEXT3))? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.TEXT3)));
					list.add(_Entity);
				}
				return list;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			return null;
		} finally {
			// Runs on every exit path, including the early returns inside the synchronized block,
			// so no cursor is left open.
			if (null!=cursor) {
				cursor.close();
			}
		}
	}

	public ScoreInfo queryFirst(String whereClause, String[] whereArgs) {
		List<ScoreInfo> list = queryToList(whereClause, whereArgs);
		return (null == list || list.size()<=0) ? null : list.get(0);
	}

	public int queryTotalRows(String whereClause, String[] whereArgs) {
		String TABLE = "sch_jw_score_info";
		// For example, isInfo's clause produces "SELECT COUNT(*) FROM sch_jw_score_info WHERE
		// score_course_name = ?", with the name bound to the ?.
		String sql = new StringBuilder("SELECT COUNT(*) FROM ").append(TextUtils.isEmpty(whereClause) ? TABLE : TABLE + " WHERE " + whereClause).toString();
		Cursor cursor = null;
		try {
			synchronized (SYNC) {
				cursor = mDb.rawQuery(sql, whereArgs);
				if (null != cursor && cursor.moveToFirst()) {
					return cursor.getInt(0);
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			if (null!=cursor) {
				cursor.close();
			}
		}
		// Reached when the query throws or yields no row, so a failure looks the same as a count
		// of zero.
		return 0;
	}

	public boolean insert(ScoreInfo entity) {
		boolean succeed = false;
		try {
			succeed = insert0(mDb, entity);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return succeed;
	}

	public boolean update(ScoreInfo entity) {
		boolean succeed = false;
		try {
			// The row is matched only by SID, so the entity must carry the SID of a row that is
			// already stored, as loaded by queryToList.
			succeed = update0(mDb, entity, MessageFormat.format("{0}=?", COLUMNS.SID), new String[] { String.valueOf(entity.getSID()) });
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return succeed;
	}

	public boolean delete(ScoreInfo entity) {
		boolean succeed = false;
		try {
			succeed = delete0(mDb, MessageFormat.format("{0}=?", COLUMNS.SID), new String[] { String.valueOf(entity.getSID()) });
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return succeed;
	}

	private static final boolean insert0(SQLiteDatabase db, ScoreInfo entity) {
		// SQLiteDatabase.insert returns -1 on failure; a new row id is positive, so the check
		// turns it into a boolean.
		long retRowId = db.insert(TABLENAME, null, tranEntity2CV(entity, true));
		return retRowId > 0;
	}

	private static final boolean update0(SQLiteDatabase db, ScoreInfo entity, String whereClause, String[] whereArgs) {
		return db.update(TABLENAME, tranEntity2CV(entity, false), whereClause, whereArgs) > 0;
	}

	private static final boolean delete0(SQLiteDatabase db, String whereClause, String[] whereArgs) {
		return db.delete(TABLENAME, whereClause, whereArgs) > 0;
	}

	/**
	 * SID is never put, so on insert SQLite assigns a fresh rowid to the INTEGER PRIMARY KEY, and
	 * on update the key stays unchanged. The capacity of 21 matches the 21 non-key columns.
	 * isInsert does not change the result.
	 */
	private static final ContentValues tranEntity2CV(ScoreInfo entity, boolean isInsert) {
		ContentValues _CV = new ContentValues(21);
		_CV.put(COLUMNS.TEXT1, entity.getText1());
		_CV.put(COLUMNS.SCORE_COURSE_HOME, entity.getScore_course_home());
		_CV.put(COLUMNS.SCORE_SCORE, entity.getScore_score());
		_CV.put(COLUMNS.SCORE_COLLEGE, entity.getScore_college());
		_CV.put(COLUMNS.SCORE_COURSE_NATURE, entity.getScore_course_nature());
		_CV.put(COLUMNS.TEXT2, entity.getText2());
		_CV.put(COLUMNS.SCORE_COURSE_NAME, entity.getScore_course_name());
		_CV.put(COLUMNS.SCORE_REPAIR_FLAG, entity.getScore_repair_flag());
		_CV.put(COLUMNS.SCORE_ID, entity.getScore_id());
		_CV.put(COLUMNS.SCORE_COURSE_ID, entity.getScore_course_id());
		_CV.put(COLUMNS.SCORE_STATUS, entity.getScore_status());
		_CV.put(COLUMNS.SCORE_CREDIT, entity.getScore_credit());
		_CV.put(COLUMNS.SCORE_TERM, entity.getScore_term());
		_CV.put(COLUMNS.SCORE_AID_FLAG, entity.getScore_aid_flag());
		_CV.put(COLUMNS.SCORE_POINT, entity.getScore_point());
		_CV.put(COLUMNS.TEXT4, entity.getText4());
		_CV.put(COLUMNS.SCORE_REPAIR_SCORE, entity.getScore_repair_score());
		_CV.put(COLUMNS.SCORE_MAKEUP_SCORE, entity.getScore_makeup_score());
		_CV.put(COLUMNS.SCORE_REMARK, entity.getScore_remark());
		_CV.put(COLUMNS.SCORE_YEAR, entity.getScore_year());
		_CV.put(COLUMNS.TEXT3, entity.getText3());
		return _CV;
	}

	public boolean bulkInsert(List<ScoreInfo> entityList) {
		SQLiteDatabase db = null;
		try {
			db = mDb;
			// All inserts share one transaction.
			db.beginTransaction();
			int nlen = entityList.size();
			for (int i = 0; i < nlen; i++) {
				// Returning before setTransactionSuccessful makes endTransaction in the finally
				// block roll back the whole batch, so the rows are stored all together or not at
				// all. An empty list commits nothing and returns true.
				if (!insert0(db, entityList.get(i))) {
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

	public boolean bulkUpdate(List<ScoreInfo> entityList) {
		SQLiteDatabase db = null;
		try {
			db = mDb;
			db.beginTransaction();
			// One argument array is reused, and its single slot is overwritten with each entity's
			// SID.
			String[] halfWhereArgs = new String[1];
			ScoreInfo entity = null;
			int nlen = entityList.size();
			for (int i = 0; i < nlen; i++) {
				entity = entityList.get(i);
				halfWhereArgs[0] = String.valueOf(entity.getSID());
				// update0 requires at least one changed row, so a single SID that matches no row
				// rolls back every update in the batch.
				if (!update0(db, entity, MessageFormat.format("{0}=?", COLUMNS.SID), halfWhereArgs)) {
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

	public boolean bulkDelete(List<ScoreInfo> entityList) {
		try {
			StringBuffer buf = new StringBuffer();
			// SIDs are written straight into the SQL as numbers, so no whereArgs are passed. For
			// example, SIDs 3 and 7 give "SID IN(3, 7 )". This runs without a transaction and
			// without SYNC.
			buf.append("SID").append(" IN(");
			int nlen = entityList.size() - 1;
			for (int i = 0; i <= nlen; i++) {
				buf.append(entityList.get(i).getSID()).append(i == nlen ? " )" : ", ");
			}
			return delete0(mDb, buf.toString(), null);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public static final void DELTable(SQLiteDatabase db) {
		// Removes every row but keeps the table and its schema.
		db.execSQL("DELETE from sch_jw_score_info;");
	}


	/**
	 * Package-private schema helpers.
	 */
	static final void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS sch_jw_score_info;");
	}

	/**
	 * Score values are stored as TEXT, so they sort and compare as strings; only score_id and SID
	 * are INTEGER. SID is the INTEGER PRIMARY KEY, so it aliases the rowid.
	 */
	static final void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS sch_jw_score_info(" +
				COLUMNS.TEXT1 + " TEXT" + "," +
				COLUMNS.SCORE_COURSE_HOME + " TEXT" + "," +
				COLUMNS.SCORE_SCORE + " TEXT" + "," +
				COLUMNS.SCORE_COLLEGE + " TEXT" + "," +
				COLUMNS.SCORE_COURSE_NATURE + " TEXT" + "," +
				COLUMNS.TEXT2 + " TEXT" + "," +
				COLUMNS.SCORE_COURSE_NAME + " TEXT" + "," +
				COLUMNS.SCORE_REPAIR_FLAG + " TEXT" + "," +
				COLUMNS.SCORE_ID + " INTEGER" + "," +
				COLUMNS.SCORE_COURSE_ID + " TEXT" + "," +
				COLUMNS.SCORE_STATUS + " TEXT" + "," +
				COLUMNS.SCORE_CREDIT + " TEXT" + "," +
				COLUMNS.SCORE_TERM + " TEXT" + "," +
				COLUMNS.SCORE_AID_FLAG + " TEXT" + "," +
				COLUMNS.SCORE_POINT + " TEXT" + "," +
				COLUMNS.TEXT4 + " TEXT" + "," +
				COLUMNS.SCORE_REPAIR_SCORE + " TEXT" + "," +
				COLUMNS.SID + " INTEGER PRIMARY KEY" + "," +
				COLUMNS.SCORE_MAKEUP_SCORE + " TEXT" + "," +
				COLUMNS.SCORE_REMARK + " TEXT" + "," +
				COLUMNS.SCORE_YEAR + " TEXT" + "," +
				COLUMNS.TEXT3 + " TEXT" + ");");
	}
}
