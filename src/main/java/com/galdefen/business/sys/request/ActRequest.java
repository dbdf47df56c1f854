/*
 * Sends activity and remark requests to one business endpoint and reports each outcome back to a
 * caller's Handler. Each request method builds a biz JSONObject, wraps it with
 * RequestUtil.RequestProtocol under a header constant, and passes it to HttpRequest.execute with a
 * listener; putUAremarkPic instead uploads files through HttpFileRequest. Listeners turn the reply
 * into a Message whose what is the server returnCode parsed as an integer, or 0 when no result
 * arrives, so callers branch on what and read the JSON from obj. Any exception while the request
 * is built is only printed, and the handler then gets no message.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpFileRequest;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.network.RequestUtil;
import com.galdefen.core.util.UserBaseInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ActRequest {
	/**
	 * Asks for the first page of at most ten activities with a fixed activityStatus of 3, filtered
	 * by the isme flag and keywords, and tags the request with the current user id from
	 * UserBaseInfo. Paging is fixed, so later pages cannot be reached through this method.
	 */
	public static void getActListData(String isme,String keywords,final Handler handler, Context ctx,HttpSetting setting) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("optCode", "3");
			biz.put("pageNum", "1");
			biz.put("pageSize", "10");
			biz.put("isMyself", isme);
			biz.put("activityStatus", "3");
			biz.put("keyWords", keywords);
			biz.put("activityJoinUser",UserBaseInfo.getId());
			final JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_UA_INFO_HEADER, biz);
			HttpRequest.execute(reqJson, "http://api.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject result) {
							Message message = new Message();
							if (result != null) {
								message.obj = result;
								// returnCode must be integer text: an empty or non-numeric value
								// makes Integer.valueOf throw NumberFormatException and no message
								// reaches the handler. A reply of {"returnCode":"1"} gives what 1
								// with the whole reply in obj.
								message.what = Integer.valueOf(result.optString("returnCode"));
								handler.sendMessage(message);
							} else {
								// A null result gives what 0 with obj left null, so a handler
								// seeing 0 cannot assume a reply is attached.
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
	 * Same body as getActNumData but takes an int id and sends it under DO_UA_INFO_HEADER, so the
	 * two reach different operations with the same selectCount flag.
	 */
	public static void getUAContentData(int id,final Handler handler, Context ctx,HttpSetting setting) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("selectCount", "selectCount");
			biz.put("commonActivityId", id);
			biz.put("optCode", "3");
			final JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_UA_INFO_HEADER, biz);
			HttpRequest.execute(reqJson, "http://api.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject result) {
							Message message = new Message();
							if (result != null) {
								message.obj = result;
								message.what = Integer.valueOf(result.optString("returnCode"));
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
	 * Sends the activity id as a string under DO_UA_REMARK_HEADER; the reply is delivered whole in
	 * obj for the caller to read.
	 */
	public static void getActNumData(String id,final Handler handler, Context ctx,HttpSetting setting) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("selectCount", "selectCount");
			biz.put("commonActivityId",id);
			biz.put("optCode", "3");
			final JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_UA_REMARK_HEADER, biz);
			HttpRequest.execute(reqJson, "http://api.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject result) {
							Message message = new Message();
							if (result != null) {
								message.obj = result;
								message.what = Integer.valueOf(result.optString("returnCode"));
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
	 * Requests the first page of up to ten remarks of commonType 1 for the given activity; as in
	 * getActListData, the page is fixed.
	 */
	public static void getRemarkItem(String actid,final Handler handler, Context ctx,HttpSetting setting) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("selectCommon", "selectCommon");
			biz.put("commonType", "1");
			biz.put("commonActivityId",actid);//活动ID
			biz.put("optCode", "3");
			biz.put("pageNum","1");
			biz.put("pageSize","10");
			final JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_UA_REMARK_HEADER, biz);
			HttpRequest.execute(reqJson, "http://api.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject result) {
							Message message = new Message();
							if (result != null) {
								message.obj = result;
								message.what = Integer.valueOf(result.optString("returnCode"));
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
	 * Posts a new remark with the caller's type, text and picture id, credited to the current user
	 * id. No HttpSetting is passed, so execute is called in its form without one.
	 */
	public static void putUARemarkData(String actid,String type,String content,String picid,final Handler handler, Context ctx) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("commonActivityId", actid);
			biz.put("commonType",type);
			biz.put("optCode", "1");
			biz.put("commonContent",content);
			biz.put("comonCreator",UserBaseInfo.getId());
			biz.put("commentImage",picid);
			final JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_UA_REMARK_HEADER, biz);
			HttpRequest.execute(reqJson, "http://api.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject result) {
							Message message = new Message();
							if (result != null) {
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
	 * Uploads the files and reports the stored paths rather than a server code: null or empty
	 * paths give what 0, otherwise what 1 with obj a JSONObject holding the paths under
	 * infoImages.
	 */
	public static void putUAremarkPic(File[] files,final Handler handler, Context ctx) {
		// message and biz are final so the anonymous listener can capture them; both are created
		// once per call and filled only when the upload reports back.
		final Message message = new Message();

		final JSONObject biz = new JSONObject();
		try {
			HttpFileRequest.uploadFile("0", "activity", "infopic", files,
					new HttpFileRequest.FileRequestListener() {
						@Override
						public void onComplete(String paths) {
							if (paths == null || "".equals(paths)) {
								message.what = 0;
								handler.sendMessage(message);
							} else {
								try {
									biz.put("infoImages", paths);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								message.obj = biz;
								message.what = 1;
								handler.sendMessage(message);
							}

						}
					}, ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Sends isjoin as myActivityStatus for the given activity and the current user. Only what is
	 * set on the reply message, so obj is always null here and callers get the returnCode alone.
	 */
	public static void joinAct(String isjoin,String actId,final Handler handler, Context ctx, HttpSetting setting) {	
		try {
			JSONObject biz = new JSONObject();
			biz.put("myActivityStatus", isjoin);
			biz.put("activityId", actId);
			biz.put("optCode", "1");
			biz.put("userId",UserBaseInfo.getId());
			final JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_UA_MYACT_HEADER, biz);
			HttpRequest.execute(reqJson, "http://api.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject result) {
							Message message = new Message();
							if (result != null) {
								message.what = Integer.valueOf(result.optString("returnCode"));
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
