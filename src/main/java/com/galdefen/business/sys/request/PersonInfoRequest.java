/*
 * Saves the current user's profile, either directly or after uploading a picture. Both paths build
 * a DO_BASE_USER_WEB request through RequestUtil.RequestProtocol and report to the caller's
 * Handler, with what set to the server's code and obj set to the reply, or what 0 when no reply
 * arrives. The upload path chains two calls: HttpFileRequest.uploadFile runs first, then the
 * profile save uses the returned file name.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpFileRequest;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.network.RequestUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonInfoRequest {

    /**
     * 保存用戶信息
     * 
     * @param biz
     *            json
     * @param handler
     *            消息传送
     * @param ctx
     *            运行环境
     * @param setting
     *            setting
     */
    public static void setPersonInfo(final JSONObject biz, final Handler handler, Context ctx, final HttpSetting setting) {
        try {
            JSONObject requestJson = RequestUtil.RequestProtocol(Constants.DO_BASE_USER_WEB, biz);
            HttpRequest.execute(requestJson, "http://www.campus-app.example:8092/campus/control/BusinessServlet",
                    new HttpRequest.RequestListener() {
                @Override public void onComplete(JSONObject jo) {
                    Message msg = new Message();
                    if (jo != null) {
                        Log.d("个人信息保存", jo.toString());
                        msg.obj = jo;
                        // returnCode must be a decimal string here: "1" gives what 1, while
                        // Integer.valueOf throws NumberFormatException on a missing or non-numeric
                        // value.
                        msg.what = Integer.valueOf(jo.optString("returnCode"));
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }
            }, ctx, setting);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void uploadImgMine(final JSONObject biz, File[] uploadimg, final Handler handler, final Context ctx) {
        // One Message is shared by the nested callbacks and sent once on whichever branch
        // finishes, so each call of this method needs its own instance.
        final Message message = new Message();
        try {
            HttpFileRequest.uploadFile("0", "base", "testInfo", uploadimg, new HttpFileRequest.FileRequestListener() {
                @Override public void onComplete(String fileName) {
                    if (fileName != null && !"".equals(fileName)) {
                        try {
                            // The caller's biz is modified in place: the uploaded name is stored
                            // as userPicture before the save request is built from it.
                            biz.put("userPicture", fileName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject requestJson = RequestUtil.RequestProtocol(Constants.DO_BASE_USER_WEB, biz);
                        HttpRequest.execute(requestJson,
                                "http://www.campus-app.example:8092/campus/control/BusinessServlet",
                                new HttpRequest.RequestListener() {

                            @Override public void onComplete(JSONObject jsonObj) {
                                if (jsonObj != null) {
                                    message.obj = jsonObj;
                                    if (jsonObj.has("returnCode")) {
                                        message.what = Integer.valueOf(jsonObj.optString("returnCode"));
                                    } else if (jsonObj.has("succ")) {
                                        message.what = Integer.valueOf(jsonObj.optString("succ"));
                                    }
                                    handler.sendMessage(message);
                                } else {
                                    message.what = 0;
                                    handler.sendMessage(message);
                                }
                            }
                        }, ctx, new HttpSetting(false));
                    } else {
                        // A null or empty file name skips the profile save and reports 0 straight
                        // away.
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                }
            }, ctx, new HttpSetting(false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
