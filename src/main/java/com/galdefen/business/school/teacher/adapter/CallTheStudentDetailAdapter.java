/*
 * Lists the students of one roll call from a JSONArray given to setData; rows stay empty until it
 * is called, since getCount is 0 while the array is null. Each row's button sends a make-up
 * sign-in for that student through ResponseTeacherRequest, and the reply arrives on handler. On
 * success, initCallResult asks CallTheStudentRequest for the call result using the smId field.
 * resultHandler then keeps only entries whose signState is "0", swaps them in with setData and
 * refreshes the list.
 */
package com.galdefen.business.school.teacher.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.student.request.ResponseTeacherRequest;
import com.galdefen.business.school.teacher.request.CallTheStudentRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallTheStudentDetailAdapter extends BaseAdapter {

	private Context mContext;
	private JSONArray mJarray;
	/**
	 * Overwritten on every getView call, so it holds the smId of the row bound most recently;
	 * initCallResult sends this value.
	 */
	private String smId;
	
	public CallTheStudentDetailAdapter(Context context) {
		super();
		this.mContext = context;
	}
	
	public void setData(JSONArray jarray){
		this.mJarray = jarray;
	}
	
	@Override
	public int getCount() {
		return mJarray == null ? 0 : mJarray.length();
	}

	@Override
	public Object getItem(int position) {
		return mJarray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final JSONObject jObject = (JSONObject) getItem(position);
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_teacher_call_detail, null);
			viewHolder.tv_student_name = (TextView) convertView.findViewById(R.id.tv_student_name);
			viewHolder.tv_student_num = (TextView) convertView.findViewById(R.id.tv_student_num);
			viewHolder.tv_student_class = (TextView) convertView.findViewById(R.id.tv_student_class);
			viewHolder.bt_response = (Button) convertView.findViewById(R.id.bt_response);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// optString yields an empty string for a missing key, so absent fields show as blank text.
		viewHolder.tv_student_name.setText(jObject.optString("studentName"));
		viewHolder.tv_student_num.setText(jObject.optString("stuNo"));
		viewHolder.tv_student_class.setText(jObject.optString("className"));
		smId = jObject.optString("smId");
		viewHolder.bt_response.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is built from the row's own captured jObject rather than the smId
				// field, so each button targets its own student.
				JSONObject biz = new JSONObject();
				try {
					biz.put("studentId", jObject.optString("studentId"));
					biz.put("smId", jObject.optString("smId"));
					biz.put("optCode", 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//补签
				ResponseTeacherRequest.doSaveResponseRequest(biz,handler,mContext,new HttpSetting(false));
			}
		});
		return convertView;
	}
	private class ViewHolder{
		TextView tv_student_name;//学生姓名
		TextView tv_student_num;//学生学号
		TextView tv_student_class;//学生所在班级
		Button bt_response;//补签按钮
	}
	/**
	 * Created with no Looper argument, so messages are handled on the thread that built the
	 * adapter. Code 0 shows a failure toast, 1 shows success and reloads the list, and -1 is
	 * ignored.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtil.showMessage(mContext, "签到失败");
				break;
			case 1:
				ToastUtil.showMessage(mContext, "签到成功");
				initCallResult();
				break;
			case -1:
				break;
			}
		};
	};
	/**
	 * 初始化详情界面未响应学生列表
	 */
	void initCallResult(){
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "10");
			biz.put("smId", smId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CallTheStudentRequest.getCallResultRequest(biz,resultHandler,mContext,new HttpSetting(false));
	}
	/**
	 * Expects msg.obj on code 1 to be a JSONObject whose "data" array holds every student of the
	 * call.
	 */
	Handler resultHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				JSONObject result = (JSONObject)msg.obj;
				JSONArray jArray = result.optJSONArray("data");
				JSONArray temp = new JSONArray();
				// Given signState values "0", "1", "0", two rows are kept. The filtered array
				// replaces the old data, so a student who has just signed in drops out of the
				// list.
				for (int i = 0; i < jArray.length(); i++) {
					//只保留签到状态为0（未响应）的学生
					if(jArray.optJSONObject(i).optString("signState").equals("0")){
						temp.put(jArray.optJSONObject(i));
					}
				}
				setData(temp);
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
}
