package com.galdefen.core.listener;

import org.json.JSONObject;

public interface BruceRequestListener {

	void onComplete(JSONObject result) throws Exception;

	void handleException(Exception e);
}
