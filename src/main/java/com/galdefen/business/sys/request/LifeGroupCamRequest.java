/*
 * Fetches group data by posting the caller's biz under Constants.DO_GROUPINFO_APP. The result
 * reaches the Handler as what = integer returnCode with obj = response, or as what 0 when the
 * response is null. No HttpSetting is accepted, so the four-argument HttpRequest.execute overload
 * is used.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.RequestUtil;

import org.json.JSONObject;

public class LifeGroupCamRequest {
	public static void getLifeGroupCam(JSONObject biz, Handler handler,
			Context ctx) {
		try {
			JSONObject requestJson = RequestUtil.RequestProtocol(Constants.DO_GROUPINFO_APP, biz);
			HttpRequest.execute(requestJson, "http://server.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {

						@Override
						public void onComplete(JSONObject response) {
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
					}, ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
