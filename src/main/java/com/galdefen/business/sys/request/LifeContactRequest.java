/*
 * Issues the life-contact list, detail, comment, praise and count requests to the business
 * servlet, each as a single post of the caller's biz wrapped by RequestUtil.RequestProtocol.
 * Comment, praise and detail all use Constants.DO_LIFE_CONTACT_DETAIL, so the fields the caller
 * puts in biz decide which operation runs, not the method chosen. Each response is logged and
 * forwarded to the Handler as what = parsed returnCode with the response in obj, or as what 0 with
 * no obj when the response is null.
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

public class LifeContactRequest{

	public static void getLifeContact(JSONObject biz, Handler handler,
			Context ctx, HttpSetting setting) {
		try {
			JSONObject requestJson = RequestUtil.RequestProtocol(
					Constants.DO_LIFE_CONTACT, biz);
			// The caller's setting is forwarded to HttpRequest.execute here and in every method of
			// this class that takes one.
			HttpRequest.execute(requestJson, "http://server.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {

						@Override
						public void onComplete(JSONObject response) {
							// A new Message is created inside each callback, so separate calls
							// never share one.
							Message message = new Message();
							if (response != null) {
								Log.d("获取生活信息", response.toString());
								message.obj = response;
								message.what = Integer.valueOf(response
										.optString("returnCode"));
								handler.sendMessage(message);
							} else {
								message.what = 0;
								handler.sendMessage(message);
							}
						}
					}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void commentLifeContact(JSONObject biz, Handler handler,
			Context ctx, HttpSetting setting) {
		try {
			// Uses the same service code as getLifeContactDetail and praiseLifeContact, so biz
			// must carry whatever marks this as a comment save.
			JSONObject requestJson = RequestUtil.RequestProtocol(Constants.DO_LIFE_CONTACT_DETAIL, biz);
			HttpRequest.execute(requestJson, "http://server.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject response) {
							Message message = new Message();
							if (response != null) {
								Log.d("保存评论",response.toString());
								message.obj = response;
								message.what = Integer.valueOf(response
										.optString("returnCode"));
								handler.sendMessage(message);
							} else {
								message.what = 0;
								handler.sendMessage(message);
							}
						}
					}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes no HttpSetting and calls the four-argument HttpRequest.execute overload, so whatever
	 * that overload applies by default is used.
	 */
	public static void praiseLifeContact(JSONObject biz, Handler handler,
			Context ctx) {
		try {
			JSONObject requestJson = RequestUtil.RequestProtocol(Constants.DO_LIFE_CONTACT_DETAIL, biz);
			HttpRequest.execute(requestJson, "http://server.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject response) {
							Message message = new Message();
							if (response != null) {
								Log.d("保存点赞", response.toString());
								message.obj = response;
								message.what = Integer.valueOf(response
										.optString("returnCode"));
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
	
	public static void getLifeContactDetail(JSONObject biz, Handler handler,
			Context ctx, HttpSetting setting) {
		try {
			JSONObject requestJson = RequestUtil.RequestProtocol(
					Constants.DO_LIFE_CONTACT_DETAIL, biz);
			HttpRequest.execute(requestJson, "http://server.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {

						@Override
						public void onComplete(JSONObject response) {
							Message message = new Message();
							if (response != null) {
								Log.d("根据帖子ID获取评论点赞数据", response.toString());
								message.obj = response;
								// returnCode must parse as a decimal integer. A null response maps
								// to 0, which the Handler cannot tell apart from a returnCode of
								// "0".
								message.what = Integer.valueOf(response
										.optString("returnCode"));
								handler.sendMessage(message);
							} else {
								message.what = 0;
								handler.sendMessage(message);
							}
						}
					}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void getLifeContactComCount(JSONObject biz, Handler handler,
			Context ctx, HttpSetting setting) {
		try {
			// Counts use their own service code, DO_SHARE_LIFE_CONTACTINTER, rather than the
			// detail code.
			JSONObject requestJson = RequestUtil.RequestProtocol(
					Constants.DO_SHARE_LIFE_CONTACTINTER, biz);
			HttpRequest.execute(requestJson, "http://server.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {

						@Override
						public void onComplete(JSONObject response) {
							Message message = new Message();
							if (response != null) {
								Log.d("获取评论和赞数", response.toString());
								message.obj = response;
								message.what = Integer.valueOf(response
										.optString("returnCode"));
								handler.sendMessage(message);
							} else {
								message.what = 0;
								handler.sendMessage(message);
							}
						}
					}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
