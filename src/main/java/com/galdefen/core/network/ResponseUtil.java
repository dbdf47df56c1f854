package com.galdefen.core.network;

import org.json.JSONObject;

public class ResponseUtil {

	public static boolean isSucc(JSONObject response) {
		return response != null && "1".equals(response.optString("returnCode"));
	}
}
