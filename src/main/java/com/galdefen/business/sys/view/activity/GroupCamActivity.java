/*
 * Keeps a local store of group records in sync and lists them. initData asks the server only for
 * records newer than the latest time held locally. The handler inserts whatever comes back, then
 * always rebuilds the list from the local store, so stored groups still show when the request
 * fails. Pull-down repeats the same fetch; pull-up does nothing. Tapping a row marks that group as
 * read in the store.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.dao.GroupCamDao;
import com.galdefen.business.sys.domian.GroupCamBean;
import com.galdefen.business.sys.request.LifeGroupCamRequest;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兴趣群组：同步群组信息到本地后显示，点击标记为已读
 */
public class GroupCamActivity extends BaseActivity {
	Context context = this;
	PullToRefreshListView refreshLv;
	ListView listView;
	List<GroupCamBean> listBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_cam_and_work);
		((TextView) findViewById(R.id.title)).setText(R.string.life_group);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refreshLv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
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
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions include the list's header views, so the header count is subtracted
				// to get an index into listBean.
				GroupCamDao.updateCamIsRead(listBean.get(position - listView.getHeaderViewsCount()).getGroupId());
			}
		});
		initData();
	}

	public void initData() {
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "3");
			biz.put("begTime", GroupCamDao.queryGroupCamMaxTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LifeGroupCamRequest.getLifeGroupCam(biz, handler, context);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				GroupCamDao.insertGroupCamData(((JSONObject) msg.obj).optJSONArray("data"));
			}
			// The list is rebuilt from the store rather than from the response. listBean therefore
			// stays index-aligned with names, which the click handler relies on.
			listBean = GroupCamDao.queryGroupCamList(1);
			String[] names = new String[listBean.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = listBean.get(i).getGroupName() + "\n" + listBean.get(i).getGroupRemark();
			}
			listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
			// This runs on every response, success or failure, so the pull-to-refresh indicator
			// always stops.
			refreshLv.onPullDownRefreshComplete();
		};
	};
}
