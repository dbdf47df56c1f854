/*
 * Logs in to the academic-affairs (教务系统) server and pulls exams, scores, timetables and class data
 * into local DAOs. Each do* method builds a biz JSON body, wraps it with
 * RequestUtil.RequestProtocol under a service code, and sends it through BruceHttpRequest with a
 * listener. On success, the listener turns the data array into beans with the matching parseJson2*
 * helper, saves them through the matching DAO, and then calls the caller's ResponseHandler. On
 * failure it throws CustomHttpException out of onComplete. Every sync except doClassSync reuses
 * the username and password stored in SPUtil, not values passed in.
 */
package com.galdefen.business.school.jwxt.request;

import android.content.Context;

import com.galdefen.business.school.jwxt.dao.ExamStudentDao;
import com.galdefen.business.school.jwxt.dao.ExamTeacherDao;
import com.galdefen.business.school.jwxt.dao.ScoreInfoDao;
import com.galdefen.business.school.jwxt.dao.StudentTimeTableDao;
import com.galdefen.business.school.jwxt.dao.TableClassDao;
import com.galdefen.business.school.jwxt.domain.ExamStudentInfo;
import com.galdefen.business.school.jwxt.domain.ExamTeacherInfo;
import com.galdefen.business.school.jwxt.domain.ScoreInfo;
import com.galdefen.business.school.jwxt.domain.StudentTimeTableBean;
import com.galdefen.business.school.jwxt.domain.TableClasstable;
import com.galdefen.core.Constants;
import com.galdefen.core.exception.CustomHttpException;
import com.galdefen.core.listener.BruceRequestListener;
import com.galdefen.core.listener.ResponseHandler;
import com.galdefen.core.network.BruceHttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.network.RequestUtil;
import com.galdefen.core.network.ResponseUtil;
import com.galdefen.core.util.JsonHelper;
import com.galdefen.core.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JWXTRequest {
	/**
	 * Service code shared by login and the exam, score and timetable requests; the type field in
	 * the body picks which one. It is not final, so reassigning it changes every later request.
	 */
	public static String DO_JWXT_SYNC = "getcourse.courseinfo.web";
	/**
	 * Separate service code used only by doClassSync, whose body carries no login fields.
	 */
	public static String DO_CLASS_SYNC = "course.weekless.web";  //课程表

	/**
	 * Reads each array element as a string with optString and parses it into one bean through
	 * JsonHelper, keeping the server's order. The array must be non-null because array.length() is
	 * called on it directly. An empty array gives an empty list. The parsers below work the same
	 * way for their own bean types.
	 */
	public static List<ExamTeacherInfo> parseJson2ExamTeacherInfo(JSONArray array) {
		List<ExamTeacherInfo> list = new ArrayList<ExamTeacherInfo>();
		for (int i = 0; i < array.length(); i++) {
			ExamTeacherInfo bean = JsonHelper.parseJson(array.optString(i), ExamTeacherInfo.class);
			list.add(bean);
		}
		return list;
	}

	public static List<ExamStudentInfo> parseJson2ExamStudentInfo(JSONArray array) {
		List<ExamStudentInfo> list = new ArrayList<ExamStudentInfo>();
		for (int i = 0; i < array.length(); i++) {
			ExamStudentInfo bean = JsonHelper.parseJson(array.optString(i), ExamStudentInfo.class);
			list.add(bean);
		}
		return list;
	}
	
	public static List<ScoreInfo> parseJson2ScoreInfo(JSONArray array) {
		List<ScoreInfo> list = new ArrayList<ScoreInfo>();
		for (int i = 0; i < array.length(); i++) {
			ScoreInfo bean = JsonHelper.parseJson(array.optString(i), ScoreInfo.class);
			list.add(bean);
		}
		return list;
	}
	
	/**
	 * Used by doTableSync; its beans go to the static StudentTimeTableDao method rather than a DAO
	 * instance.
	 */
	public static List<StudentTimeTableBean> parseJson2TableInfo(JSONArray array) {
		List<StudentTimeTableBean> list = new ArrayList<StudentTimeTableBean>();
		for (int i = 0; i < array.length(); i++) {
			StudentTimeTableBean bean = JsonHelper.parseJson(array.optString(i), StudentTimeTableBean.class);
			list.add(bean);
		}
		return list;
	}
	
	/**
	 * Used by doClassSync for the class-list response.
	 */
	public static List<TableClasstable> parseJson2ClassTableInfo(JSONArray array) {
		List<TableClasstable> list = new ArrayList<TableClasstable>();
		for (int i = 0; i < array.length(); i++) {
			TableClasstable bean = JsonHelper.parseJson(array.optString(i), TableClasstable.class);
			list.add(bean);
		}
		return list;
	}
	
	/********************** 教务系统 ************************/
	public static void dologin(String username,String pwd,String role, final ResponseHandler handler, Context ctx,HttpSetting setting) {
		// Only checks the given credentials. Nothing here stores them, yet the sync methods later
		// read credentials from SPUtil.
		try {
			JSONObject biz = new JSONObject();
			biz.put("username", username);
			biz.put("password", pwd);
			biz.put("role", role);//角色 role=1  是学生 役role=2 是老师
			biz.put("type", "4");//type=1是课表；type = 2表示考试成绩  type=3   考试信息 type=4 用户登录验证
			JSONObject reqJson = RequestUtil.RequestProtocol(DO_JWXT_SYNC, biz);
			BruceHttpRequest.execute(reqJson, "http://app-server.example:8092/campus/control/BusinessServlet", new BruceRequestListener() {

				@Override
				public void onComplete(JSONObject result) throws Exception {
					// On success the handler gets an empty string, so the caller learns only that
					// login passed.
					if (ResponseUtil.isSucc(result)) {
						// 登录成功
						handler.handleResponse("");
					} else {
						// A returnCode of 102 with no data field gets a fixed message. Any other
						// failure, including 102 with data, uses the server's data field as the
						// message: returnCode 103 with data "x" throws CustomHttpException(10004,
						// "x").
						if (result.optString("returnCode").equals("102") && !result.has("data")) {
							throw new CustomHttpException(10004, "登录失败");
						} else {
							throw new CustomHttpException(10004, result.optString("data"));
						}
					}
				}

				@Override
				public void handleException(Exception e) {
					handler.handleException(e);
				}
			}, ctx, setting);
		} catch (Exception e) {
			// Only exceptions raised while building the body or starting the request land here.
			// They are printed and the handler is never called, so the caller gets no callback at
			// all.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Fetches teacher exam data with role fixed to 2 and type 3. The credentials come from SPUtil,
	 * so they must be stored before this is called.
	 */
	public static void doTeacherSync( final ResponseHandler handler, Context ctx,HttpSetting setting) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("username", SPUtil.getString(Constants.SP_JWXT_USERNAME));
			biz.put("password", SPUtil.getString(Constants.SP_JWXT_PASSWORD));
			biz.put("role", "2");//角色 role=1  是学生 役role=2 是老师
			biz.put("type", "3");
			JSONObject reqJson = RequestUtil.RequestProtocol(DO_JWXT_SYNC, biz);
			BruceHttpRequest.execute(reqJson, "http://app-server.example:8092/campus/control/BusinessServlet", new BruceRequestListener() {
				@Override
				public void onComplete(JSONObject result) throws Exception {
					// A new DAO is made for each response. syncBean saves the parsed list, then
					// queryToList rereads the stored rows, so the handler gets what the database
					// now holds rather than the raw parse.
					ExamTeacherDao examDao = new ExamTeacherDao();
					if (ResponseUtil.isSucc(result)) {
						List<ExamTeacherInfo> exams = parseJson2ExamTeacherInfo(result.optJSONArray("data"));
						examDao.syncBean(exams);

						List<ExamTeacherInfo> list = examDao.queryToList();
						handler.handleResponse(list);
					} else {
						// Unlike dologin, returnCode 102 always gives the fixed message, and every
						// other failure takes its text from msg, not data.
						if (result.optString("returnCode").equals("102")) {
							throw new CustomHttpException(10004, "登录失败");
						} else {
							throw new CustomHttpException(10004, result.optString("msg"));
						}
					}
				}

				@Override
				public void handleException(Exception e) {
					handler.handleException(e);
				}
			}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as doTeacherSync but with role 1, so the rows go to ExamStudentDao as
	 * ExamStudentInfo beans.
	 */
	public static void doStudentSync( final ResponseHandler handler, Context ctx,HttpSetting setting) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("username", SPUtil.getString(Constants.SP_JWXT_USERNAME));
			biz.put("password", SPUtil.getString(Constants.SP_JWXT_PASSWORD));
			biz.put("role", "1");//角色 role=1  是学生 役role=2 是老师
			biz.put("type", "3");
			JSONObject reqJson = RequestUtil.RequestProtocol(DO_JWXT_SYNC, biz);
			BruceHttpRequest.execute(reqJson, "http://app-server.example:8092/campus/control/BusinessServlet", new BruceRequestListener() {
				@Override
				public void onComplete(JSONObject result) throws Exception {
					ExamStudentDao examDao = new ExamStudentDao();
					if (ResponseUtil.isSucc(result)) {
						List<ExamStudentInfo> exams = parseJson2ExamStudentInfo(result.optJSONArray("data"));
						examDao.syncBean(exams);

						List<ExamStudentInfo> list = examDao.queryToList();
						handler.handleResponse(list);
					} else {
						if (result.optString("returnCode").equals("102")) {
							throw new CustomHttpException(10004, "登录失败");
						} else {
							throw new CustomHttpException(10004, result.optString("msg"));
						}
					}
				}

				@Override
				public void handleException(Exception e) {
					handler.handleException(e);
				}
			}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Score sync always sends role 1 with type 2; no teacher variant exists here.
	 */
	public static void doScoreSync( final ResponseHandler handler, Context ctx,HttpSetting setting) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("username", SPUtil.getString(Constants.SP_JWXT_USERNAME));
			biz.put("password", SPUtil.getString(Constants.SP_JWXT_PASSWORD));
			biz.put("role", "1");//角色 role=1  是学生 役role=2 是老师
			biz.put("type", "2");
			JSONObject reqJson = RequestUtil.RequestProtocol(DO_JWXT_SYNC, biz);
			BruceHttpRequest.execute(reqJson, "http://app-server.example:8092/campus/control/BusinessServlet", new BruceRequestListener() {
				@Override
				public void onComplete(JSONObject result) throws Exception {
					ScoreInfoDao scoreDao = new ScoreInfoDao();
					if (ResponseUtil.isSucc(result)) {
						List<ScoreInfo> scores = parseJson2ScoreInfo(result.optJSONArray("data"));
						scoreDao.syncBean(scores);

						List<ScoreInfo> list = scoreDao.queryToList();
						handler.handleResponse(list);
					} else {
						if (result.optString("returnCode").equals("102")) {
							throw new CustomHttpException(10004, "登录失败");
						} else {
							throw new CustomHttpException(10004, result.optString("msg"));
						}
					}
				}

				@Override
				public void handleException(Exception e) {
					handler.handleException(e);
				}
			}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Timetable sync takes role from the caller, unlike the exam and score calls.
	 */
	public static void doTableSync( String role,final ResponseHandler handler, Context ctx,HttpSetting setting) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("username", SPUtil.getString(Constants.SP_JWXT_USERNAME));
			biz.put("password", SPUtil.getString(Constants.SP_JWXT_PASSWORD));
			biz.put("role", role);//角色 role=1  是学生 役role=2 是老师
			biz.put("type", "1");
			JSONObject reqJson = RequestUtil.RequestProtocol(DO_JWXT_SYNC, biz);
			BruceHttpRequest.execute(reqJson, "http://app-server.example:8092/campus/control/BusinessServlet", new BruceRequestListener() {
				@Override
				public void onComplete(JSONObject result) throws Exception {
					if (ResponseUtil.isSucc(result)) {
						List<StudentTimeTableBean> classs = parseJson2TableInfo(result.optJSONArray("data"));
						// Saves through the static StudentTimeTableDao.insertTimeTableData. Unlike
						// the exam syncs, it passes the raw result JSON to the handler instead of
						// a reread list.
						StudentTimeTableDao.insertTimeTableData(classs);
						handler.handleResponse(result);
					} else {
						if (result.optString("returnCode").equals("102")) {
							throw new CustomHttpException(10004, "登录失败");
						} else {
							throw new CustomHttpException(10004, result.optString("msg"));
						}
					}
				}

				@Override
				public void handleException(Exception e) {
					handler.handleException(e);
				}
			}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches the class list under DO_CLASS_SYNC with a fixed select/optCode body and no
	 * credentials.
	 */
	public static void doClassSync(  final ResponseHandler handler, Context ctx,HttpSetting setting) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("select", "All");
			biz.put("optCode", "3");
			JSONObject reqJson = RequestUtil.RequestProtocol(DO_CLASS_SYNC, biz);
			BruceHttpRequest.execute(reqJson, "http://app-server.example:8092/campus/control/BusinessServlet", new BruceRequestListener() {
				@Override
				public void onComplete(JSONObject result) throws Exception {
					TableClassDao classDao = new TableClassDao();
					if (ResponseUtil.isSucc(result)) {
						List<TableClasstable> classs = parseJson2ClassTableInfo(result.optJSONArray("data"));
						// After TableClassDao.syncBean stores the classes, the handler again gets
						// the whole result object.
						classDao.syncBean(classs);

						handler.handleResponse(result);
					} else {
						if (result.optString("returnCode").equals("102")) {
							throw new CustomHttpException(10004, "登录失败");
						} else {
							throw new CustomHttpException(10004, result.optString("msg"));
						}
					}
				}

				@Override
				public void handleException(Exception e) {
					handler.handleException(e);
				}
			}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*************************************end 教务系统///////////////////////////////////////////**/
	
	
}
