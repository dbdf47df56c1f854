/*
 * Asks the server for update information: biz carries clientType "1" under DO_BASE_UPDATE, and the
 * reply goes straight to the caller's listener with the given setting. Parsing and error handling
 * of the result belong entirely to that listener.
 */
package com.galdefen.business.sys.request;

import android.content.Context;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.network.RequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取版本号
 */
public class VersionRequest {

    /**
     * 更新
     * @param listener
     * @param ctx
     * @param setting
     */
    public static void doUpdateVersion(HttpRequest.RequestListener listener, Context ctx,HttpSetting setting) {
        try {
            JSONObject biz = new JSONObject();
            biz.put("clientType", "1");
            JSONObject requestJson = RequestUtil.RequestProtocol(Constants.DO_BASE_UPDATE, biz);
            HttpRequest.execute(requestJson, "http://www.campus-app.example:8092/campus/control/BusinessServlet",
                    listener, ctx, setting);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
