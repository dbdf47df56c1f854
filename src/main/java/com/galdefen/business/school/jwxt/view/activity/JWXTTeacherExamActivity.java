/*
 * Shows a teacher's cached exam info and pulls a new copy from the server when asked. initParams
 * loads ExamTeacherDao rows, onCreate binds them to JWXTTeacherExamListAdapter, and doSync runs
 * JWXTRequest.doTeacherSync, which saves to that DAO before the screen rereads it. It uses the
 * same layout and title string as the student exam screen, with only the DAO, adapter and request
 * differing.
 */
package com.galdefen.business.school.jwxt.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.jwxt.dao.ExamTeacherDao;
import com.galdefen.business.school.jwxt.domain.ExamTeacherInfo;
import com.galdefen.business.school.jwxt.request.JWXTRequest;
import com.galdefen.business.school.jwxt.view.adapter.JWXTTeacherExamListAdapter;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.listener.ResponseHandler;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class JWXTTeacherExamActivity extends BaseActivity implements View.OnClickListener {
	Context ctx = this;
	PullToRefreshListView rfListView;
	ListView listView;
	JWXTTeacherExamListAdapter listAdapter;
	/**
	 * The adapter is built on this list instance, so doSync must update it in place for
	 * notifyDataSetChanged to show new rows.
	 */
	List<ExamTeacherInfo> listBean = new ArrayList<ExamTeacherInfo>();
	ExamTeacherDao examDao;

	@Override
	protected void initParams() {
		examDao = new ExamTeacherDao();
		listBean = examDao.queryToList();
		// A null query result is swapped for an empty list, so onCreate's size check is safe and
		// an empty cache leads to a sync.
		if (listBean == null) {
			listBean = new ArrayList<ExamTeacherInfo>();
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_jwxt_study_exam_info);
	}

	@Override
	protected void setTitle() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		ImageView iv = (ImageView) findViewById(R.id.btn_other);
		iv.setImageResource(R.drawable.school_update_course);
		iv.setOnClickListener(this);
		((TextView) findViewById(R.id.title_txt)).setText(R.string.exam_info_query);
	}

	@Override
	protected void findViews() {
		rfListView = (PullToRefreshListView) findViewById(R.id.rf_listview);
		listView = rfListView.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.color.transparent));
		listView.setDividerHeight(16);
		// Pull-to-refresh is disabled, leaving the btn_other icon as the manual refresh.
		rfListView.setPullRefreshEnabled(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// listView and listBean must already be set by findViews and initParams once
		// super.onCreate returns.
		listAdapter = new JWXTTeacherExamListAdapter(ctx, listBean);
		listView.setAdapter(listAdapter);
		if (listBean.size() == 0) {
			doSync();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_other:
			doSync();
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	void doSync() {
		JWXTRequest.doTeacherSync(new ResponseHandler() {
			@Override
			public void handleResponse(Object obj) {
				// The callback ignores obj and rereads ExamTeacherDao, which doTeacherSync filled
				// just before calling back, then refreshes the adapter.
				List<ExamTeacherInfo> temp = examDao.queryToList();
				listBean.clear();
				if (temp != null) {
					listBean.addAll(temp);
				}
				listAdapter.notifyDataSetChanged();
			}
		}, ctx, new HttpSetting(true));
	}
}
