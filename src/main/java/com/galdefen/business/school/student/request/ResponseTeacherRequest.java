/*
 * Sends roll-call requests to a fixed servlet and hands the replies to a caller's Handler as
 * Message objects. Each call wraps biz with RequestUtil.RequestProtocol under its own service code
 * and passes it to HttpRequest.execute. The listener sets what to the reply's returnCode and obj
 * to the full reply, and uses 0 when there is no usable reply.
 */
package com.galdefen.business.school.student.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.network.RequestUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseTeacherRequest {
	/**
	 * Service codes passed to RequestUtil.RequestProtocol; they select which server operation the
	 * same endpoint performs.
	 */
	public static String DO_GET_RESPONSE_LIST = "sign.main.app";
	public static String DO_SAVE_RESPONSE = "sign.detail.app";
		
	/**
	 * 获取服务器端点名关联数据
	 * @param biz
	 * @param handler
	 * @param ctx
	 * @param hs
	 */
	public static void getResponseListRequest(final JSONObject biz, final Handler handler, Context ctx,
			HttpSetting hs) {
		try {
			JSONObject reqJson = RequestUtil.RequestProtocol(DO_GET_RESPONSE_LIST, biz);
			HttpRequest.execute(
					reqJson,
					"http://www.campus-sign.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject result) {
							Message message = new Message();
							if (result != null) {
								Log.d("学生ID查询结果", result.toString());
								
								JSONArray jsonArray = result.optJSONArray("data");
								// A reply without a "data" array is reported as 0 even when its
								// returnCode means success, and obj then stays null.
								if (jsonArray != null) { 
									message.obj = result;
									message.what = Integer.valueOf(result.optString("returnCode"));
								} else {//数据为空
									message.what = Integer.valueOf(0);
								}
							} else {
								message.what = Integer.valueOf(0);
							}
							handler.sendMessage(message);
						}
					}, ctx, hs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存签到信息
	 * 
	 * @param biz
	 * @param handler
	 * @param ctx
	 * @param hs
	 */
	public static void doSaveResponseRequest(final JSONObject biz,
			final Handler handler, Context ctx, HttpSetting hs) {
		try {
			JSONObject reqJson = RequestUtil.RequestProtocol(DO_SAVE_RESPONSE,
					biz);
			HttpRequest.execute(reqJson,
					"http://www.campus-sign.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject result) {
							Message message = new Message();
							if (result != null) {
								Log.d("保存签到结果", result.toString());
								message.obj = result;
								// The adapter reads 1 here as a successful sign-in and 0 as a
								// failure.
								message.what = Integer.valueOf(result
										.optString("returnCode"));
								handler.sendMessage(message);
							} else {
								// A null result is reported as 0, the same code the adapter treats
								// as a failed sign-in.
								message.what = Integer.valueOf(0);
								handler.sendMessage(message);
							}
						}
					}, ctx, hs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
