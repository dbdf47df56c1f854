/*
 * Lists comment or like notices for the current user, picking which by the type extra. onCreate
 * calls NotifyCommentDao.updateStatus for that type, sets up the pull-to-refresh list and fires
 * initNotifyComment. notifyComHandler stores any reply and closes the pull-down. It then reloads
 * the list from the local table filtered by type and calls updateStatus again. The list always
 * shows local data, so a failed request still displays records stored earlier.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.dao.NotifyCommentDao;
import com.galdefen.business.sys.domian.NotifyCommentBean;
import com.galdefen.business.sys.request.NotifyCommentRequest;
import com.galdefen.business.sys.view.adapter.NotifyCommentAdapter;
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

public class NotifyCommentActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView refreshLv;
	private ListView listView;
	private TextView tvTilte;
	private ImageView ivBack;
	private NotifyCommentAdapter adapter; 
	String type="";
	
	private Context mContext = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_comment);
		// The type extra is required, since a null value throws at type.equals below; "1" titles
		// the screen for comments and any other value for likes.
		type = getIntent().getStringExtra("type");
		
		NotifyCommentDao.updateStatus(type);
		
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTilte = (TextView) findViewById(R.id.tv_title);
		if(type.equals("1")){
			tvTilte.setText("评论");
		}else{
			tvTilte.setText("点赞");
		}
		ivBack.setOnClickListener(this);
		refreshLv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
		listView = refreshLv.getRefreshableView();
		// Only pull-down reloads; the pull-up callback is empty, so pulling up loads nothing.
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initNotifyComment();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		adapter = new NotifyCommentAdapter(mContext);
		adapter.setType(type);
		listView.setAdapter(adapter);
		initNotifyComment();
	}
	
	/**
	 * 查询评论/点赞信息
	 */
	void initNotifyComment(){	
		// The request is not filtered by type, because comType is empty, and the user id falls
		// back to 0 when none is stored; filtering by type happens only in the local query.
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "6");
			biz.put("userId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
			biz.put("comType", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NotifyCommentRequest.getNotifyComListData(biz, notifyComHandler, this, new HttpSetting(false));
	}
	
	 public Handler notifyComHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				JSONArray jArray;
				switch (msg.what) {
				case 1:
					JSONObject bizJson = (JSONObject) msg.obj;
					jArray = bizJson.optJSONArray("data");
					NotifyCommentDao.insertNotifyComData(jArray);
					break;

				default:
					break;
				}
				// Reached on every reply, failures included, so the pull-down indicator is always
				// closed.
				refreshLv.onPullDownRefreshComplete();
				List<NotifyCommentBean> listBean = new ArrayList<NotifyCommentBean>();
				listBean = NotifyCommentDao.queryCommentList(type);
				adapter.setDataSource(listBean);
				adapter.notifyDataSetChanged();
				// Called again after insertion so that rows stored just now also get the status
				// update.
				NotifyCommentDao.updateStatus(type);
			}
		};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

}
