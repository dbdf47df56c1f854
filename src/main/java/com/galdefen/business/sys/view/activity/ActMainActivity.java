/*
 * Shows a pull-to-refresh list of activities under two tabs, latest and joined, and opens a detail
 * screen for a tapped row. A tab click sets type and calls loadData, which passes the request to
 * ActRequest with dataHandler as the reply target. dataHandler rebuilds the shared dataList from
 * the reply's "data" array through saveBean and hands it to the adapter. onCreate picks the
 * starting tab from the "mine" extra, and onActivityResult clicks that tab again when the detail
 * screen returns RESULT_OK, so the list reloads.
 */
package com.galdefen.business.sys.view.activity;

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
import com.galdefen.business.sys.domian.ActBean;
import com.galdefen.business.sys.request.ActRequest;
import com.galdefen.business.sys.view.adapter.ActListAdapter;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActMainActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView refreshLv;
	private ListView listView;
	private List<ActBean> dataList;
	private ActListAdapter adapter;
	private ImageView backIV;
	private TextView titleTV;
	private ImageView searchIV;
	/**
	 * Sent to the detail screen as the "status" extra with every row tap.
	 */
	private int status;
	private Context cnt;
	private TextView newlyTV, myTV;
	/**
	 * Holds "0" or "1" and is set in onClick before loadData, so every request, including
	 * pull-down refresh, uses the selected tab.
	 */
	private String type;// 0 最新活动 1 我参与
	private View newlyTag, myTag;
	/**
	 * Static and reassigned in init, so it points at the most recently created instance of this
	 * screen.
	 */
	public static ActMainActivity instance;
	/**
	 * The "mine" extra, kept so the same starting tab can be chosen again after the detail screen
	 * returns.
	 */
	String returnId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unionact_main_frag);
		init();
		returnId = getIntent().getStringExtra("mine");
		// performClick goes through onClick, so choosing the tab here also runs the first load and
		// sets the tab highlight and colours.
		if (returnId != null && returnId.equals("mine")) {
			myTV.performClick();
		}else {
			newlyTV.performClick();
		}
		listView.setAdapter(adapter);
	}

	private void init() {
		instance = this;
		cnt = this;
		newlyTV = (TextView) findViewById(R.id.act_newly);
		myTV = (TextView) findViewById(R.id.act_my);
		newlyTag = findViewById(R.id.act_newly_view);
		myTag = findViewById(R.id.act_my_view);
		titleTV = (TextView) findViewById(R.id.base_title_tv_search_123);
		backIV = (ImageView) findViewById(R.id.base_back_iv_search_123);
		searchIV = (ImageView) findViewById(R.id.base_search_iv_123);
		titleTV.setText(R.string.act_wg);
		refreshLv = (PullToRefreshListView) findViewById(R.id.ua_refresh_lv);
		listView = refreshLv.getRefreshableView();
		dataList = new ArrayList<ActBean>();
		adapter = new ActListAdapter(cnt,"0");
		newlyTV.setOnClickListener(this);
		myTV.setOnClickListener(this);
		backIV.setOnClickListener(this);
		searchIV.setOnClickListener(this);
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads with whatever type the last tab click set; pull-up does
				// nothing.
				loadData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			Intent intent = new Intent(cnt, ActContentActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("status", status);
			// The bean comes from the tapped row view's tag stored under R.id.act_title, not from
			// dataList by position.
			intent.putExtra("content", (ActBean)view.getTag(R.id.act_title));
			// Request code 10 is the only code onActivityResult reacts to.
			startActivityForResult(intent, 10);
			}
		});
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10:
				// This checks the start-up extra, not the tab chosen later, so after a detail
				// screen the list reloads the tab the screen opened with.
				if(returnId != null && returnId.equals("mine")){
					myTV.performClick();
				}else {
					newlyTV.performClick();
				}
				break;
			default:
				break;
			}
		}
	}

	public void loadData() {
		ActRequest.getActListData(type, "", dataHandler, cnt,
				new HttpSetting(true));
	}

	/**
	 * Only what == 1 replaces the list; for any other code the old rows stay, but the pull-down
	 * spinner is stopped either way.
	 */
	private Handler dataHandler = new Handler() {
		JSONArray jArray;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Clearing first makes each reply replace the rows instead of adding to them.
				dataList.clear();
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					saveBean(jObject, dataList);										
				}
				adapter.setContentData(dataList);
				adapter.notifyDataSetChanged();
				break;
			}
			refreshLv.onPullDownRefreshComplete();
		}
	};

	/**
	 * Has the same logic as dataHandler, line for line.
	 */
	private Handler myhandler = new Handler() {
		JSONArray jArray;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				dataList.clear();
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					saveBean(jObject, dataList);
				}
				adapter.setContentData(dataList);
				adapter.notifyDataSetChanged();
				break;
			}
			refreshLv.onPullDownRefreshComplete();
		}
	};

	// 解析数据为ActBean，装配到dataList中
	static void saveBean(JSONObject jObject, List<ActBean> dataList) {
		// The opt getters return 0 or "" for missing keys, so an item with absent fields still
		// produces a bean and is added.
		ActBean bean = new ActBean();
		bean.setActID(jObject.optInt("activityId"));
		bean.setActName(jObject.optString("activityName"));
		bean.setActContent(jObject.optString("activityContent"));
		// Every "../..//" is removed from the image path, e.g. "../..//upload/a.jpg" becomes
		// "upload/a.jpg".
		bean.setActImage(jObject.optString("actiyityImage").replace("../..//",
				""));
		bean.setActStatus(jObject.optInt("activityStatus"));
		bean.setActCreater(jObject.optString("activityCreator"));
		bean.setActBeTime(jObject.optString("activityBegtimeTime"));
		bean.setActAdd(jObject.optString("activityAddress"));
		bean.setActUpTime(jObject.optString("activityLastUpdateTime"));
		bean.setActOrg(jObject.optString("activityOrganizer"));
		bean.setActEndTime(jObject.optString("activityEndTime"));
		bean.setActInEnd(jObject.optString("activityInEnd"));
		bean.setActisNeedSign(jObject.optInt("activityNeedImport"));
		bean.setActJoinByMolibeNum(jObject.optInt("activityMolibeImport"));
		bean.setActjoinNum(jObject.optInt("joinCount"));
		bean.setActisjoin(jObject.optInt("isJoin"));
		bean.setActDayTip(jObject.optInt("activityDay"));
		bean.setActCurrStatus(jObject.optInt("currentStatus"));
		bean.setActivityMobileImport(jObject.optInt("activityMobileImport"));
		dataList.add(bean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_search_123:
			finish();
			break;
		case R.id.base_search_iv_123:
			Intent intent = new Intent(this, ActSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.act_newly:// 最新
			// type must change before loadData, otherwise the request would still use the previous
			// tab's value.
			type = "0";
			loadData();
			newlyTag.setVisibility(View.VISIBLE);
			myTag.setVisibility(View.INVISIBLE);
			newlyTV.setTextColor(getResources().getColor(R.color.red));
			myTV.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.act_my:
			type = "1";
			loadData();
			myTag.setVisibility(View.VISIBLE);
			newlyTag.setVisibility(View.INVISIBLE);
			myTV.setTextColor(getResources().getColor(R.color.red));
			newlyTV.setTextColor(getResources().getColor(R.color.black));
			break;
		default:
			break;
		}
	}
}
