/*
 * Lists the comments of one activity, identified by the "actid" extra, and offers buttons to write
 * a comment or send a like. loadData asks ActRequest for the items with handler as the reply
 * target. handler appends each parsed bean to dataList, then republishes the list to remarkAdapter
 * and stops the refresh spinner. Pull-down clears dataList before reloading, so rows are not
 * doubled. Writing a comment opens ActRemarkEditActivity with request code 0, and its return
 * triggers a refresh.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.R;
import com.galdefen.business.sys.domian.ActBean;
import com.galdefen.business.sys.request.ActRequest;
import com.galdefen.business.sys.view.adapter.ActRemarkAdapter;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActRemarkListActivity extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshListView refreshLv;
	private ListView list;
	private TextView titleTV;
	private ImageView backIV;
	private Context cnt;
	private String actId;
	private LinearLayout remarkLL;
	private LinearLayout priseLL;
	/**
	 * Filled only by appending in saveRemarkBean; it must be cleared before each reload.
	 */
	private List<ActBean>dataList;
	private ActRemarkAdapter remarkAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unionact_remark_list);
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		actId = this.getIntent().getExtras().getString("actid");
		cnt = this;
		remarkAdapter = new ActRemarkAdapter(cnt);
		dataList = new ArrayList<ActBean>();
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		remarkLL = (LinearLayout) findViewById(R.id.act_remark_remark);
		priseLL = (LinearLayout) findViewById(R.id.act_remark_zan);
		refreshLv = (PullToRefreshListView) findViewById(R.id.ua_remark_refresh_lv);
		titleTV.setText("评论详情");
		backIV.setOnClickListener(this);
		remarkLL.setOnClickListener(this);
		priseLL.setOnClickListener(this);
		list = refreshLv.getRefreshableView();
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				//刷新下拉列表数据
				dataList.clear();
				loadData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
		// The first load runs while dataList is still empty, so it needs no clear.
		loadData();
		list.setAdapter(remarkAdapter);
	}

	/**
	 * @Description 请求评论列表数据
	 */
	private void loadData() {
		ActRequest.getRemarkItem(actId, handler, cnt, new HttpSetting(false));
	}

	/**
	 * 评论列表数据处理
	 */
	private Handler handler = new Handler() {
		JSONArray jArray;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Items are appended, not replaced; the pull-down listener clears the list first.
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					saveRemarkBean(jObject);
				}
				break;
			// A what of 0 is only logged and leaves the list unchanged.
			case 0:
				Log.v("DTG", "no responsein the ActListFragment handler");
			}
			// Runs for every message code, so the adapter is refreshed and the spinner stops even
			// when the request failed.
			remarkAdapter.setContentData(dataList);
			remarkAdapter.notifyDataSetChanged();
			refreshLv.onPullDownRefreshComplete();
		}
	};

	// 点赞请求的handler处理
	private Handler prisehandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(cnt, "点赞成功", Toast.LENGTH_LONG).show();
				break;
			// A reply code of 102 is shown as an already-liked message; codes other than 1 and 102
			// show nothing.
			case 102:
				Toast.makeText(cnt, "请勿重复点赞", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * 解析 数据为ActBean，装配到dataList中
	 */
	private void saveRemarkBean(JSONObject jObject) {
		ActBean bean = new ActBean();
		bean.setActRemarkId(jObject.optInt("commonId"));
		bean.setActID(jObject.optInt("commonActivityId"));
		bean.setActRemarkType(jObject.optInt("commonType"));
		bean.setActRemarkContent(jObject.optString("commonContent"));
		bean.setActRemarkCreaterId(jObject.optInt("commonCreator"));
		bean.setActRemarkTime(jObject.optString("commonUpdateTime"));
		bean.setActRemarkStatus(jObject.optInt("commonStatus"));
		bean.setActRemarkCreaterName(jObject.optString("commonUsername"));
		bean.setActRemarkCreaterPic(jObject.optString("commonUserimg"));
		bean.setActRemarkCreaterUnit(jObject.optString("unitName"));
		// The comment's picture comes from the "ext1" field; missing fields become 0 or "".
		bean.setActRemarkPic(jObject.optString("ext1"));
		dataList.add(bean);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;
		// 点击跳转页面,进行发表评论的操作
		case R.id.act_remark_remark:
			intent = new Intent(ActRemarkListActivity.this,
					ActRemarkEditActivity.class);
			intent.putExtra("actid", actId);
			startActivityForResult(intent, 0);
			break;
		case R.id.act_remark_zan:
			// A like goes through the comment request with type "2" and empty text and picture.
			// The list is not reloaded afterwards.
			ActRequest.putUARemarkData(actId,"2","","",prisehandler,cnt);
			break;
		}

	}
	// 发表评论返回后刷新列表
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes after any return from the edit screen, including a cancelled one, by starting
		// the list's own pull refresh.
		if (requestCode == 0){
			refreshLv.doPullRefreshing(false, 500L);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
