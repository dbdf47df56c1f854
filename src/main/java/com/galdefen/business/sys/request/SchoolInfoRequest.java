/*
 * Runs the shared school-info lookup: the caller's biz is wrapped under DO_BASE_INFO_COMMON and
 * sent with an HttpSetting built from false. The reply is handed to the Handler as obj with what
 * set to its returnCode, or with what 0 when nothing comes back.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.network.RequestUtil;

import org.json.JSONObject;

/**
 * 获取校园信息
 */
public class SchoolInfoRequest {
    /**
     * 设置公用查找
     * 
     * @param biz
     * @param handler
     * @param ctx
     */
    public static void getSchoolInfoCommon(final JSONObject biz, final Handler handler, final Context ctx) {
        try {
            JSONObject requestJson = RequestUtil.RequestProtocol(Constants.DO_BASE_INFO_COMMON, biz);
            HttpRequest.execute(requestJson, "http://www.campus-app.example:8092/campus/control/BusinessServlet",
                    new HttpRequest.RequestListener() {
                @Override public void onComplete(JSONObject jsonObj) {
                    Message msg = new Message();
                    if (jsonObj != null) {
                        msg.obj = jsonObj;
                        msg.what = Integer.valueOf(jsonObj.optString("returnCode"));
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }
            }, ctx,new HttpSetting(false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
