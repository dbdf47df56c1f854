/*
 * Runs a keyword search over activities and lists the results. onCreate gives the adapter an empty
 * list, so the screen starts blank. Pressing the keyboard's Go action hides the keyboard and sends
 * the typed text, with type "0", through ActRequest. The handler converts each object in the
 * response's data array into an ActBean through ActMainActivity.saveBean, swaps in the new list,
 * and shows the empty-result text when nothing came back. Tapping a row opens ActContentActivity
 * with the ActBean stored in that row view's tag.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.domian.ActBean;
import com.galdefen.business.sys.request.ActRequest;
import com.galdefen.business.sys.view.adapter.ActListAdapter;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.InputUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动搜索：按关键字查询活动，点击进入活动详情
 */
public class ActSearchActivity extends BaseActivity {
	private Context cnt = this;
	private EditText searchET;
	private TextView nullTV;
	private ActListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_search_main);
		searchET = (EditText) findViewById(R.id.base_search_edit_et);
		nullTV = (TextView) findViewById(R.id.base_search_null_tv);
		ListView listview = (ListView) findViewById(R.id.base_serach_result_lv);
		adapter = new ActListAdapter(cnt, "0");
		adapter.setContentData(new ArrayList<ActBean>());
		listview.setAdapter(adapter);
		findViewById(R.id.base_search_cancel_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(cnt, ActContentActivity.class);
				intent.putExtra("type", 0);
				// The bean is read from the row view's tag under key R.id.act_title, not looked up
				// by position. This works only while the adapter keeps storing the bean there.
				intent.putExtra("content", (ActBean) view.getTag(R.id.act_title));
				startActivity(intent);
			}
		});
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Go action starts a search. Other actions return false, so the default
				// editor handling still applies to them.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					InputUtil.closeKeybord(ActSearchActivity.this);
					// The query is sent untrimmed, so leading and trailing spaces reach the
					// request exactly as typed.
					ActRequest.getActListData("0", searchET.getText().toString(), handler, cnt, new HttpSetting(true));
					return true;
				}
				return false;
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any result other than 1 leaves the previous list and the empty-text visibility
			// unchanged.
			if (msg.what == 1) {
				List<ActBean> dataList = new ArrayList<ActBean>();
				JSONArray jArray = ((JSONObject) msg.obj).optJSONArray("data");
				// The null check in the loop condition turns a missing data array into an empty
				// result, and nullTV is then shown.
				for (int i = 0; jArray != null && i < jArray.length(); i++) {
					ActMainActivity.saveBean(jArray.optJSONObject(i), dataList);
				}
				adapter.setContentData(dataList);
				adapter.notifyDataSetChanged();
				nullTV.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
			}
		}
	};
}
