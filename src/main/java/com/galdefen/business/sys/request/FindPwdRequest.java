/*
 * Sends a mobile number and an MD5-hashed password under the DO_BASE_REGIST_VERIFY header and
 * passes the server returnCode to a Handler as an empty message, or 0 when no reply arrives. Both
 * methods share the header and reply handling and differ only in the key that carries the mobile
 * number.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.RequestUtil;
import com.galdefen.core.util.Md5Util;

import org.json.JSONObject;

public class FindPwdRequest {

	/**
	 * Sends the number under userCode; the plain password never enters biz, only its Md5Util.md5
	 * digest.
	 */
	public static  void findPassword(String mobile, String password, final Handler handler, Context ctx) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("userCode", mobile);
			biz.put("password", Md5Util.md5(password));
			JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_BASE_REGIST_VERIFY, biz);
			HttpRequest.execute(reqJson, "http://api.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject result) {
							if (result != null) {
								// The code becomes what directly, so "1" arrives as 1; an empty or
								// non-numeric code throws NumberFormatException and no message is
								// sent.
								handler.sendEmptyMessage(Integer.valueOf(result.optString("returnCode")));
							} else {
								handler.sendEmptyMessage(0);
							}
						}
					}, ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Identical to findPassword except that the number goes under userName.
	 */
	public static void registVerify(String mobile, String password, final Handler handler, Context ctx) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("userName", mobile);
			biz.put("password", Md5Util.md5(password));
			JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_BASE_REGIST_VERIFY, biz);
			HttpRequest.execute(reqJson, "http://api.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject result) {
							if (result != null) {
								handler.sendEmptyMessage(Integer.valueOf(result.optString("returnCode")));
							} else {
								handler.sendEmptyMessage(0);
							}
						}
					}, ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
}
