package com.galdefen.core.network;

import android.content.Context;

import com.galdefen.core.exception.CustomHttpException;
import com.galdefen.core.listener.BruceRequestListener;

import org.json.JSONObject;

public class BruceHttpRequest {

	public static void execute(JSONObject request, String url, final BruceRequestListener listener, Context ctx,
			HttpSetting setting) {
		HttpRequest.execute(request, url, new HttpRequest.RequestListener() {
			@Override
			public void onComplete(JSONObject response) {
				try {
					if (response == null) {
						throw new CustomHttpException(0, "请检查网络状况");
					}
					listener.onComplete(response);
				} catch (Exception e) {
					listener.handleException(e);
				}
			}
		}, ctx, setting);
	}
}
