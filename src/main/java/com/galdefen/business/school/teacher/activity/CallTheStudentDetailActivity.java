/*
 * Shows one roll call passed in the intent extra "data": its course address, class name, start
 * time, a status badge, and a list of the students in that call who have not signed in. onCreate
 * fills the header from the bean and calls initCallResult, which posts a request keyed by the
 * call's smId; handler filters the reply and hands it to the adapter. Pull-down repeats the
 * request and recomputes the status, while pull-up does nothing.
 */
package com.galdefen.business.school.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.teacher.adapter.CallTheStudentDetailAdapter;
import com.galdefen.business.school.teacher.domian.CallListBean;
import com.galdefen.business.school.teacher.request.CallTheStudentRequest;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.DateUtil;
import com.galdefen.core.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上课点名
 */
@SuppressLint("ResourceAsColor")
public class CallTheStudentDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext = CallTheStudentDetailActivity.this;
	private TextView tvTilte;
	private ImageView ivBack;

	private CallTheStudentDetailAdapter adapter;
	TextView tv_course_address, tv_class_name, tv_launch_time,
			tv_launch_status;
	private PullToRefreshListView refreshLv;
	private ListView listView;

	/**
	 * Read from the intent before any view is filled; the header texts, the status check and the
	 * request all take their values from it.
	 */
	CallListBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_call_student_detail);

		bean = (CallListBean) getIntent().getSerializableExtra("data");

		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTilte = (TextView) findViewById(R.id.tv_title);
		tvTilte.setText("新的点名");
		ivBack.setOnClickListener(this);

		tv_course_address = (TextView) findViewById(R.id.tv_course_address);
		tv_class_name = (TextView) findViewById(R.id.tv_class_name);
		tv_launch_time = (TextView) findViewById(R.id.tv_launch_time);
		tv_launch_status = (TextView) findViewById(R.id.tv_launch_status);

		tv_course_address.setText(bean.getTv_course_address());
		tv_class_name.setText(bean.getTv_class_name());
		tv_launch_time.setText(bean.getTv_launch_time());
		// Runs before refreshLv is looked up, since it only touches the header views.
		initStatus();
		refreshLv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
		listView = refreshLv.getRefreshableView();

		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				initCallResult();		
				// The badge is recomputed on every pull-down together with the list, not only once
				// in onCreate.
				initStatus();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		});

		adapter = new CallTheStudentDetailAdapter(mContext);
		listView.setAdapter(adapter);

		initCallResult();
	}

	void initStatus(){
		// In progress with a red badge when DateUtil.isCallStatus accepts the launch time,
		// otherwise ended with a gray one.
		if (DateUtil.isCallStatus(bean.getTv_launch_time())) {
			tv_launch_status.setText("点名中");
			tv_launch_status.setTextColor(Color.parseColor("#D0524A"));
			tv_launch_status
					.setBackgroundResource(R.drawable.base_button_shape_red);

		} else {
			tv_launch_status.setText("点名结束");
			tv_launch_status.setTextColor(getResources().getColor(R.color.button_text_gray));
			tv_launch_status
					.setBackgroundResource(R.drawable.base_button_shape_gray);

		}
	}
	
	void initCallResult() {

		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "10");
			biz.put("smId", bean.getSmId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		CallTheStudentRequest.getCallResultRequest(biz, handler, mContext,
				new HttpSetting(false));
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 1 is the only what-code handled here, the same value CallTheStudentActivity names
			// LAUNCH_OK.
			case 1:
				JSONObject rs = (JSONObject) msg.obj;

				JSONArray jArray = rs.optJSONArray("data");
				// keep only the students who have not signed in
				JSONArray temp=new JSONArray();
				// For entries whose signState values are "1", "0", "0", the adapter gets the last
				// two; an entry with no signState reads as an empty string through optString and
				// is dropped.
				for(int i=0;i<jArray.length();i++){
					if(jArray.optJSONObject(i).optString("signState").equals("0"))
						temp.put(jArray.optJSONObject(i));
				}
				// setData receives a new array on each reply, so a refresh replaces the shown rows
				// instead of adding to them.
				adapter.setData(temp);
				adapter.notifyDataSetChanged();
				break;
			}
			// Stops the pull-down indicator for any message, even one not handled above.
			refreshLv.onPullDownRefreshComplete();
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

}
