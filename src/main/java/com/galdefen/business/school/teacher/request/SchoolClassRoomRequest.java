/*
 * Queries the classroom locations through the shared request protocol and hands the reply to the
 * caller's Handler. The listener puts the whole reply in msg.obj and its returnCode, parsed as an
 * integer, in msg.what. A null reply is sent as what 0, and any error while starting the request
 * is only printed.
 */
package com.galdefen.business.school.teacher.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.network.RequestUtil;

import org.json.JSONObject;

/**
 * 教室地点查询
 *
 * 
 * 
 */
public class SchoolClassRoomRequest {
	/**
	 * 教室地点查询  
	 */
	public static void getSchoolClassRoomList(JSONObject body,final Handler mHandler,Context context,HttpSetting configMap ) {

		JSONObject requestJson;
		try {
			requestJson = RequestUtil.RequestProtocol(Constants.DO_ALL_CLASS_ROOM, body);
			HttpRequest.execute(requestJson, "http://api.example:8092/whxy/control/BusinessServlet", new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject result) {
							Message msg = new Message();
							if (result != null) {
								Log.d("上课地点",result.toString());
								msg.obj = result;
								// returnCode must be numeric text for Integer.valueOf to parse it.
								msg.what = Integer.valueOf(result.optString("returnCode"));
								mHandler.sendMessage(msg);
								
							}else{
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
