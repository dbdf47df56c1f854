/*
 * Holds the server base addresses and servlet paths, the tag names for the parent and child nodes
 * of zip file entries, and a session id string. The session id starts empty and, not being final,
 * can be reassigned at runtime.
 */
package com.galdefen.core;

/**
 * 公共常量类
 * 
 */
public class Common {
    /**
     * COOKIES
     */
    public static String SESSIONID = "";

	/**
	 * tag for father-node for zip file
	 */
	public final static String FILESTAG = "FILES";

	/**
	 * tag for child-node for zip file
	 */
	public final static String FILETAG = "FILE";
	
	
	/** ********************************* server ******************************** */

	/**
	 * server path 服务器地址
	 */
	public final static String COMMON_IP = "http://app.example:8092";
	/**
	 * Each of these path bases is COMMON_IP with a path appended. The file and upload bases hold
	 * the same value.
	 */
	public final static String COMMON_PATH = "http://app.example:8092/whxy";
	public final static String COMMON_PATH_FILE = "http://app.example:8092/whxypic";
	public final static String COMMON_PATH_FILE_UPLOAD = "http://app.example:8092/whxypic";

	/**
	 * servlet for login 用户登陆级更多用户登陆信息
	 */
	public static final String LOGIN_SERVLET = "/sys/loginServlet";

	/**
	 * servlet for all business 包括基本信息、会务管理等
	 */
	public final static String BUSINESS_SERVLET = "/control/BusinessServlet";

	/**
	 * servlet for all business 包括基本信息、会务管理等 文件上传
	 */
	public final static String BUSINESS_SERVLET_FILE = "/sys/UploadFileServlet";
}
