/*
 * Shows a teacher's roll-call list page by page: onCreate wires the pull-to-refresh list and the
 * adapter to the shared listBean and loads page 1, and each load sends a request whose reply comes
 * back to handler. pageNo is the state shared by the refresh callbacks, onActivityResult and
 * handler; it is set before initCallList runs and read again when the reply arrives, to choose
 * between replacing and appending rows. The title bar's more button opens LaunchCallActivity, and
 * a RESULT_OK back from it reloads from page 1.
 */
package com.galdefen.business.school.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.teacher.adapter.CallTheStudentAdapter;
import com.galdefen.business.school.teacher.domian.CallListBean;
import com.galdefen.business.school.teacher.request.CallTheStudentRequest;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上课点名
 */
public class CallTheStudentActivity extends BaseActivity implements
		View.OnClickListener {

	private Context mContext = CallTheStudentActivity.this;
	private TextView tvTilte;
	private TextView tvMore;
	private ImageView ivBack;

	private CallTheStudentAdapter adapter;

	private PullToRefreshListView refreshLv;
	private ListView listView;

	/**
	 * Given to the adapter once and afterwards only changed in place with clear and addAll, never
	 * reassigned.
	 */
	List<CallListBean> listBean = new ArrayList<CallListBean>();
	/**
	 * Starts at 1; a pull-up raises it before loading, so the second page is requested with pageNo
	 * 2 and pageSize 12.
	 */
	private int pageNo = 1;
	private int pageSize = 12;

	/**
	 * Serves both as the what-code the handler matches for a list reply and as the request code
	 * used to start LaunchCallActivity.
	 */
	public static final int LAUNCH_OK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_teacher_call_student);

		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTilte = (TextView) findViewById(R.id.tv_title);
		tvMore = (TextView) findViewById(R.id.tv_more);
		tvTilte.setText("上课点名");
		tvMore.setText("开始点名");
		tvMore.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(this);
		tvMore.setOnClickListener(this);

		refreshLv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
		listView = refreshLv.getRefreshableView();
		refreshLv.setPullLoadEnabled(true);
		refreshLv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						pageNo = 1;
						initCallList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Advanced before the request so that handler, seeing a pageNo above 1,
						// appends the reply instead of replacing the list.
						pageNo++;
						initCallList();
					}

				});
		adapter = new CallTheStudentAdapter(mContext, listBean);
		listView.setAdapter(adapter);

		initCallList();
	}

	void initCallList() {

		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "3");
			// 0 is the fallback passed to SPUtil.getInt for the teacher id.
			biz.put("teacherId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
			biz.put("pageNo", pageNo);
			biz.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		CallTheStudentRequest.getCallListRequest(biz, handler, mContext,
				new HttpSetting(false));
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LAUNCH_OK:
				JSONObject rs = (JSONObject) msg.obj;

				JSONArray jArray = rs.optJSONArray("data");
				List<CallListBean> listTemp = CallListBean
						.saveCallListBean(jArray);

				// Page 1 replaces every row, as after a pull-down or a new roll call; later pages
				// append. A null parse result leaves the list empty on page 1 and unchanged on
				// later pages.
				if (pageNo == 1) {
					listBean.clear();
					if (listTemp != null) {
						listBean.addAll(listTemp);
					}
				} else {
					if (listTemp != null) {
						listBean.addAll(listTemp);
					}
				}

				adapter.notifyDataSetChanged();
				break;
			}
			// Both refresh indicators are stopped for any message, whatever its what-code.
			refreshLv.onPullDownRefreshComplete();
			refreshLv.onPullUpRefreshComplete();
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_more:
			Intent intent = new Intent(mContext, LaunchCallActivity.class);
			startActivityForResult(intent, LAUNCH_OK);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LAUNCH_OK:
			// Only a RESULT_OK return reloads; any other result leaves the list as it was.
			if (resultCode == RESULT_OK) {
				pageNo = 1;
				initCallList();
			}
			break;
		default:
			break;
		}
	}
}
