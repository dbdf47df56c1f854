/*
 * Shows a pull-to-refresh list of information items of one category, given by the "type" extra
 * (301 if absent), and opens InfoContentActivity for a tapped item. Data goes through the local
 * store: initData asks the server only for items newer than the latest time NewsListDao holds for
 * this type, and the handler inserts what arrives. The list is then always rebuilt from
 * NewsListDao. Pulling down repeats the fetch; pulling up does nothing.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.dao.NewsListDao;
import com.galdefen.business.sys.domian.NewsListBean;
import com.galdefen.business.sys.request.InfoDataRequest;
import com.galdefen.business.sys.view.adapter.InfoContentAdapter;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>校园风采与学部工作</p>
 *
 */
public class SchoolCamAndWorkActivity extends Activity implements View.OnClickListener {

	Context context = this;
	
	ImageView ivBack;
	
	int type;
	
	TextView title;//标题
	
	PullToRefreshListView refreshLv;
	ListView listView;
	InfoContentAdapter listAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_cam_and_work);
		type = getIntent().getIntExtra("type", 301);
		refreshLv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
		ivBack = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		// The title is fixed whatever the type, and the same text is passed on as infoTitle.
		title.setText("学部设置");
		listView = refreshLv.getRefreshableView();
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		// The adapter gets the type as a string, the same key used for the DAO queries.
		listAdapter = new InfoContentAdapter(context,type+"");
		listView.setAdapter(listAdapter);
		ivBack.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,InfoContentActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("infoTitle", "学部设置");
				// The item passed on is the NewsListBean held in the row view's tag under
				// R.id.info_abstract.
				intent.putExtra("content", (NewsListBean)view.getTag(R.id.info_abstract));
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			}
		});
		initData();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}
	
	//获取数据
	public void initData() {
		JSONObject biz = new JSONObject();
		try {
			biz.put("infoStatus", "1");//信息状态
			biz.put("optCode", "3");
			// Using the newest stored time as begTime limits the reply to entries not yet saved
			// locally.
			biz.put("begTime", NewsListDao.queryInfoContactMaxTime(type+""));
			biz.put("infoCls", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		InfoDataRequest.getInfoListData(biz, handler, context,new HttpSetting(false));
	}

	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				//保存新数据
				JSONObject jsonData = (JSONObject) msg.obj;
				JSONArray jArray = jsonData.optJSONArray("data");
				NewsListDao.insertNewsListData(jArray);
				
				break;

			default:
				break;
			}
			// Runs for every message code, so even a failed request shows the cached items and
			// ends the pull-down refresh.
			List<NewsListBean> listBean = NewsListDao.queryNewsList(type+"");
			listAdapter.setContentData(listBean);
			listAdapter.notifyDataSetChanged();
			refreshLv.onPullDownRefreshComplete();
		};
	};
	
	
}
