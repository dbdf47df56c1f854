/*
 * Stores the student class timetable in the SQLite table stu_class_time_table and converts its
 * rows to and from TableClasstable beans. Reads go through query, which builds a SELECT over the
 * eleven named columns and appends the caller's where text. queryToList, queryFirst and
 * queryTotalRows build on query, or on a COUNT(*) query, while holding SYNC. Writes go through
 * insert0, update0 and delete0, which build ContentValues without SID, so new rows get an
 * auto-assigned SID and updates match on it. syncBean clears the table and then writes the new
 * list in two transactions, bulkInsert and then bulkUpdate.
 */
package com.galdefen.business.school.jwxt.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galdefen.business.school.jwxt.domain.TableClasstable;
import com.galdefen.core.BaseDBHelper;
import com.galdefen.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 表名 stu_class_time_table
 * **/
public class TableClassDao {
    public static final String TABLENAME = "stu_class_time_table";
    /**
     * Static lock shared by all instances. queryToList and queryTotalRows hold it around their
     * reads, while the insert, update, delete and bulk methods run without it.
     */
    public static final Object SYNC = new Object();
    /**
     * Fetched once from BaseDBHelper in the constructor and used by every instance method. The
     * static helpers take their database as an argument instead.
     */
    private final SQLiteDatabase mDb;

    public TableClassDao() {
        mDb = BaseDBHelper.getDatabase();
    }

    /**
     * Replaces the stored timetable with beans. Every row is deleted first, so the existence
     * check below runs against an emptied table.
     */
    public void syncBean(List<TableClasstable> beans) {
        // DELTable runs as its own statement, before and outside the transactions that bulkInsert
        // and bulkUpdate open later.
        DELTable(mDb);
        List<TableClasstable> insertBeans = new ArrayList<TableClasstable>();
        List<TableClasstable> updateBeans = new ArrayList<TableClasstable>();
        for (int i = 0, nlen = beans.size(); i < nlen; i++) {
            TableClasstable bean = beans.get(i);
            // Nothing from beans is written until the loop ends, so duplicate infoIds within the
            // list are not caught by this check.
            if (!isInfo(bean.getInfoId())) {
                insertBeans.add(bean);
            } else {
                updateBeans.add(bean);
            }
        }
        // Inserts and updates commit separately, and syncBean does not check the boolean either
        // call returns.
        bulkInsert(insertBeans);
        bulkUpdate(updateBeans);
    }

    /**
     * String.valueOf turns a null infoId into the text "null", which matches only rows that store
     * that literal.
     */
    public boolean isInfo(String infoId) {
        String where = "infoId = ?";
        String[] selectionArgs = {String.valueOf(infoId)};
        int rows = queryTotalRows(where, selectionArgs);
        return (rows > 0);
    }

    public List<TableClasstable> queryToList() {
        // The condition 1=1 with no arguments selects every row. A null result means the table is
        // empty or the query failed.
        return queryToList("1=1 ", new String[] {});
    }
    /**
     * 按学期查询某一大节对应的两个小节（2n-1 与 2n）
     * **/
    public List<TableClasstable> queryWithTerm(String week,String lessonNumber) {
        // Example: lessonNumber "3" gives 3*2-1 = 5 and 3*2 = 6, so the query returns the rows
        // whose lessonNumber is 5 or 6 and whose lessonTerm equals the week argument. Both numbers
        // are bound as strings against the TEXT column.
        return queryToList("1=1 and (lessonNumber=? or lessonNumber= ?) and lessonTerm=? ",
                new String[] {String.valueOf(StringUtil.parseInt(lessonNumber)*2-1),String.valueOf(StringUtil.parseInt(lessonNumber)*2), week });
    }

    public Cursor query(String where, String[] selectionArgs) {
        final StringBuilder baseSQL = new StringBuilder();
        baseSQL.append("SELECT endTime,text1,text4,termName,text3,lessonTerm,infoId,lessonNumber,SID,text2,begTime FROM ");
        // An empty or null where gives an unfiltered SELECT. Otherwise the where text is pasted in
        // as is, and only its ? placeholders are bound from selectionArgs.
        baseSQL.append(TextUtils.isEmpty(where) ? TABLENAME : TABLENAME + " WHERE " + where);
        return mDb.rawQuery(baseSQL.toString(), selectionArgs);
    }

    public List<TableClasstable> queryToList(String where, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // The lock covers both the query and the walk over the cursor, so reads through
            // queryToList and queryTotalRows do not interleave.
            synchronized (SYNC) {
                cursor = query(where, selectionArgs);
                // With zero rows the code skips to the null return at the end, so the caller gets
                // null rather than an empty list.
                if (cursor != null && cursor.getCount() >= 1) {
                    List<TableClasstable> list = new ArrayList<TableClasstable>(cursor.getCount());
                    TableClasstable bean = null;
                    while (cursor.moveToNext()) {
                        bean = new TableClasstable();
                        // Null TEXT cells become empty strings, so beans read back never hold null
                        // in these ten fields.
                        bean.setEndTime(cursor.isNull(cursor.getColumnIndex(COLUMNS.ENDTIME)) ? "" : cursor.getString(cursor
                                .getColumnIndex(COLUMNS.ENDTIME)));
                        bean.setText1(cursor.isNull(cursor.getColumnIndex(COLUMNS.TEXT1)) ? "" : cursor.getString(cursor
                                .getColumnIndex(COLUMNS.TEXT1)));
                        bean.setText4(cursor.isNull(cursor.getColumnIndex(COLUMNS.TEXT4)) ? "" : cursor.getString(cursor
                                .getColumnIndex(COLUMNS.TEXT4)));
                        bean.setTermName(cursor.isNull(cursor.getColumnIndex(COLUMNS.TERMNAME)) ? "" : cursor.getString(cursor
                                .getColumnIndex(COLUMNS.TERMNAME)));
                        bean.setText3(cursor.isNull(cursor.getColumnIndex(COLUMNS.TEXT3)) ? "" : cursor.getString(cursor
                                .getColumnIndex(COLUMNS.TEXT3)));
                        bean.setLessonTerm(cursor.isNull(cursor.getColumnIndex(COLUMNS.LESSONTERM)) ? "" : cursor.getString(cursor
                                .getColumnIndex(COLUMNS.LESSONTERM)));
                        bean.setInfoId(cursor.isNull(cursor.getColumnIndex(COLUMNS.INFOID)) ? "" : cursor.getString(cursor
                                .getColumnIndex(COLUMNS.INFOID)));
                        bean.setLessonNumber(cursor.isNull(cursor.getColumnIndex(COLUMNS.LESSONNUMBER)) ? "" : cursor.getString(cursor
                                .getColumnIndex(COLUMNS.LESSONNUMBER)));
                        // SID is read with getInt and no null check. As the INTEGER PRIMARY KEY,
                        // it cannot be null in a stored row.
                        bean.setSID(cursor.getInt(cursor.getColumnIndex(COLUMNS.SID)));
                        bean.setText2(cursor.isNull(cursor.getColumnIndex(COLUMNS.TEXT2)) ? "" : cursor.getString(cursor
                                .getColumnIndex(COLUMNS.TEXT2)));
                        bean.setBegTime(cursor.isNull(cursor.getColumnIndex(COLUMNS.BEGTIME)) ? "" : cursor.getString(cursor
                                .getColumnIndex(COLUMNS.BEGTIME)));
                        list.add(bean);
                    }
                    return list;
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, including the early return of the
            // list.
            if (cursor != null)
                cursor.close();
        }
        // Reached when there are no rows or an SQLException was caught, so callers must handle
        // null.
        return null;
    }

    public TableClasstable queryFirst(String where, String[] selectionArgs) {
        // Loads every matching row and keeps only the first, so a broad where still reads the
        // whole result.
        List<TableClasstable> list = queryToList(where, selectionArgs);
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Counts the rows that match the same kind of where text as query. Returns 0 when the query
     * fails or yields no row.
     */
    public int queryTotalRows(String where, String[] selectionArgs) {
        final StringBuilder baseSQL = new StringBuilder();
        baseSQL.append("SELECT COUNT(*) FROM ");
        baseSQL.append(TextUtils.isEmpty(where) ? TABLENAME : TABLENAME + " WHERE " + where);
        Cursor cursor = null;
        try {
            synchronized (SYNC) {
                cursor = mDb.rawQuery(baseSQL.toString(), selectionArgs);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return 0;
    }

    /**
     * Returns true only when SQLite reports a new row id. A caught SQLException yields false.
     */
    public boolean insert(TableClasstable bean) {
        try {
            return this.insert0(mDb, bean);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Matches on SID only, so bean must carry its own row's SID as read back from the table.
     */
    public boolean update(TableClasstable bean) {
        try {
            return this.update0(mDb, bean, "SID=?", new String[] { String.valueOf(bean.getSID()) });
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the row whose SID equals the bean's SID, and returns true if at least one row was
     * removed.
     */
    public boolean delete(TableClasstable bean) {
        try {
            return this.delete0(mDb, "SID=?", new String[] { String.valueOf(bean.getSID()) });
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private static final boolean insert0(SQLiteDatabase db, TableClasstable bean) {
        // SQLiteDatabase.insert reports failure as -1 instead of throwing, and AUTOINCREMENT ids
        // start at 1, so the test > 0 separates success from failure.
        return db.insert(TABLENAME, null, tranEntity2CV(bean, true)) > 0;
    }

    private static final boolean update0(SQLiteDatabase db, TableClasstable bean, String where, String[] selectionArgs) {
        // Returns false when no row matches, which bulkUpdate treats as a failure of the whole
        // batch.
        return db.update(TABLENAME, tranEntity2CV(bean, false), where, selectionArgs) > 0;
    }

    private static final boolean delete0(SQLiteDatabase db, String where, String[] selectionArgs) {
        return db.delete(TABLENAME, where, selectionArgs) > 0;
    }

    /**
     * Copies the ten text fields and never puts SID. An insert therefore lets SQLite assign the
     * key, and an update leaves the key unchanged.
     */
    private static final ContentValues tranEntity2CV(TableClasstable bean, boolean fullfile) {
        ContentValues cv = new ContentValues(10);
        cv.put(COLUMNS.ENDTIME, bean.getEndTime());
        cv.put(COLUMNS.TEXT1, bean.getText1());
        cv.put(COLUMNS.TEXT4, bean.getText4());
        cv.put(COLUMNS.TERMNAME, bean.getTermName());
        cv.put(COLUMNS.TEXT3, bean.getText3());
        cv.put(COLUMNS.LESSONTERM, bean.getLessonTerm());
        cv.put(COLUMNS.INFOID, bean.getInfoId());
        cv.put(COLUMNS.LESSONNUMBER, bean.getLessonNumber());
        cv.put(COLUMNS.TEXT2, bean.getText2());
        cv.put(COLUMNS.BEGTIME, bean.getBegTime());
        return cv;
    }

    public boolean bulkInsert(List<TableClasstable> datas) {// insert
        SQLiteDatabase db = null;
        try {
            db = mDb;
            // All inserts share one transaction. A false from insert0 returns before
            // setTransactionSuccessful, so endTransaction in the finally block rolls back every
            // row of this call. An empty list commits at once and returns true.
            db.beginTransaction();
            for (int i = 0, nlen = datas.size(); i < nlen; i++) {
                if (!this.insert0(db, datas.get(i))) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (null != db) {
                db.endTransaction();
            }
        }
        return false;
    }

    public boolean bulkUpdate(List<TableClasstable> datas) {
        SQLiteDatabase db = null;
        try {
            db = mDb;
            db.beginTransaction();
            TableClasstable bean;
            // One argument array is reused and refilled with each bean's SID before that bean's
            // update.
            final String[] array = new String[1];
            for (int i = 0, nlen = datas.size(); i < nlen; i++) {
                bean = datas.get(i);
                array[0] = String.valueOf(bean.getSID());
                // An SID that matches no row aborts and rolls back the whole batch. For example, a
                // bean never read from the table keeps SID 0, which no stored row has.
                if (!this.update0(db, bean, "SID=?", array)) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (null != db) {
                db.endTransaction();
            }
        }
        return false;
    }
    /**
     * Column names shared by query, the cursor reads and tranEntity2CV. They must stay equal to
     * the names in createTable.
     */
    public static final class COLUMNS {
        public static final String ENDTIME = "endTime";
        public static final String TEXT1 = "text1";
        public static final String TEXT4 = "text4";
        public static final String TERMNAME = "termName";
        public static final String TEXT3 = "text3";
        public static final String LESSONTERM = "lessonTerm";
        public static final String INFOID = "infoId";
        public static final String LESSONNUMBER = "lessonNumber";
        public static final String SID = "SID";
        public static final String TEXT2 = "text2";
        public static final String BEGTIME = "begTime";
    }
    public boolean bulkDelete(List<TableClasstable> datas) {
        try {
            // SIDs are appended directly as integers rather than bound as arguments. SIDs 3 and 7
            // give SID IN(3, 7 ), and all of them are deleted in one statement.
            final StringBuffer whereSign = new StringBuffer().append(COLUMNS.SID).append(" IN(");
            TableClasstable bean;
            for (int i = 0, nlen = datas.size() - 1; i <= nlen; i++) {
                bean = datas.get(i);
                whereSign.append(bean.getSID()).append(i == nlen ? " )" : ", ");
            }
            return this.delete0(mDb, whereSign.toString(), null);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static final void DELTable(SQLiteDatabase db) {
        // Removes all rows but keeps the table. Because SID is AUTOINCREMENT, SQLite does not
        // reuse old key values, so new rows get SIDs above the previous highest.
        db.execSQL("DELETE from " + TABLENAME + ";");
    }

    static final void dropTable(SQLiteDatabase db) {
        // Dropping the table discards every row; createTable can then build it again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME + ";");
    }

    static final void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing table and its rows as they are. The column order here
        // differs from the SELECT list, which is safe because the cursor is read by column name.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + "(endTime TEXT,text1 TEXT,text4 TEXT,termName TEXT,text3 TEXT,lessonTerm TEXT,infoId TEXT,lessonNumber TEXT,SID INTEGER PRIMARY KEY AUTOINCREMENT,text2 TEXT,begTime TEXT);");
    }

}
