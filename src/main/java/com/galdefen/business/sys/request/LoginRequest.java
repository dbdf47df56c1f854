/*
 * Builds a login request from the account fields, posts it to the login servlet and forwards the
 * outcome to the Handler. what is the integer returnCode with the response in obj, or 0 when no
 * response arrives.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.network.RequestUtil;
import com.galdefen.core.util.Md5Util;

import org.json.JSONObject;

/**
 * 
 * 登录请求接口
 *
 */
public class LoginRequest {
	
	/**
	 * 登录请求
	 * @param account
	 * @param password
	 * @param landingType
	 * @param landingImei
	 * @param handler
	 * @param ctx
	 * @param setting
	 */
	public static void doLogin(String account,String password,String landingType,String landingImei,final Handler handler,Context ctx,HttpSetting setting) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("username", account);
			// The password field carries the result of Md5Util.md5(password), not the argument
			// itself.
			biz.put("password", Md5Util.md5(password));
			biz.put("landingType", landingType);
			biz.put("landingImei", landingImei);
			// The envelope is built by hand here, biz plus e set to RequestUtil.PLAIN, instead of
			// through RequestUtil.RequestProtocol as the business calls do. It is sent to
			// loginServlet rather than BusinessServlet.
			JSONObject requestJson = new JSONObject().put("biz", biz).put("e", RequestUtil.PLAIN);
			HttpRequest.execute(requestJson, "http://server.example:8092/app/sys/loginServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject response) {
							
							Message message = new Message();
							if (response != null) {
								Log.d("登录后", response.toString());
								message.obj = response;
								message.what = Integer.valueOf(response.optString("returnCode"));
								handler.sendMessage(message);
							} else {
								Log.d("登录后", "登录失败");	
								message.what = 0;
								handler.sendMessage(message);
							}
						}
					}, ctx,setting);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
