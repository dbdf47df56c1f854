/*
 * Sends a notify-comment query to the business servlet and relays the outcome to a Handler. The
 * caller's biz object is wrapped by RequestUtil.RequestProtocol under DO_ALL_NOTIFY_COMMENT, and
 * the listener posts one Message per completion, carrying the response and its returnCode.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.network.RequestUtil;

import org.json.JSONObject;

/**
 * 通知评论
 */
public class NotifyCommentRequest {

    public static void getNotifyComListData(final JSONObject biz, final Handler handler, Context ctx,
            HttpSetting setting) {
        try {
            JSONObject requestJson = RequestUtil.RequestProtocol(Constants.DO_ALL_NOTIFY_COMMENT, biz);
            HttpRequest.execute(requestJson, "http://www.campus-app.example:8092/campus/control/BusinessServlet",
                    new HttpRequest.RequestListener() {
                @Override public void onComplete(JSONObject jsonObj) {
                    Message msg = new Message();
                    if (jsonObj != null) {
                        Log.d("收到的评论", jsonObj.toString());
                        msg.obj = jsonObj;
                        // optInt yields 0 when returnCode is missing or not numeric, so such a
                        // reply reaches the handler with the same what as a null response.
                        msg.what = jsonObj.optInt("returnCode");
                    } else {
                        Log.d("收到的评论", "查询失败");
                        msg.what = 0;
                    }
                    handler.sendMessage(msg);
                }
            }, ctx, setting);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
