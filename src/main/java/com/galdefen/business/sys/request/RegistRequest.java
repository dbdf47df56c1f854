/*
 * Drives registration and password recovery against the business servlet, all under the
 * DO_BASE_REGIST_VERIFY operation. registApply and registApplyFind send the address in emailPath1
 * and pass the reply to the Handler as obj, with what set to its returnCode. registVerify sends
 * the account and password and reports only the code. A missing reply always becomes an empty
 * message with what 0, so callers cannot tell it apart from a server code of 0.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.RequestUtil;
import com.galdefen.core.util.Md5Util;

import org.json.JSONObject;

/**
 * 注册以及忘记密码
 */
public class RegistRequest {

    public static void registApply(final String mobileOrEmail, final Handler handler, final Context ctx) {
        try {
            JSONObject biz = new JSONObject();
            // The mobile number or email goes under emailPath1, and biz holds only this field.
            biz.put("emailPath1", mobileOrEmail);
            JSONObject requestJson = RequestUtil.RequestProtocol(Constants.DO_BASE_REGIST_VERIFY, biz);
            HttpRequest.execute(requestJson, "http://www.campus-app.example:8092/campus/control/BusinessServlet",
                    new HttpRequest.RequestListener() {
                @Override
                public void onComplete(JSONObject jsonObj) {
                    Message msg = new Message();
                    if (jsonObj != null) {
                        msg.obj = jsonObj;
                        // Needs returnCode to parse as an integer; a reply with returnCode "2" is
                        // delivered as what 2 with the JSON in obj.
                        msg.what = Integer.valueOf(jsonObj.optString("returnCode"));
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
            }, ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 找回密码验证
     * @param mobileOrEmail
     * @param handler
     * @param ctx
     */
    public static void registApplyFind(final String mobileOrEmail, final Handler handler, final Context ctx) {
        try {
            JSONObject biz = new JSONObject();
            // Builds the same request as registApply, with the same operation constant and key, so
            // the server sees no difference between the two calls.
            biz.put("emailPath1", mobileOrEmail);
            JSONObject requestJson = RequestUtil.RequestProtocol(Constants.DO_BASE_REGIST_VERIFY, biz);
            HttpRequest.execute(requestJson, "http://www.campus-app.example:8092/campus/control/BusinessServlet",
                    new HttpRequest.RequestListener() {
                @Override
                public void onComplete(JSONObject jsonObj) {
                    Message msg = new Message();
                    if (jsonObj != null) {
                        msg.obj = jsonObj;
                        msg.what = Integer.valueOf(jsonObj.optString("returnCode"));
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
            }, ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册信息保存
     * 
     * @param mobileOrEmail
     *            邮件接收
     * @param password
     *            密码
     * @param handler
     *            消息传送
     * @param ctx
     *            上下文
     */
    public static void registVerify(final String mobileOrEmail,final String password, final Handler handler, final Context ctx) {
        try {
            JSONObject biz = new JSONObject();
            biz.put("userName", mobileOrEmail);
            // The plain password is not placed in the request; only the result of Md5Util.md5 is
            // sent.
            biz.put("password", Md5Util.md5(password));
            // userType is sent as the fixed string "0" for every registration from this method.
            biz.put("userType", "0");
            JSONObject requestJson = RequestUtil.RequestProtocol(Constants.DO_BASE_REGIST_VERIFY, biz);
            HttpRequest.execute(requestJson, "http://www.campus-app.example:8092/campus/control/BusinessServlet",
                    new HttpRequest.RequestListener() {
                @Override
                public void onComplete(JSONObject jsonObj) {
                    if (jsonObj != null) {
                        // sendEmptyMessage leaves obj null, so the handler gets only the numeric
                        // code and none of the reply's other fields.
                        handler.sendEmptyMessage(Integer.valueOf(jsonObj.optString("returnCode")));
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
            }, ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
