/*
 * Lists life-contact posts tied to the current user, with pull-down refresh: with the extra
 * lifeContactType at 1 (the default) it queries posts the user published, and at 2 posts the user
 * replied to. initData builds the query, and LifeContactRequest sends the reply to handler.
 * handler fills the adapter and then asks for comment counts, which counthandler hands to the same
 * adapter. Pull-up does nothing.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.request.LifeContactRequest;
import com.galdefen.business.sys.view.adapter.LifeContactJSONAdapter;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineLifeContactActivity extends Activity implements View.OnClickListener{
	PullToRefreshListView refreshLv;
	ImageView ivAdd,ivBack;
	ListView listview;
	LifeContactJSONAdapter lifeContactAdapter;
	int lifeContactType;
	TextView tvTitle;
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flea_market);
		// Defaults to 1, so an intent without the extra lists the user's own posts.
		lifeContactType = getIntent().getIntExtra("lifeContactType", 1);
		refreshLv = (PullToRefreshListView)findViewById(R.id.refresh_lv);
		ivAdd = (ImageView)findViewById(R.id.iv_add);
		ivBack = (ImageView)findViewById(R.id.back);
		tvTitle = (TextView)findViewById(R.id.title);
		// The add button is hidden because this screen only shows existing posts.
		ivAdd.setVisibility(View.GONE);
		// Types other than 1 or 2 keep the layout's title.
		if(lifeContactType == 1){
			tvTitle.setText(R.string.mine_pub);
		}else if(lifeContactType == 2){
			tvTitle.setText(R.string.mine_responese);
		}
		listview = refreshLv.getRefreshableView();
		listview.setDivider(null);
		ivBack.setOnClickListener(this);
		//下拉刷新
	    refreshLv.setOnRefreshListener(new com.galdefen.core.widget.pullRefresh.PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// A pull-down reruns the same query and replaces the whole list.
            	initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
	    lifeContactAdapter = new LifeContactJSONAdapter(this);
	    listview.setAdapter(lifeContactAdapter);
		initData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * The user id goes under userId for type 1 and under replyUserId for type 2; any other type
	 * sends no user id. infoStatus, infoType and optCode are fixed, and both time bounds are empty
	 * strings.
	 */
	public void initData() {
		JSONObject biz = new JSONObject();
		try {
			if(lifeContactType == 1){
				biz.put("userId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
			}else if(lifeContactType == 2){
				biz.put("replyUserId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
			}
			biz.put("infoStatus", 1);
			biz.put("infoType", 0);
			biz.put("optCode", "3");
			biz.put("begTime", "");
			biz.put("endTime", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LifeContactRequest.getLifeContact(biz, handler, this, new HttpSetting(false));
	}

		/**
		 * what 0 dismisses the progress dialog and ends the pull-down refresh.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					UtilMethod.dismissProgressDialog(MineLifeContactActivity.this);
					refreshLv.onPullDownRefreshComplete();
					break;
				// Ends the refresh before binding data, so the pull indicator stops even if the
				// data is empty.
				case 1:
					refreshLv.onPullDownRefreshComplete();
					JSONObject jSonObj = (JSONObject) msg.obj;
					JSONArray jArray = jSonObj.optJSONArray("data");
					lifeContactAdapter.setDataSource(jArray);
					lifeContactAdapter.notifyDataSetChanged();
					// Counts are requested only after the list data is set on the adapter. They
					// use the list's infoType 0, so every listed post gets its counts.
					JSONObject biz = new JSONObject();
					try {
						biz.put("optCode", "3");
						biz.put("infoType", 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					LifeContactRequest.getLifeContactComCount(biz, counthandler, MineLifeContactActivity.this, new HttpSetting(false));
					break;
				}
			};
		};
	/**
	 * Only what 1 is handled, so a failed count request leaves the list drawn without counts. A
	 * successful one is set on the adapter and the list is redrawn.
	 */
	private Handler counthandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject jSonObj = (JSONObject) msg.obj;
				JSONArray jArray = jSonObj.optJSONArray("data");
				lifeContactAdapter.setDataSourceCount(jArray);
				lifeContactAdapter.notifyDataSetChanged();
				break;
			}
		};
	};
}
