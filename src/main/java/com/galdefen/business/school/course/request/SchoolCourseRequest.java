/*
 * Wraps four course-related server calls that share one shape. Each builds a request with
 * RequestUtil.RequestProtocol from its own Constants action code and the caller's biz JSON. It
 * posts that request to the same business servlet URL with the caller's HttpSetting and reports
 * back through the given Handler. The listener sends a Message with what set to the numeric
 * returnCode and obj set to the response JSON, or what 0 when no response object arrives, so
 * handlers can switch on 0 and the success code. Exceptions raised while building or starting a
 * request are only printed.
 */
package com.galdefen.business.school.course.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.network.RequestUtil;

import org.json.JSONObject;

public class SchoolCourseRequest {
    /**
     * Requests course-table data under DO_COURSE_COURSE_TABLE_INFO; the table activity puts
     * classId, begTime and optCode into biz.
     */
    public static void getCourseData(JSONObject biz, final Handler handler, Context ctx, HttpSetting setting) {
        try {
            JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_COURSE_COURSE_TABLE_INFO, biz);
            HttpRequest.execute(reqJson, "http://api.example:8092/app/control/BusinessServlet", new HttpRequest.RequestListener() {
                @Override
                public void onComplete(JSONObject json) {
                    Message msg = new Message();
                    if (json != null) {
                        msg.obj = json;
                        // A missing or non-numeric returnCode makes Integer.valueOf throw before
                        // sendMessage, so the handler gets nothing for that response.
                        msg.what = Integer.valueOf(json.optString("returnCode"));
                        handler.sendMessage(msg);
                    } else {
                        // what 0 is the failure code the callers' handlers switch on; obj stays
                        // null in this case.
                        msg.what = Integer.valueOf(0);
                        handler.sendMessage(msg);
                    }
                }
            }, ctx, setting);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same flow under DO_COURSE_WEEK_INFO_INTER, with the same 0 code for a null response.
     */
    public static void getWeekInfoData(JSONObject biz, final Handler handler, Context ctx, HttpSetting setting) {
        try {
            JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_COURSE_WEEK_INFO_INTER, biz);
            HttpRequest.execute(reqJson, "http://api.example:8092/app/control/BusinessServlet", new HttpRequest.RequestListener() {
                @Override
                public void onComplete(JSONObject json) {
                    Message msg = new Message();
                    if (json != null) {
                        msg.obj = json;
                        msg.what = Integer.valueOf(json.optString("returnCode"));
                        handler.sendMessage(msg);
                    } else {
                        msg.what = Integer.valueOf(0);
                        handler.sendMessage(msg);
                    }
                }
            }, ctx,setting);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same flow under DO_COURSE_PHRASE_APP; only the action code differs from the other
     * methods.
     */
    public static void commentTeacherCourse(JSONObject biz, final Handler handler, Context ctx, HttpSetting setting) {
        try {
            JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_COURSE_PHRASE_APP, biz);
            HttpRequest.execute(reqJson, "http://api.example:8092/app/control/BusinessServlet", new HttpRequest.RequestListener() {
                @Override
                public void onComplete(JSONObject json) {
                    Message msg = new Message();
                    if (json != null) {
                        msg.obj = json;
                        msg.what = Integer.valueOf(json.optString("returnCode"));
                        handler.sendMessage(msg);
                    } else {
                        msg.what = Integer.valueOf(0);
                        handler.sendMessage(msg);
                    }
                }
            }, ctx,setting);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same flow under DO_SETTING_OPEN_APP; the table activity sends optCode 3 and reads the
     * entry whose setId is 1 from the returned data array.
     */
    public static void isOpenComment(JSONObject biz, final Handler handler, Context ctx, HttpSetting setting) {
        try {
            JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_SETTING_OPEN_APP, biz);
            HttpRequest.execute(reqJson, "http://api.example:8092/app/control/BusinessServlet", new HttpRequest.RequestListener() {
                @Override
                public void onComplete(JSONObject json) {
                    Message msg = new Message();
                    if (json != null) {
                        msg.obj = json;
                        msg.what = Integer.valueOf(json.optString("returnCode"));
                        handler.sendMessage(msg);
                    } else {
                        msg.what = Integer.valueOf(0);
                        handler.sendMessage(msg);
                    }
                }
            }, ctx,setting);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
