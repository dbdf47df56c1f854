package com.galdefen.core.network;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtil {

	public static final String PLAIN = "plain";

	public static JSONObject RequestProtocol(String did, JSONObject biz) {
		JSONObject req = new JSONObject();
		try {
			req.put("did", did).put("biz", biz).put("e", PLAIN);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return req;
	}
}
