/*
 * Sends information posts to the business servlet and reports each outcome to the caller's
 * Handler. Text posts wrap the caller's biz with RequestUtil.RequestProtocol and post it once.
 * Image posts first upload the files with HttpFileRequest.uploadFile; only when a non-empty path
 * comes back do they write that path into biz and post it. Plain info uses
 * Constants.DO_BASE_INFO_COMMON and the Contact variants use Constants.DO_SHARE_LIFE_CONTACT_APP.
 * Each completed path sends one message: what is the response's returnCode as an integer, or 0
 * when no response or no upload path came back.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpFileRequest;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.network.RequestUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息发布请求
 */
public class InfoPublicRequest {
	
	/**
	 * 调用服务发送文字消息
	 * 
	 * @param biz
	 * @param handler
	 * @param context
	 * @param setting
	 */
	public static void publicTextInfo(JSONObject biz , Handler handler
			, Context context, HttpSetting setting) {

		try {
			// The service code picks the server-side operation, and the fields in biz are passed
			// through exactly as the caller built them.
			JSONObject requestJson = RequestUtil.RequestProtocol(Constants.DO_BASE_INFO_COMMON, biz);
			HttpRequest.execute(requestJson,
					"http://server.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject response) {
							// A null response is reported as what 0 with no obj, so the Handler
							// cannot tell it apart from a server returnCode of "0". Otherwise obj
							// carries the whole response and what the parsed returnCode, which
							// must be a decimal integer string.
							Message message = new Message();
							if (response != null) {
								message.obj = response;
								message.what = Integer.valueOf(response
										.optString("returnCode"));
								handler.sendMessage(message);
							} else {
								message.what = 0;
								handler.sendMessage(message);
							}
						}
					}, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用服务发送图片消息
	 * 
	 * @param biz
	 * @param files
	 * @param handler
	 * @param context
	 * @param setting
	 */
	public static void publicImgInfo(final JSONObject biz, File[] files,
			final Handler handler, final Context context, HttpSetting setting) {
		// One Message is created up front and shared by both nested callbacks; it is final so the
		// anonymous listeners can capture it. The three send branches are exclusive, so a call
		// sends it at most once.
		final Message message = new Message();

		try {

			// The upload must finish before the business request is built, because the returned
			// path becomes part of biz. Both network calls here are given a new
			// HttpSetting(false).
			HttpFileRequest.uploadFile("0", "base", "user", files,
					new HttpFileRequest.FileRequestListener() {
						@Override
						public void onComplete(String pathStr) {
							if (pathStr != null && !"".equals(pathStr)) {

								try {
									// This writes into the caller's own biz, so it still holds the
									// infoFile key afterwards. A JSONException is only printed,
									// and the request is still sent.
									biz.put("infoFile", pathStr);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								JSONObject jo = RequestUtil.RequestProtocol(Constants.DO_BASE_INFO_COMMON, biz);
								HttpRequest.execute(jo,
										"http://server.example:8092/app/control/BusinessServlet",
										new HttpRequest.RequestListener() {
											@Override
											public void onComplete(
													JSONObject response) {
												if (response != null) {
													message.obj = response;
													message.what = Integer
															.valueOf(response
																	.optString("returnCode"));
													handler.sendMessage(message);
												} else {
													message.what = 0;
													handler.sendMessage(message);
												}
											}
										}, context, new HttpSetting(false));

							} else {
								// A null or empty upload path skips the business request entirely
								// and reports what 0.
								message.what = 0;
								handler.sendMessage(message);
							}
						}

					}, context, new HttpSetting(false));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	public static void publicTextInfoContact(JSONObject biz, Handler handler,
			Context ctx, HttpSetting setting) {
		try {
			JSONObject requestJson = RequestUtil.RequestProtocol(Constants.DO_SHARE_LIFE_CONTACT_APP,
					biz);
			HttpRequest.execute(requestJson, "http://server.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject response) {
							Message message = new Message();
							if (response != null) {
								// Logs the response under a tag specific to this call; the message
								// sent to the Handler is built the same way as in publicTextInfo.
								Log.d("生活文字信息发表", response.toString());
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

	public static void publicImgInfoContact(JSONObject biz, File[] files,
			Handler handler, Context ctx, HttpSetting setting) {
		Message message = new Message();
		try {
			// Follows the same upload-then-post order as publicImgInfo, but the path goes into
			// infoImages and the upload's third argument differs. Here too, one Message is shared
			// by both callbacks.
			HttpFileRequest.uploadFile("0", "base", "testInfo", files,
					new HttpFileRequest.FileRequestListener() {
						@Override
						public void onComplete(
								String pathStr) {
							if (pathStr != null && !"".equals(pathStr)) {
								try {
									biz.put("infoImages",
											pathStr);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								JSONObject requestJson = RequestUtil
										.RequestProtocol(
												Constants.DO_SHARE_LIFE_CONTACT_APP,
												biz);
								HttpRequest.execute(requestJson,
										"http://server.example:8092/app/control/BusinessServlet",
										new HttpRequest.RequestListener() {
											@Override
											public void onComplete(
													JSONObject response) {
												if (response != null) {
													Log.d("生活图片信息发布",
															response.toString());
													message.obj = response;
													message.what = Integer
															.valueOf(response
																	.optString("returnCode"));
													handler.sendMessage(message);
												} else {
													message.what = 0;
													handler.sendMessage(message);
												}
											}
										}, ctx, new HttpSetting(false));
							} else {
								message.what = 0;
								handler.sendMessage(message);
							}
						}
					}, ctx, new HttpSetting(false));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
