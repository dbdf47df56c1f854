/*
 * Owns the app's local SQLite database: it names the tables, creates every table when the file is
 * first made, and brings version 1 files up to version 2. Callers get a connection only through
 * the static getDatabase, which builds a helper on the application context and caches the writable
 * handle in a static field. onCreate builds the base tables and then runs version1to2, so a new
 * install and an upgraded one end with the same set of tables. onUpgrade replays the version steps
 * from the old version number upward.
 */
package com.galdefen.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 管理数据库
 * 
 */
public class BaseDBHelper extends SQLiteOpenHelper {
	
	/**
	 * Shared handle reused by every getDatabase call. The onCreate and onUpgrade parameters named
	 * db shadow this field, so inside them db is the database being built, not the cached one.
	 */
	private static SQLiteDatabase db;
	
	// 数据库名
    public final static String DATABASE_NAME = "whcx.db";

	// 版本号
	private final static int DATABASE_VERSION = 2;
	
	/**********************  本地数据库 *****************/
    public final static String TABLE_SCHOOL_BASE_INFO ="sch_base_info";
    public final static String TABLE_SCHOOL_BASE_INFOPUB_CLS = "sch_base_info_cls";
    public final static String TABLE_SCHOOL_PRO_INFO = "sch_pro_info";
    public final static String TABLE_SCHOOL_CLASS_ROOM = "sch_class_room";
    public final static String TABLE_SCHOOL_COURSE_LIST = "sch_course_list";
    public final static String TABLE_SCHOOL_RESPONSE = "sch_stu_response";
    public final static String TABLE_NOTIFY_COMMENT = "notify_comment";
    public final static String TABLE_SCHOOL_CONTACT_INFO = "sch_contact_info";
    public final static String TABLE_SCHOOL_LIFE_CONTACT = "sch_life_contact";
    public final static String TABLE_SCHOOL_LIFE_CONTACT_DETAIL = "sch_life_contact_detail";
    public final static String TABLE_SCHOOL_GROUP_INFO = "sch_group_info";
    public final static String TABLE_SCHOOL_WEEK_COURSE_TABLE = "sch_week_course_table";
    public final static String TABLE_SCHOOL_WEEK_COURSE_TABLE_DETAIL = "sch_week_course_table_detail";
    public final static String TABLE_SCHOOL_WEEK_INFO= "sch_week_info";
    public final static String TABLE_SCHOOL_TERM_INFO= "sch_term_info";
    public final static String TABLE_SCHOOL_CLASS_INFO= "sch_class_info";
    public final static String TABLE_SCHOOL_NEWS_INFO = "sch_news_info"; // 活动新闻作业 resource
    /**
     * These last four table names are created only inside version1to2, which both onCreate and
     * onUpgrade reach.
     */
    public final static String TABLE_JWXT_EXAM_INFO = "sch_jw_exam_info"; // 考试信息
    public final static String TABLE_JWXT_SCORE_INFO = "sch_jw_score_info"; // 成绩信息
    public final static String TABLE_NAME_TIME_TABLE = "stu_time_table";
    public final static String TABLE_NAME_CLASS_TABLE = "stu_class_time_table";


	/**
	 * Private, so helpers are built only by getDatabase and no caller holds its own instance.
	 */
	private BaseDBHelper(Context context) {
		super(context,DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	
	public static SQLiteDatabase getDatabase() {
		// The cached handle is reused only while it is still open. If any code has closed it, the
		// else branch builds a fresh helper and reopens the file. For example, first call: db is
		// null, so it opens; after db.close(), isOpen is false, so the next call reopens.
		if(db != null && db.isOpen()){
			return db;
		}else{
			// Uses the application context, so the helper is not tied to any single screen.
			// getWritableDatabase is what triggers onCreate on a new file or onUpgrade when the
			// stored version is below DATABASE_VERSION.
			db = new BaseDBHelper(BaseApplication.getApplication().getApplicationContext()).getWritableDatabase();
			return db;
		}
	}

	/**
	 * Every statement uses "if not exists", so running it on a file that already has some of these
	 * tables adds only the missing ones and leaves existing data alone.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建基本信息表
		db.execSQL("create table if not exists "
				+ TABLE_SCHOOL_BASE_INFO
				+ "("
				+ "SID INTEGER PRIMARY KEY AUTOINCREMENT,INFO_ID INTEGER,"
				+ "INFO_CONTENT TEXT,LAST_UPDATETIME TEXT,INFO_CREATOR TEXT,"
				+ "INFO_FILE TEXT)");
		// 创建专业信息表
		db.execSQL("create table if not exists "
				+ TABLE_SCHOOL_PRO_INFO
				+ "("
				+ "SID INTEGER PRIMARY KEY AUTOINCREMENT,pro_id INTEGER,"
				+ "pro_name TEXT,pro_type INTEGER,pro_content TEXT,pro_dep INTEGER,"
				+ "text1 TEXT,text2 TEXT,text3 TEXT,Text4 TEXT,last_updatetime TEXT)");
		// 创建教室信息表
		db.execSQL("create table if not exists "
				+ TABLE_SCHOOL_CLASS_ROOM
				+ "("
				+ "SID INTEGER PRIMARY KEY AUTOINCREMENT,classroom_id INTEGER,"
				+ "classroom_name TEXT,beacon_id TEXT)");
		// 创建课程信息表
		db.execSQL("create table if not exists "
				+ TABLE_SCHOOL_COURSE_LIST
				+ "("
				+ "SID INTEGER PRIMARY KEY AUTOINCREMENT,course_id INTEGER,"
				+ "course_name TEXT,text1 TEXT,text2 TEXT,text3 TEXT,Text4 TEXT,last_updatetime TEXT)");
		// 创建答到记录表
		db.execSQL("create table if not exists "
				+ TABLE_SCHOOL_RESPONSE
				+ "("
				+ "SID INTEGER PRIMARY KEY AUTOINCREMENT,smId INTEGER,beaconId TEXT,"
				+ "status TEXT,teacherName TEXT,courseName TEXT,className TEXT,roomName TEXT,rmTime TEXT,readStatus TEXT,"
				+ "text1 TEXT,text2 TEXT,text3 TEXT,Text4 TEXT,last_updatetime TEXT)");

		// 消息
		db.execSQL("create table if not exists "
				+ TABLE_NOTIFY_COMMENT
				+ "(SID INTEGER PRIMARY KEY AUTOINCREMENT,comId INTEGER,infoId TEXT,"
				+ "comType TEXT,comUser TEXT,comUsername TEXT,comText TEXT,comTime TEXT,comStatus TEXT,comUserimg TEXT,infoContent TEXT,"
				+ "infoImages TEXT,statusFrom TEXT,infoCreator TEXT,readStatus TEXT,text1 TEXT,text2 TEXT,text3 TEXT,Text4 TEXT,last_updatetime TEXT)");
		// 通讯录
		db.execSQL("create table if not exists "
				+ TABLE_SCHOOL_CONTACT_INFO
				+ "("
				+ "SID INTEGER PRIMARY KEY AUTOINCREMENT,contact_id INTEGER,"
				+ "contact_name TEXT,contact_phone TEXT,contact_mobile TEXT,text1 TEXT,"
				+ "text2 TEXT,text3 TEXT,Text4 TEXT,last_updatetime TEXT)");
		
		// 生活分享信息
		db.execSQL("create table if not exists "
				+ TABLE_SCHOOL_LIFE_CONTACT
				+ "("
				+ "SID INTEGER PRIMARY KEY AUTOINCREMENT,info_id INTEGER,"
				+ "info_type INTEGER,info_title TEXT,info_content TEXT,info_images TEXT,"
				+ "info_creator TEXT,info_status INTEGER,info_time TEXT,info_creator_name TEXT,"
				+ "info_creator_img TEXT,count_com TEXT,count_praise TEXT,text1 TEXT,text2 TEXT,text3 TEXT,Text4 TEXT)");
		
		
		// 生活分享详情
		db.execSQL("create table if not exists "
				+ TABLE_SCHOOL_LIFE_CONTACT_DETAIL
				+ "("
				+ "SID INTEGER PRIMARY KEY AUTOINCREMENT,com_id INTEGER,"
				+ "info_id INTEGER,com_type INTEGER,com_user INTEGER,com_username TEXT,"
				+ "com_text TEXT,com_time TEXT,text1 TEXT,text2 TEXT,text3 TEXT,text4 TEXT,com_status TEXT,com_userimg TEXT)");
		
		// 群组info
		db.execSQL("create table if not exists "
				+ TABLE_SCHOOL_GROUP_INFO
				+ "("
				+ "SID INTEGER PRIMARY KEY AUTOINCREMENT,group_id INTEGER,"
				+ "group_name TEXT,group_remark TEXT,group_creator TEXT,isread TEXT,group_status TEXT,last_updatetime TEXT)");


		// 教学计划
		db.execSQL("create table if not exists "
				+ TABLE_SCHOOL_WEEK_COURSE_TABLE
				+ "("
				+ "SID INTEGER PRIMARY KEY AUTOINCREMENT,ct_id INTEGER,"
				+ "class_id Integer,class_name TEXT,week_start INTEGER,week_end INTEGER,"
				+ "term INTEGER,create_time TEXT,creator INTEGER,text1 TEXT,text2 TEXT,text3 TEXT,text4 TEXT)");

		// 教学详情
		db.execSQL("create table if not exists "
				+ TABLE_SCHOOL_WEEK_COURSE_TABLE_DETAIL
				+ "("
				+ "SID INTEGER PRIMARY KEY AUTOINCREMENT,detail_id INTEGER,"
				+ "ct_id Integer,week_1 TEXT,week_2 TEXT,week_3 TEXT,week_4 TEXT,week_5 TEXT,"
				+ "week_6 TEXT,week_7 TEXT,week_lesson Integer)");
		
		// 课程表日历信息
		db.execSQL("create table if not exists "
				+ TABLE_SCHOOL_WEEK_INFO
				+ "("
				+ "SID INTEGER PRIMARY KEY AUTOINCREMENT,info_id INTEGER,"
				+ "week_number Integer,week_start TEXT,week_end TEXT,week_year TEXT,"
				+ "week_term TEXT,text1 TEXT,text2 TEXT,text3 TEXT,text4 TEXT)");
		
		// 学期信息
		db.execSQL("create table if not exists "
				+ TABLE_SCHOOL_TERM_INFO
				+ "("
				+ "SID INTEGER PRIMARY KEY AUTOINCREMENT,term_id INTEGER,"
				+ "term_start Integer,term_end TEXT,term_name TEXT,"
				+ "term_num TEXT,text1 TEXT,text2 TEXT,text3 TEXT,text4 TEXT)");

		// 班级信息
		db.execSQL("create table if not exists "
				+ TABLE_SCHOOL_CLASS_INFO
				+ "("
				+ "SID INTEGER PRIMARY KEY AUTOINCREMENT,class_id INTEGER,"
				+ "class_name Integer,class_remark TEXT,pro_id INTEGER,create_time TEXT,creator Integer,text1 TEXT,text2 TEXT,text3 TEXT,text4 TEXT)");
		
		// 活动 新闻 作业 表
		db.execSQL("create table if not exists "
				+ TABLE_SCHOOL_NEWS_INFO
				+ "("
				+ "SID INTEGER PRIMARY KEY AUTOINCREMENT,INFO_ID INTEGER,INFO_CLS INTEGER,"
				+ "INFO_TITLE TEXT,INFO_SOURCE TEXT,INFO_ABSTRACT TEXT,"
				+ "INFO_TYPE INTEGER,INFO_CONTENT TEXT,INFO_CREATETIME TEXT,"
				+ "INFO_CREATOR TEXT,INFO_ROLE TEXT,INFO_STATUS INTEGER,"
				+ "INFO_FILE TEXT,TEXT1 TEXT,TEXT2 TEXT,TEXT3 TEXT,TEXT4 TEXT,CLIENT_TYPE TEXT)");
		
		// Category table for published info. Unlike its neighbours, it ends with cls_status and
		// cls_type after the text1 to text4 columns.
		db.execSQL("create table if not exists "
				+ TABLE_SCHOOL_BASE_INFOPUB_CLS
				+ "("
				+ "SID INTEGER PRIMARY KEY AUTOINCREMENT,cls_id INTEGER,"
				+ "cls_name TEXT,cls_remark TEXT,cls_role TEXT,cls_create_time TEXT,"
				+ "cls_creator TEXT,text1 TEXT,text2 TEXT,text3 TEXT,text4 TEXT,cls_status TEXT,cls_type TEXT)");
		
		//---------------------  合并版本数据库-----------------------------//
		version1to2(db);

	}
	
	/**
	 * Holds the tables added in version 2. Because each create is "if not exists", it can run from
	 * both onCreate and onUpgrade, and more than once, without error or data loss.
	 */
	private void version1to2(SQLiteDatabase db){
		try {

			// 考试信息
			db.execSQL("create table if not exists "
					+ TABLE_JWXT_EXAM_INFO
					+ "("
					+ "SID INTEGER PRIMARY KEY AUTOINCREMENT,exam_id INTEGER,exam_course_id TEXT,exam_course_name TEXT,"
					+ "exam_open TEXT,exam_time TEXT,exam_address TEXT,exam_object TEXT,exam_area TEXT,exam_seat TEXT,"
					+ "exam_teacher TEXT,exam_teacher1 TEXT,exam_teacher2 TEXT,exam_teacher3 TEXT,"
					+ "create_time TEXT,creator TEXT,exam_status TEXT,text1 TEXT,text2 TEXT,text3 TEXT,text4 TEXT)");

			// 成绩信息
			db.execSQL("create table if not exists "
					+ TABLE_JWXT_SCORE_INFO
					+ "(SID INTEGER PRIMARY KEY AUTOINCREMENT,score_id INTEGER,score_year TEXT,score_term TEXT,"
					+ "score_course_id TEXT,score_course_name TEXT,score_course_nature TEXT,"
					+ "score_course_home TEXT,score_credit TEXT,score_point TEXT,score_score TEXT,"
					+ "score_aid_flag TEXT,score_makeup_score TEXT,score_repair_score TEXT,"
					+ "score_college TEXT,score_remark TEXT,score_repair_flag TEXT,score_status TEXT,"
					+ "text1 TEXT,text2 TEXT,text3 TEXT,text4 TEXT)");

			// This table's key column is infoId rather than SID, unlike every other table here, so
			// queries by key must use infoId.
			db.execSQL("create table if not exists "
					+ TABLE_NAME_TIME_TABLE
					+ "(infoId INTEGER PRIMARY KEY AUTOINCREMENT,courseName TEXT,courseTime TEXT,courseTeacher TEXT,coursePlace TEXT,lesson TEXT,week TEXT,start INTEGER,end INTEGER,updateTime TEXT,text1 TEXT,text2 TEXT,text3 TEXT,text4 TEXT)");

			db.execSQL("create table if not exists "
					+ TABLE_NAME_CLASS_TABLE
					+ "(SID INTEGER PRIMARY KEY AUTOINCREMENT,infoId TEXT, "
					+ "begTime TEXT,endTime TEXT,lessonNumber TEXT,lessonTerm TEXT,termName TEXT,text1 TEXT,text2 TEXT,text3 TEXT,text4 TEXT)");

		} catch (Exception e) {
			// Any failing statement is caught here, so the tables after it in this block are not
			// created, and onCreate or onUpgrade still finishes normally.
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps from oldVersion through newVersion inclusive, running each version's step.
		// Upgrading 1 to 2 gives i=1, which hits default and does nothing, then i=2, which runs
		// version1to2. A later version needs its own case so the steps run in order.
		for(int i = oldVersion;i<=newVersion;i++){
			switch (i) {
			// Reached on upgrades from 1 to 2. An upgrade where oldVersion is already 2 would also
			// land here, which is harmless because of "if not exists".
			case 2:
				version1to2(db);
				break;
			default:
				break;
			}
		}

	}

}
