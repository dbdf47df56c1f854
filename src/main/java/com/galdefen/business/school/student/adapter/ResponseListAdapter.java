/*
 * Shows roll-call entries, given as JSON objects, in a list where each row gives the teacher, the
 * course with class and room, the call time and a sign-in button. Each row is in one of three
 * states: already signed in, call still open, or expired. A button click checks the same rules
 * again and also requires the row's beaconId to be in beaconList, which the owner supplies through
 * setStringBeaconList. When every check passes, the click sends a save request through
 * ResponseTeacherRequest. The reply comes back to handler, which shows a toast and, on success,
 * calls mListener.callback().
 */
package com.galdefen.business.school.student.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.student.request.ResponseTeacherRequest;
import com.galdefen.business.school.teacher.activity.ArrayListUtil;
import com.galdefen.core.Constants;
import com.galdefen.core.listener.UniversalListener;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.DateUtil;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class ResponseListAdapter extends BaseAdapter {
	/**
	 * Rows are held by reference; a null list makes getCount return 0, so no row is ever bound.
	 */
	private List<JSONObject> lsJson;
	private Context mContext; 
	/**
	 * Starts empty, so every open call fails the beacon check and shows the go-to-classroom toast
	 * until setStringBeaconList is called.
	 */
	private ArrayList<String> beaconList = new ArrayList<String>();
	/**
	 * May be null; handler only calls it after a successful save.
	 */
	private UniversalListener mListener;

	public ResponseListAdapter(Context context,List<JSONObject> lsJson,UniversalListener mListener) {
		mContext = context;
		this.lsJson = lsJson;
		this.mListener = mListener;
	}
	
	
	/**
	 * Replaces the reference rather than copying entries, and onClick reads this field when the
	 * click happens, so rows bound earlier also see the new list.
	 */
	public void setStringBeaconList(ArrayList<String> stringBeaconList) {
		this.beaconList = stringBeaconList;
	}
	
	@Override
	public int getCount() {
		return (lsJson == null) ? 0 : lsJson.size();
	}

	@Override
	public Object getItem(int position) {
		return lsJson.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// status is captured here at bind time, and the click handler tests this captured value
		// rather than reading the object again.
		final JSONObject jObject = (JSONObject) getItem(position);
		final String jBeaconName = jObject.optString("beaconId");
		final String status = jObject.optString("status");
		ViewHolder viewHolder = null;
		// A recycled row reuses the TextViews stored in its tag; only a fresh inflate looks them
		// up by id.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_school_student_response_the_teacher, null);
			
			viewHolder.tv_creator_name = (TextView) convertView.findViewById(R.id.tv_creator_name);
			viewHolder.tv_call_info = (TextView) convertView.findViewById(R.id.tv_call_info);
			viewHolder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
			viewHolder.tv_launch_status = (TextView) convertView.findViewById(R.id.tv_launch_status);
			viewHolder.tv_response = (TextView) convertView.findViewById(R.id.tv_response);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_creator_name.setText(jObject.optString("teacherName")+"老师发起的点名");
		// The class name comes from shared preferences, not from the row, so every row shows the
		// same class.
		viewHolder.tv_call_info.setText(jObject.optString("courseName")+"  ("+SPUtil.getString(Constants.SP_BASE_CLASS_NAME)+"  "+jObject.optString("roomName")+")");
		viewHolder.tv_create_time.setText(jObject.optString("rmTime"));
		// A recycled view may still carry an expired row's grey, so the label first gets back the
		// default colour, which tv_call_info keeps.
		viewHolder.tv_launch_status.setTextColor(viewHolder.tv_call_info.getTextColors());
		// Status "1" means signed in, with a grey button; any other status shows a red active
		// button while DateUtil.isCallStatus accepts rmTime, and grey expired labels once it does
		// not.
		if (jObject.optString("status").equals("1")) {
			viewHolder.tv_launch_status.setText("已签到");
			
			viewHolder.tv_response.setText("签到");
			viewHolder.tv_response.setBackgroundResource(R.drawable.base_button_shape_gray);
			viewHolder.tv_response.setTextColor(mContext.getResources().getColor(R.color.button_text_gray));
		}else {
			if (DateUtil.isCallStatus(jObject.optString("rmTime"))) {
				viewHolder.tv_launch_status.setText("点名中");
				
				viewHolder.tv_response.setText("签到");
				viewHolder.tv_response.setTextColor(Color.parseColor("#D0524A"));
				viewHolder.tv_response.setBackgroundResource(R.drawable.base_button_shape_red);
			}else {
				viewHolder.tv_launch_status.setText("已过期");
				viewHolder.tv_launch_status.setTextColor(mContext.getResources().getColor(R.color.button_text_gray));
				
				viewHolder.tv_response.setText("未签到");
				viewHolder.tv_response.setTextColor(mContext.getResources().getColor(R.color.button_text_gray));
				viewHolder.tv_response.setBackgroundResource(R.drawable.base_button_shape_gray);
			}
		}
		
		// A new listener is set on every bind, so a recycled button always acts on the row now
		// shown rather than on the one it first held.
		viewHolder.tv_response.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("点击", status+"==="+jObject.optString("status")+"=="+jObject.toString());
				if (status.equals("1")) {
					ToastUtil.showMessage(mContext, "已签到，请勿重复签到");
				}else {
					// The call window is checked again at click time, because a row bound while
					// open may have expired since.
					if (DateUtil.isCallStatus(jObject.optString("rmTime"))) {
						ArrayListUtil util = new ArrayListUtil(beaconList);
						// containsIgnoreCase from ArrayListUtil does the matching, so a beaconId
						// that differs from a list entry only by letter case still passes.
						if (util.containsIgnoreCase(jBeaconName)) {
							JSONObject biz = new JSONObject();
							try {
								biz.put("optCode", "1");
								// The student id comes from shared preferences, with 0 when none
								// is stored.
								biz.put("studentId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
								biz.put("smId", jObject.optString("smId"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The result does not come back here; it arrives later as a Message on
							// handler.
							ResponseTeacherRequest.doSaveResponseRequest(biz, handler, mContext, new HttpSetting(false));
						}else {
							ToastUtil.showMessage(mContext, "亲！请到上课教室签到");
						}
						
					}else {
						ToastUtil.showMessage(mContext, "已过期，不能签到");
					}
				}
			}
		});
		return convertView;
	}
	/**
	 * 列表组件缓存类
	 * 
	 */
	private class ViewHolder {
		TextView tv_creator_name;//创建者的名字
		TextView tv_call_info;//创建的内容
		TextView tv_create_time;//发起时的时间
		TextView tv_launch_status;//发起点名的状态
		TextView tv_response;//响应点名
	}
	
	
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that builds the adapter.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// msg.what is the server's returnCode, or 0 when there was no reply; 1 means success
			// and any code other than 0 or 1 is silently ignored.
			switch (msg.what) {
			case 0:
				ToastUtil.showMessage(mContext, "签到失败");
				break;
			case 1:
				ToastUtil.showMessage(mContext, "签到成功");
				if(mListener!=null){
					mListener.callback();
				}
				break;

			default:
				break;
			}
		};
	};
}
