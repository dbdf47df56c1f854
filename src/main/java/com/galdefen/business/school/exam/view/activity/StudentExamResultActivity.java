/*
 * Shows one student's exam results per term, reusing the exam-info layout with a results title and
 * a StudentExamResultListAdapter. Terms come from StudentExamDao. The first fetch always runs in
 * onCreate, and each term picked from the popup triggers another fetch through
 * ExamInfoRequest.getExamResultInfo. The handler fills the adapter on return code 1.
 */
package com.galdefen.business.school.exam.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.exam.dao.StudentExamDao;
import com.galdefen.business.school.exam.domian.ExamTermBean;
import com.galdefen.business.school.exam.domian.TermInitBean;
import com.galdefen.business.school.exam.request.ExamInfoRequest;
import com.galdefen.business.school.exam.view.adapter.StudentExamResultListAdapter;
import com.galdefen.core.Constants;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.widget.ShowTermMenuTopPopView;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 考试成绩查询
 */
public class StudentExamResultActivity extends Activity implements
		View.OnClickListener {

	RelativeLayout dateTop;
	ImageView ivBack, ivDate;
	TextView tvTitle, tvDate;
	PullToRefreshListView rfListView;
	ListView listView;
	StudentExamResultListAdapter listAdapter;
	ShowTermMenuTopPopView termPop;

	Context ctx = this;
	List<ExamTermBean> listBean = new ArrayList<ExamTermBean>();
	TermInitBean initBean, initTempBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_exam_info);
		tvTitle = (TextView) findViewById(R.id.title);
		dateTop = (RelativeLayout) findViewById(R.id.date_top);
		tvDate = (TextView) findViewById(R.id.tv_date);
		ivBack = (ImageView) findViewById(R.id.back);
		ivDate = (ImageView) findViewById(R.id.iv_date);
		tvTitle.setText(R.string.exam_result_query);

		listBean = StudentExamDao.queryTermList();
		initBean = StudentExamDao.queryInitTerm();
		// initTempBean is the same object as initBean, so a term picked in the popup is what
		// initData reads through initBean.
		initTempBean = initBean;
		tvDate.setText(initBean.getTermName());

		listAdapter = new StudentExamResultListAdapter(ctx);
		rfListView = (PullToRefreshListView) findViewById(R.id.rf_listview);
		listView = rfListView.getRefreshableView();
		listView.setDivider(getResources().getDrawable(
				R.drawable.refresh_divider_bg));
		listView.setAdapter(listAdapter);
		rfListView.setPullRefreshEnabled(false);// 禁用下拉刷新

		dateTop.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		// No stored id is checked before this first fetch. An id that was never stored goes out as
		// its default, 0 or "0".
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.date_top:
			ivDate.setImageResource(R.drawable.base_arrow_up);
			// Each tap builds a new popup with the stored terms and the current selection.
			// Choosing a term closes it, records the term and refetches. Dismissing it restores
			// the down arrow.
			termPop = new ShowTermMenuTopPopView(this, R.id.date_top, listBean,
					initBean) {
				public void onPopClick(ExamTermBean bean) {
					termPop.close();
					initTempBean.setSelectTermId(bean.getTermId());
					initTempBean.setTermName(bean.getTermName());
					initData();
				};

				public void listenerPopDismiss() {
					super.listenerPopDismiss();
					ivDate.setImageResource(R.drawable.base_arrow_down);
				};
			};
			termPop.show();
			break;
		default:
			break;
		}
	}

	/**
	 * The handler runs on the main thread that created it. Return code 1 replaces the rows with
	 * the reply's data array. Any other code, including 0 for no reply, leaves them, while the
	 * header still shows the selected term name.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONArray jArray = ((JSONObject) msg.obj).optJSONArray("data");
				listAdapter.setDataSource(jArray);
				listAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			initBean.setSelectTermId(initTempBean.getSelectTermId());
			initBean.setTermName(initTempBean.getTermName());
			tvDate.setText(initTempBean.getTermName());
		};
	};

	public void initData() {
		Log.d("termId", initBean.getSelectTermId() + "----"
				+ initBean.toString());
		JSONObject biz = new JSONObject();
		try {
			// Type 3 sends the child's id as a string, and others send the person id as an int.
			// termId comes from the current selection.
			if(SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0)==3){
				biz.put("studentId", SPUtil.getString(Constants.SP_BASE_PERSON_CHILD_ID, "0"));
			}else {
				biz.put("studentId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
			}
			biz.put("termId", initBean.getSelectTermId());
			biz.put("optCode", "3");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ExamInfoRequest.getExamResultInfo(biz, handler, ctx);
	}
}
