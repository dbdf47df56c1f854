/*
 * Reads and writes mailbox questions through the business servlet using two service codes:
 * DO_MAILBOX_TYPE_HEADER for question types and DO_MAILBOX_MSG_INFO for the questions themselves.
 * Reads send optCode 3 and saveQuestion sends optCode 1, with user fields read from UserBaseInfo
 * at call time. Every method posts once and forwards a message to the Handler: what is the integer
 * returnCode and obj the response, or what is 0 with no obj when the response is null.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.network.RequestUtil;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.UserBaseInfo;

import org.json.JSONObject;

/**
 * 信箱请求
 * 
 */
public class MailboxRequest {
	/**
	 * Public and non-final, so any code can reassign these service codes and change what every
	 * later call in this class requests.
	 */
	public static String DO_MAILBOX_TYPE_HEADER = "chairman.questiontype.app";
	public static String DO_MAILBOX_MSG_INFO = "chairman.question.app";

	public static void getTypeData(Context ctx, Handler handler,
			HttpSetting setting) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("optCode", "3");
			// Only optCode is sent. The request goes through the four-argument execute overload,
			// without an HttpSetting.
			JSONObject requestJson = RequestUtil.RequestProtocol(
					DO_MAILBOX_TYPE_HEADER, biz);
			HttpRequest.execute(requestJson, "http://server.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {

						@Override
						public void onComplete(JSONObject response) {

							Message message = new Message();
							if (response != null) {
								message.obj = response;
								// 数据返回成功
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

	public static void getContentData(JSONObject biz, Handler handler,
			Context ctx, HttpSetting setting) {

		// There is no try/catch here, unlike the other methods, so anything thrown while building
		// or sending the request reaches the caller.
		JSONObject requestJson = RequestUtil.RequestProtocol(DO_MAILBOX_MSG_INFO, biz);
		HttpRequest.execute(requestJson, "http://server.example:8092/app/control/BusinessServlet",
				new HttpRequest.RequestListener() {

					@Override
					public void onComplete(JSONObject response) {
						// Message.obtain takes a Message from the shared pool instead of
						// allocating one; the Handler receives it the same way.
						Message msg = Message.obtain();
						if (response != null) {
							msg.obj = response;

							// 数据返回成功
							msg.what = Integer.valueOf(response
									.optString("returnCode"));
							handler.sendMessage(msg);
						} else {
							msg.what = 0;
							handler.sendMessage(msg);
						}
					}
				}, ctx, setting);

	}

	/**
	 * 根据问题类型、关键字获取问题数据
	 * 
	 * @param catId
	 * @param key
	 * @param ctx
	 * @param handler
	 * @param setting
	 */
	public static void getMailContentData(final String catId, final String key,
			Context ctx, final Handler handler, HttpSetting setting) {
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "3");
			// Always requests the first page of 10, passed as strings. Only catId and key vary per
			// call, and both status filters are fixed at 1.
			biz.put("pageNum", "1");// 页数，默认第一页
			biz.put("pageSize", "10");
			biz.put("questionTypeCode", catId);
			biz.put("questionStatus", "1");// 状态
			biz.put("questionAnswerStatus", "1");// 回复状态
			biz.put("keyWords", key);
			// UserBaseInfo.getId() is read when the request is built, so the filter uses whichever
			// user is current at call time.
			biz.put("questionCreatorId", UserBaseInfo.getId());// 用户id
			JSONObject requestJson = RequestUtil.RequestProtocol(DO_MAILBOX_MSG_INFO,
					biz);
			HttpRequest.execute(requestJson, "http://server.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {

						@Override
						public void onComplete(JSONObject response) {
							Message msg = Message.obtain();
							if (response != null) {
								msg.obj = response;
								// 数据返回成功
								msg.what = Integer.valueOf(response
										.optString("returnCode"));
								handler.sendMessage(msg);
							} else {
								msg.what = 0;
								handler.sendMessage(msg);
							}
						}
					}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveQuestion(String type, String content,
			final Handler handler, Context ctx, HttpSetting setting) {
		try {
			Log.d("用户ID", UserBaseInfo.getId()+"");
			JSONObject biz = new JSONObject();
			biz.put("optCode", "1");
			biz.put("questionTypeCode", type);// 问题类型ID
			biz.put("questionCreatorId", UserBaseInfo.getId());// 用户ID
			// TextUtils.isEmpty treats null and zero-length alike. In that case the nickname
			// becomes 游客 plus the stored SP_BASE_PERSON_ID: a stored 42 gives 游客42, and an absent
			// value gives 游客0.
			if(TextUtils.isEmpty(UserBaseInfo.getNickName()))
				biz.put("questionCreatorNickname", "游客" + SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));// 用户昵称
			else
				biz.put("questionCreatorNickname", UserBaseInfo.getNickName());// 用户昵称
			biz.put("questionContent", content);// 问题描述
			biz.put("questionMobile", UserBaseInfo.getTel());// 电话
			JSONObject requestJson = RequestUtil.RequestProtocol(DO_MAILBOX_MSG_INFO,
					biz);
			System.out.println(requestJson.toString());
			HttpRequest.execute(requestJson, "http://server.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {

						@Override
						public void onComplete(JSONObject response) {
							Message msg = Message.obtain();
							if (response != null) {
								Log.d("保存信箱",response.toString());
								msg.obj = response;
								// 数据返回成功
								msg.what = Integer.valueOf(response
										.optString("returnCode"));
								handler.sendMessage(msg);
							} else {
								Log.d("保存信箱","保存失败");
								msg.what = 0;
								handler.sendMessage(msg);
							}
						}
					}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据时间交互问题
	 * 
	 * @param handler
	 * @param ctx
	 * @param setting
	 */
	public static void queryQuestion(
			final Handler handler,Context ctx, HttpSetting setting) {
		try {
			JSONObject biz = new JSONObject();
			// The date is a fixed literal, not derived from any argument or the clock, so every
			// call asks for the same date. This method sends the type service code, not the
			// question one.
			biz.put("questionTypeDate", "2015-04-20");
			biz.put("optCode", "3");
			JSONObject requestJson = RequestUtil.RequestProtocol(
					DO_MAILBOX_TYPE_HEADER, biz);
			HttpRequest.execute(requestJson, "http://server.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {

						@Override
						public void onComplete(JSONObject response) {
							Message msg =Message.obtain();
							if (response != null) {
								msg.obj = response;
								// 数据返回成功
								msg.what = Integer.valueOf(response
										.optString("returnCode"));
								handler.sendMessage(msg);
							} else {
								msg.what = 0;
								handler.sendMessage(msg);
							}
						}
					}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
