/*
 * Shows roll-call response records and lets the student search them on the server. onCreate copies
 * every locally stored ResponseBean into a JSONObject in lsObj, so local records appear at once.
 * The search button sends a request built from opt code 11, the stored person id and the two
 * trimmed filter fields. The handler then replaces lsObj's contents with the response's data array
 * and tells the adapter to redraw. The screen depends on that one list being cleared and refilled,
 * never reassigned.
 */
package com.galdefen.business.school.student.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.student.adapter.ResponseListAdapter;
import com.galdefen.business.school.student.dao.ResponseDao;
import com.galdefen.business.school.student.domian.ResponseBean;
import com.galdefen.business.school.student.request.ResponseTeacherRequest;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点名记录查询：先显示本地记录，按课程名或教师名查询
 */
public class SearchCallActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext = this;
	private EditText etCourse, etTeacher;
	private ResponseListAdapter adapter;
	/**
	 * The handler only clears and refills this list and then calls notifyDataSetChanged. It never
	 * hands a different list to the adapter, so this field must keep referring to the list the
	 * adapter was built with.
	 */
	private List<JSONObject> lsObj = new ArrayList<JSONObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_call);
		((TextView) findViewById(R.id.title)).setText("点名记录");
		etCourse = (EditText) findViewById(R.id.et_course);
		etTeacher = (EditText) findViewById(R.id.et_teacher);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		for (ResponseBean bean : ResponseDao.queryResponseAllList()) {
			JSONObject jObject = new JSONObject();
			try {
				jObject.put("smId", bean.getSmId());
				jObject.put("beaconId", bean.getBeaconId());
				jObject.put("status", bean.getStatus());
				jObject.put("teacherName", bean.getTeacherName());
				jObject.put("courseName", bean.getCourseName());
				jObject.put("className", bean.getClassName());
				jObject.put("roomName", bean.getRoomName());
				jObject.put("rmTime", bean.getRmTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			lsObj.add(jObject);
		}
		adapter = new ResponseListAdapter(mContext, lsObj, null);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_search:
			JSONObject biz = new JSONObject();
			try {
				biz.put("optCode", "11");
				biz.put("studentId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
				// Empty fields are sent as empty strings, not left out of the request.
				biz.put("courseName", etCourse.getText().toString().trim());
				biz.put("teacherName", etTeacher.getText().toString().trim());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ResponseTeacherRequest.getResponseListRequest(biz, handler, mContext, new HttpSetting(true));
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The list is cleared before the result is checked. Any result other than 1 therefore
			// empties the screen, including the local records shown at start.
			lsObj.clear();
			if (msg.what == 1) {
				JSONArray array = ((JSONObject) msg.obj).optJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					lsObj.add(array.optJSONObject(i));
				}
			}
			adapter.notifyDataSetChanged();
		}
	};
}
