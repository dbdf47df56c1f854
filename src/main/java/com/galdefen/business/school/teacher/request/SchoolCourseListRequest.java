/*
 * Queries the course list and reports the reply to the caller's Handler in the same shape as the
 * other requests: obj holds the reply, and what holds its returnCode as an integer, or 0 when no
 * reply came back. Nothing is logged on success, and a failure while building or starting the
 * request is only printed.
 */
package com.galdefen.business.school.teacher.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.network.RequestUtil;

import org.json.JSONObject;

/**
 * 课程列表查询
 *
 */
public class SchoolCourseListRequest {

	public static void getSchoolCourseList(JSONObject body,final Handler mHandler,Context context,HttpSetting configMap ) {

		JSONObject requestJson;
		try {
			requestJson = RequestUtil.RequestProtocol(Constants.DO_ALL_COURSE_LIST, body);
			HttpRequest.execute(requestJson, "http://api.example:8092/whxy/control/BusinessServlet", new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject result) {
							Message msg = new Message();
							if (result != null) {
								msg.obj = result;
								msg.what = Integer.valueOf(result.optString("returnCode"));
								mHandler.sendMessage(msg);
								
							}else{
								// A what of 0 marks a null reply; the Handler receives no obj
								// then.
								msg.what = 0;
								mHandler.sendMessage(msg);
							}
						}
					}, context, configMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
