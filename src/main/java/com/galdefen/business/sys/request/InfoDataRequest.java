/*
 * Fetches category data and item data from the business endpoint, logs each reply at debug level
 * and forwards it to a Handler. Both methods wrap a biz object with RequestUtil.RequestProtocol
 * and deliver a Message whose what is the parsed returnCode with the reply in obj, or what 0 with
 * no obj when the result is null.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.network.RequestUtil;

import org.json.JSONObject;

public class InfoDataRequest {

	/**
	 * Sends clsStatus and clsType as the only biz fields, unchecked; a null value leaves that key
	 * out, since JSONObject.put with null removes the mapping.
	 */
	public static void getInfoHeaderData(String clsStatus, String clsType,
			final Handler handler, Context ctx, HttpSetting setting) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("clsStatus", clsStatus);
			biz.put("clsType", clsType);
			JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_BASE_INFO_HEADER, biz);
			HttpRequest.execute(reqJson, "http://api.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject result) {
							Message message = new Message();
							if (result != null) {
								// Logs the full reply text under a fixed tag before dispatch, so
								// large replies appear whole in the debug log.
								Log.d("资讯类别查询", result.toString());
								message.obj = result;
								message.what = Integer.valueOf(result.optString("returnCode"));
								handler.sendMessage(message);
							} else {
								message.what = 0;
								handler.sendMessage(message);
							}
						}
					}, ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a caller-built biz unchanged, so the caller chooses every filter and paging field;
	 * unlike getInfoHeaderData it passes setting on to execute.
	 */
	public static void getInfoListData(JSONObject biz, final Handler handler,
			Context ctx, HttpSetting setting) {
		try {
			JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_BASE_INFO_COMMON, biz);
			HttpRequest.execute(reqJson, "http://api.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject result) {
							Message message = new Message();
							if (result != null) {
								Log.d("资讯详情", result.toString());
								message.obj = result;
								message.what = Integer.valueOf(result.optString("returnCode"));
							} else {
								message.what = 0;
							}
							// Sending after the branch gives exactly one message per reply,
							// whichever branch ran.
							handler.sendMessage(message);
						}
					}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
