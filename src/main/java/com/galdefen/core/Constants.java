/*
 * Holds the string constants shared across the app. Keys with the SP_ prefix name saved values, as
 * BaseActivity.checklogin reads SP_ISLOGIN. Keys with the DO_ prefix are request identifiers, and
 * the last two belong to WeChat setup. Some request ids share a value: DO_LIFE_CONTACT and
 * DO_SHARE_LIFE_CONTACT_APP are both share.lifecontact.app, and DO_LIFE_CONTACT_DETAIL and
 * DO_ALL_NOTIFY_COMMENT are both share.lifecontactdetail.app.
 */
package com.galdefen.core;

/**
 * Loading this class reads BaseApplication.version once to build the guide-version key. Each app
 * version therefore uses a different key, and a value saved under an older version is not found
 * after an update.
 */
public class Constants {

    /**
     * Final, unlike almost all fields below. Those are plain public static fields that any class
     * can reassign at runtime.
     */
    public static final String SP_NAME = "SP_NAME";
    // 登陆返回的信息
    public static String SP_LOGIN_EMPLOYEEID = "employeeId";
    public static String SP_LOGIN_COMPANYID = "companyId";
    public static String SP_LOGIN_EMPLOYEEMOBILE = "employeeMobile";
    public static String SP_LOGIN_COMPANYNAME = "companyName";
    public static String SP_LOGIN_ACCOUNT = "loginAccount";
    public static String SP_LOGIN_UUIDTOKEN = "UUIDTOKEN";

    //用户当前版本的游客模式版本号
    public static String SP_BASE_SYS_GUIDE_VERSION = "sp_base_sys_guide_ver_" + BaseApplication.version;
    // 个人信息中是否打开推送消息
    public static String SP_BASE_SYS_SETTING_PUSH = "base_sys_setting_push";
    // 个人信息中是否打开省流量模式
    public static String SP_BASE_SYS_SETTING_IMAGE_OFF = "base_sys_setting_image_off";
    //字体大小
    public static String SP_BASE_SYS_SETTING_FONT_SIZE = "base_sys_setting_font_size";
    // 是否登陆
    public static String SP_ISLOGIN = "sp_isLogin";

    // 个人基本信息
    public static String SP_BASE_PERSON_NAME = "person_name";
    public static String SP_BASE_PERSON_NICK = "person_nick";
    public static String SP_BASE_PERSON_GENDER = "person_gender";
    public static String SP_BASE_PERSON_TYPE = "person_type";
    public static String SP_BASE_PERSON_ID = "person_id";
    public static String SP_BASE_PERSON_NUMBER = "person_number";
    public static String SP_BASE_USER_PIC = "userPicture";
    public static String SP_BASE_PRO_NAME = "pro_name";
    public static String SP_BASE_PRO_ID = "pro_id";
    public static String SP_BASE_GRADE_NAME = "grade_name";
    public static String SP_BASE_CLASS_NAME = "class_name";
    public static String SP_BASE_CLASS_ID = "class_id";
    public static String SP_OPEN_COMMENT = "open_comment";
    // 手机号码
    public static String SP_BASE_PERSON_MOBILE = "person_mobile";
    // 家长信息
    public static String SP_BASE_PERSON_CHILD_ID = "person_child_id";
    public static String SP_BASE_PERSON_CHILD_CLASS_ID = "person_child_class_id";
    public static String SP_BASE_PERSON_CHILD_NAME = "person_child_name";
    /**
     * The saved key is spelled "person_child_bumber". Changing the string would stop earlier saved
     * values from being found.
     */
    public static String SP_BASE_PERSON_CHILD_NUMBER = "person_child_bumber";
    public static String SP_BASE_PERSON_RELATIONSHIP = "person_relationship";
    public static String SP_BASE_PARENT_STATUS = "parent_status";

    // 用户教务系统的用户名和密码信息
    public static String SP_JWXT_USERNAME = "jwxt_username";
    public static String SP_JWXT_PASSWORD = "jwxt_password";
    /**
     * Separate from SP_ISLOGIN. checklogin in BaseActivity reads only SP_ISLOGIN, so this flag has
     * no effect on it.
     */
    public static String SP_JWXT_ISLOGIN = "jwxt_is_login";

    //********************************* 以下为请求的did标识*********************************************//

    //版本升级与反馈
    public static String DO_BASE_UPDATE = "base.version";
    /**
     * Choose these by value rather than by name. DO_BASE_REGIST_APPLY sends base.registverify,
     * while DO_BASE_REGIST_VERIFY sends base.regist.
     */
    public static String DO_BASE_FEEDBACK = "base.feedback";
    //申请开通和注册验证
    public static String DO_BASE_REGIST_APPLY = "base.registverify";
    public static String DO_BASE_REGIST_VERIFY = "base.regist";
    // 修改密码
    public static String DO_BASE_UPDATE_PWD = "base.updatepassword";
    // 获取消息的一级标题
    public static String DO_BASE_INFO_HEADER = "base.infopub.cls.list";
    // 获取消息的二级内容
    public static String DO_BASE_INFO_COMMON = "base.infopub.app";
    // 找回密码
    public static String DO_BASE_FIND_PASSWORD = "base_find_password";
    //获取用户相关信息
    public static String DO_BASE_USER_WEB = "base.user.web";
    //专业信息
    public static String DO_COURSE_PRO = "course.proinfo.app";
    // 通讯录
    public static String DO_CONTACT_INFO = "share.contactinfo.app";
    // 生活圈列表
    public static String DO_LIFE_CONTACT = "share.lifecontact.app";
    // 生活圈 活动详情
    public static String DO_LIFE_CONTACT_DETAIL = "share.lifecontactdetail.app";
    // 教学安排
    public static String DO_COURSE_COURSE_TABLE_INFO = "course.coursetableinfo.web";
    // 课程表日历信息
    public static String DO_COURSE_WEEK_INFO_INTER= "course.weekinfointer.web";
    // 获取考试信息
    public static String DO_EXAM_INFO_APP = "exam.info.app";
    // 获取考试结果
    public static String DO_EXAM_RESULT_APP = "exam.result.app";
    // 获取学期接口
    public static String DO_COURSE_TERM_APP = "course.term.app";
    //添加班级接口
    public static String DO_COURSE_CLASS_INFO_APP = "course.classinfo.app";
    // 发布生活圈信息
    public static String DO_SHARE_LIFE_CONTACT_APP = "share.lifecontact.app";
    // 发布生活圈评论信息
    public static String DO_SHARE_LIFE_CONTACTINTER = "share.lifecontactinter.web";
    // 群组接口
    public static String DO_GROUPINFO_APP = "share.groupinfo.app";
    // 素材词汇接口
    public static String DO_COURSE_PHRASE_APP = "course.phrase.app";
    //统计信息接口
    public static String DO_SETTING_OPEN_APP = "setting.open.app";

    //获取菁英管理发言情况 一级标题 ua = user activity
    public static String DO_UA_INFO_HEADER = "chairman.activity.app";
    //获取菁英管理发言情况 评论信息 
    public static String DO_UA_REMARK_HEADER = "chairman.activitycommon.app";
    //菁英管理我的发言记录
    public static String DO_UA_MYACT_HEADER = "chairman.myactivity.app";
    
    //获取所有课程信息
    public static String DO_ALL_COURSE_LIST = "course.courseinfo.web";
    // 教室接口
    public static String DO_ALL_CLASS_ROOM = "school.room.app";
    // 消息评论接口
    public static String DO_ALL_NOTIFY_COMMENT = "share.lifecontactdetail.app";

	// 以下为微信开发

	// 应用ID：微信开放平台注册该app时分配
	public static final String APP_ID = "WECHAT_APP_ID";

	public static final long SIGN_TIME = 10L;
}
