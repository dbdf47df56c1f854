/*
 * Fetches school contacts by wrapping the caller's biz under DO_CONTACT_INFO and posting the
 * result to a Handler. what holds the parsed returnCode and obj the reply, or what is 0 with no
 * obj when the reply is null.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.RequestUtil;

import org.json.JSONObject;

/**
 * 获取校园联系人
 */
public class SchoolContactRequest {

    public static void getSchoolContact(final JSONObject biz, final Handler handler, Context ctx) {
        try {
            JSONObject requestJson = RequestUtil.RequestProtocol(Constants.DO_CONTACT_INFO, biz);
            HttpRequest.execute(requestJson, "http://www.campus-app.example:8092/campus/control/BusinessServlet",
                    new HttpRequest.RequestListener() {
                @Override public void onComplete(JSONObject jsonObj) {
                    Message msg = new Message();
                    if (jsonObj != null) {
                        msg.obj = jsonObj;
                        // Integer.valueOf requires returnCode to be a numeric string; a server
                        // code of "0" and a null reply both arrive as what 0.
                        msg.what = Integer.valueOf(jsonObj.optString("returnCode"));
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }
            }, ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
