/*
 * Submits one feedback entry with category, text, device type, name and phone, and reports the
 * outcome to a Handler as an empty message.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.RequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackRequest {

	public static void sendFeedbackContent(String fdbClz, String fdbContent,
			String devType, String fdbName, String fdbPhone,
			final Handler handler, Context ctx) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("fdbClz", fdbClz);
			biz.put("fdbContent", fdbContent);
			biz.put("devType", devType);
			biz.put("fdbName", fdbName);
			biz.put("fdbPhone", fdbPhone);
			JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_BASE_FEEDBACK, biz);
			HttpRequest.execute(reqJson, "http://api.example:8092/app/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject result) {
							// Only a returnCode of exactly "1" sends 1; a null result, a missing
							// code or any other code such as "2" sends 0, so no parsing of the
							// code can fail here.
							if (result == null
									|| !"1".equals(result
											.optString("returnCode"))) {
								handler.sendEmptyMessage(0);
							} else {
								handler.sendEmptyMessage(1);
							}
						}
					}, ctx);
		} catch (JSONException e) {
			// Only JSONException is caught; it is printed and the handler then receives nothing.
			e.printStackTrace();
		}
	}
}
