/*
 * Changes a user's password by sending the account name with both the old and new passwords passed
 * through Md5Util.md5 under DO_BASE_UPDATE_PWD. The Handler receives only a numeric code: the
 * reply's returnCode, or 0 when no reply arrives.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.RequestUtil;
import com.galdefen.core.util.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdRequest {

    public static void updatePwd(String account,String oldPsw,String newPwd, final Handler mHandler,final Context ctx) {
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("userName",account);
            jsonObject.put("oldPassword", Md5Util.md5(oldPsw));
			jsonObject.put("password", Md5Util.md5(newPwd));
			
            JSONObject requestJson = RequestUtil.RequestProtocol(Constants.DO_BASE_UPDATE_PWD, jsonObject);
            HttpRequest.execute(requestJson, "http://www.campus-app.example:8092/campus/control/BusinessServlet",
                    new HttpRequest.RequestListener() {
                @Override
                public void onComplete(JSONObject jsonObj) {
                    if (jsonObj != null) {
                        // Integer.parseInt needs returnCode to be an integer string; since obj
                        // stays null, the handler cannot read any other field of the reply.
                        mHandler.sendEmptyMessage(Integer.parseInt(jsonObj.optString("returnCode")));
                    } else {
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }, ctx);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
