/*
 * Sends exam-arrangement, exam-result and term requests to the business servlet and reports each
 * reply to a caller's Handler. Each method wraps the caller's biz object with
 * RequestUtil.RequestProtocol under its own operation constant, then starts HttpRequest.execute.
 * On completion it posts one Message: what is the reply's returnCode as an int, and obj is the
 * whole reply. The try/catch covers only building and starting the request; the listener runs
 * later, outside it.
 */
package com.galdefen.business.school.exam.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.network.RequestUtil;

import org.json.JSONObject;

/*
 * 考试安排查询/考试成绩查询
 */
public class ExamInfoRequest {

	public static void getExamInfo(JSONObject biz, final Handler handler, Context ctx) {
		try {
			JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_EXAM_INFO_APP, biz);
			HttpRequest.execute(reqJson, "http://server.example:8092/app/control/BusinessServlet", new HttpRequest.RequestListener() {
				
				@Override
				public void onComplete(JSONObject result) {
					Message message=new Message();
					// A null reply is reported as what 0 with obj left null, so handlers should
					// read obj only for success codes.
					if(result!=null){
						message.obj=result;
						message.what=Integer.valueOf(result.optString("returnCode"));
						handler.sendMessage(message);
					}else{
						message.what=0;
						handler.sendMessage(message);
					}
				}
			}, ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void getExamResultInfo(JSONObject biz, final Handler handler, Context ctx) {
		try {
			JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_EXAM_RESULT_APP, biz);
			HttpRequest.execute(reqJson, "http://server.example:8092/app/control/BusinessServlet", new HttpRequest.RequestListener() {
				
				@Override
				public void onComplete(JSONObject result) {
					Message message=new Message();
					if(result!=null){
						message.obj=result;
						message.what=Integer.valueOf(result.optString("returnCode"));
						handler.sendMessage(message);
					}else{
						message.what=0;
						handler.sendMessage(message);
					}
				}
			}, ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as the two methods above, but it forwards the extra HttpSetting to
	 * HttpRequest.execute.
	 */
	public static void getTermInfoData(JSONObject biz, final Handler handler, Context ctx ,HttpSetting set) {
		try {
			JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_COURSE_TERM_APP, biz);
			HttpRequest.execute(reqJson, "http://server.example:8092/app/control/BusinessServlet", new HttpRequest.RequestListener() {

				@Override
				public void onComplete(JSONObject result) {
					Message message=new Message();
					if(result!=null){
						message.obj=result;
						message.what=Integer.valueOf(result.optString("returnCode"));
						handler.sendMessage(message);
					}else{
						message.what=0;
						handler.sendMessage(message);
					}
				}
			}, ctx,set);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
