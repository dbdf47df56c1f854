/*
 * Sends three roll-call requests to the business servlet and reports each reply to the caller's
 * Handler. Each method wraps the body with RequestUtil.RequestProtocol under a service name and
 * passes it to HttpRequest.execute. In the listener it posts a Message whose obj is the reply and
 * whose what is the reply's returnCode parsed as an integer, or 0 when the reply is unusable.
 * Errors while building or starting a request are only printed, so the Handler then gets no
 * message.
 */
package com.galdefen.business.school.teacher.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.network.RequestUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点名接口
 *
 * 
 * 
 */
public class CallTheStudentRequest {
	public static String DO_CALL_STUDENT_CREATE = "sign.main.app";
	public static String DO_GET_DETAIL = "sign.detail.app";
	/**
	 * Holds the same service name as DO_CALL_STUDENT_CREATE.
	 */
	public static String DO_GET_CALL_LIST_BY_TEACHER = "sign.main.app";  // 老师通过ID查询点名列表

	/**
	 * 创建点名列表，即点名
	 * @param body 	点名
	 * @param mHandler
	 * @param context
	 * @param configMap
	 */
	public static void createCallRequest(JSONObject body,final Handler mHandler,Context context,HttpSetting configMap ) {
			
		JSONObject requestJson;
		try {
			requestJson = RequestUtil.RequestProtocol(DO_CALL_STUDENT_CREATE, body);
			HttpRequest.execute(requestJson, "http://api.example:8092/whxy/control/BusinessServlet", new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject result) {
							Message msg = new Message();
							if (result != null) {
								Log.d("创建点名",result.toString());
								msg.obj = result;
								msg.what = Integer.valueOf(result.optString("returnCode"));
								mHandler.sendMessage(msg);
							}else{
								// A what of 0 tells the Handler that no reply arrived; obj stays
								// unset.
								msg.what = 0;
								mHandler.sendMessage(msg);
							}
						}
					}, context, configMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取到点名结果后，执行此方法，即获取所有学生的点名结果
	 * 
	 * @param body  
	 * @param mHandler
	 * @param context
	 * @param configMap
	 */
	public static void getCallResultRequest(JSONObject body,
			final Handler mHandler, Context context, HttpSetting configMap) {

		JSONObject requestJson;
		try {
			// DO_GET_DETAIL selects the per-student result query instead of the create or list
			// service name.
			requestJson = RequestUtil.RequestProtocol(DO_GET_DETAIL, body);
			HttpRequest.execute(requestJson, "http://api.example:8092/whxy/control/BusinessServlet", new HttpRequest.RequestListener() {
				@Override
				public void onComplete(JSONObject result) {
					Message msg = new Message();
					if (result != null) {
						Log.d("点名详细结果",result.toString());
						JSONArray jsonArray = result.optJSONArray("data");
						// A reply without a data array is reported as what 0 even when it carries
						// a returnCode; with one, what is the returnCode, so "1" gives 1.
						if (jsonArray!=null) {
							msg.obj = result;
							msg.what = Integer.valueOf(result.optString("returnCode"));
							mHandler.sendMessage(msg);
						} else{
							msg.what = 0;
							mHandler.sendMessage(msg);
						}
						
					}
				}
			}, context, configMap);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * 老师通过 用户名id查询点名列表
	 * @param body
	 * @param mHandler
	 * @param context
	 * @param configMap
	 */
	public static void getCallListRequest(JSONObject body,
			final Handler mHandler, Context context, HttpSetting configMap) {

		JSONObject requestJson;
		try {
			requestJson = RequestUtil.RequestProtocol(DO_GET_CALL_LIST_BY_TEACHER, body);
			HttpRequest.execute(requestJson, "http://api.example:8092/whxy/control/BusinessServlet", new HttpRequest.RequestListener() {
				@Override
				public void onComplete(JSONObject result) {
					Message msg = new Message();
					if (result != null) {
						Log.d("老师ID查询点名列表",result.toString());
						JSONArray jsonArray = result.optJSONArray("data");
						// Same rule as the detail request: only a reply with a data array passes
						// its returnCode on, otherwise what is 0.
						if (jsonArray!=null) {
							msg.obj = result;
							msg.what = Integer.valueOf(result.optString("returnCode"));
							mHandler.sendMessage(msg);
						} else{
							msg.what = 0;
							mHandler.sendMessage(msg);
						}
						
					}
				}
			}, context, configMap);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
