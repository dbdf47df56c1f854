/*
 * Sends the class-info request to the business servlet and hands the result to a Handler.
 * RequestUtil.RequestProtocol builds the request JSON from the action code and the caller's biz
 * object. On completion the listener posts a Message whose what is the response's returnCode and
 * whose obj is the response, or what 0 with no obj when the response is null.
 */
package com.galdefen.business.school.course.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.RequestUtil;

import org.json.JSONObject;

public class SchoolClassRequest {
    public static void getClassInfoData(JSONObject biz, final Handler handler, Context ctx) {
        try {
            JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_COURSE_CLASS_INFO_APP, biz);
            HttpRequest.execute(reqJson, "http://api.example:8092/app/control/BusinessServlet", new HttpRequest.RequestListener() {
                @Override
                public void onComplete(JSONObject json) {
                    Message msg = new Message();
                    if (json != null) {
                        msg.obj = json;
                        // returnCode must be a decimal integer string; a missing key gives an
                        // empty string, which Integer.valueOf rejects with NumberFormatException,
                        // so no message is sent for that response.
                        msg.what = Integer.valueOf(json.optString("returnCode"));
                        handler.sendMessage(msg);
                    } else {
                        msg.what = Integer.valueOf(0);
                        handler.sendMessage(msg);
                    }
                }
            }, ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
