/*
 * Lists the signed-in user's own mailbox questions in a pull-to-refresh list, with one tab for
 * answered and one for unanswered questions. Each tab click stores its answer-status code in
 * status and calls loadData, which posts a request whose reply arrives on myhandler. The handler
 * pairs question and reply rows into MailboxBean objects through saveQuestionBean and hands them
 * to the shared adapter. Pulling down reloads with whatever status the last tab set, and tapping a
 * row opens MailContentActivity with that row's bean.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.domian.MailboxBean;
import com.galdefen.business.sys.request.MailboxRequest;
import com.galdefen.business.sys.view.adapter.MailListAdapter;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.UserBaseInfo;
import com.galdefen.core.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailMyMsgActivity extends BaseActivity implements
		View.OnClickListener {
	
	private ImageView backIV;
	private TextView titleTV;
	private TextView repliedTV;
	private TextView unrepliedTV;
	private View repliedTag;
	private View unrepliedTag;
	private Context cnt;
	private PullToRefreshListView refreshLv;
	private ListView msgList;
	private List<MailboxBean> mailList;
	private MailListAdapter maildapter;
	/**
	 * Answer-status code sent as questionAnswerStatus: "1" for the answered tab and "5" for the
	 * unanswered one. loadData reads it when it builds the request, not earlier.
	 */
	private String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_my_msg);
		init();
		// performClick runs onClick for the repliedTV tab, so the first load uses status "1" and
		// replaces the "5" set in init.
		repliedTV.performClick();
	}

	private void init() {
		cnt=this;
		status="5";
		mailList=new ArrayList<MailboxBean>();
		maildapter=new MailListAdapter(cnt);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		repliedTV = (TextView) findViewById(R.id.mail_replied);
		unrepliedTV = (TextView) findViewById(R.id.mail_unreplied);
		repliedTag = findViewById(R.id.act_newly_view);
		unrepliedTag = findViewById(R.id.act_my_view);
		refreshLv = (PullToRefreshListView) findViewById(R.id.user_my_msg_refresh_lv);
		// Item clicks are set on the inner ListView that the pull-to-refresh wrapper holds, not on
		// the wrapper itself.
		msgList = refreshLv.getRefreshableView();
		
		titleTV.setText("我的提问");
		backIV.setOnClickListener(this);
		repliedTV.setOnClickListener(this);
		unrepliedTV.setOnClickListener(this);
		refreshLv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Reloads page 1 with the current status, so a pull after switching tabs
						// refreshes only the tab now shown.
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
		msgList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(cnt, MailContentActivity.class);
				// Reads the bean stored on the row view under the R.id.trouble_brief tag key.
				// Passing it through putExtra requires MailboxBean to be Serializable or
				// Parcelable.
				intent.putExtra("content", (MailboxBean)view.getTag(R.id.trouble_brief));
				cnt.startActivity(intent);
			}
			
		});
	}
	
	/**
	 * 加载数据
	 */
	public void loadData() {
		// Builds the request body, with every value sent as a string, page number included. Page 1
		// with size 10 asks for at most ten questions. A JSONException only prints its trace, and
		// the request still goes out with whatever keys were already set.
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "3");
			biz.put("pageNum", "1");
			biz.put("pageSize", "10");
			biz.put("questionTypeCode", "0");//问题类型(0:全部)
			biz.put("questionStatus", "1");//留言状态(1:有效)
			biz.put("questionAnswerStatus", status);//留言答复状态(1:已回复,5:待回答)
				biz.put("KeyWords", "");
			biz.put("questionCreatorId",UserBaseInfo.getId());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		MailboxRequest.getContentData(biz, myhandler, cnt,
				new HttpSetting(false));
		// The adapter is attached again on every load. Its rows change only when myhandler passes
		// it new content.
		msgList.setAdapter(maildapter);
		
	}
	private Handler myhandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Ends the pull-down indicator for every message, before the what check, so a failed
			// load also stops it. Codes other than 1 leave the list as it was.
			refreshLv.onPullDownRefreshComplete();
			switch (msg.what) {
			case 1:{
				JSONArray jArray = ((JSONObject)msg.obj).optJSONArray("data");
				List<MailboxBean> listBean= new ArrayList<MailboxBean>();
				// Expects data[0] to hold a "question" array and a "questonReply" array; the keys
				// must match the response exactly as spelled here. No data[0] counts as no rows.
				JSONObject dObject = jArray != null && jArray.optJSONObject(0) != null ? jArray.optJSONObject(0) : new JSONObject();
				JSONArray qArray=dObject.optJSONArray("question");
				JSONArray aArray=dObject.optJSONArray("questonReply");
				
				// If either array is absent, the adapter gets an empty list. Rows pair by index,
				// so question k goes with reply k; a question without one, as on the unanswered
				// tab, gets an empty reply.
				if ( aArray != null  && qArray != null ) {
					for ( int k = 0 ; k < qArray.length() ; k++ ) {
						JSONObject qObject = qArray.optJSONObject(k);
						JSONObject abject = aArray.optJSONObject(k) != null ? aArray.optJSONObject(k) : new JSONObject();
						listBean.add( saveQuestionBean(qObject,abject) );
					}
				}
				listBean.size();
				maildapter.setContentData(listBean);
				maildapter.notifyDataSetChanged();
				break;}
			}
		}
	};
	/**
	 * Copies the question and reply fields into one bean. The opt getters return 0 or "" for
	 * absent keys, so the empty reply object from the handler yields a bean with reply id 0 and
	 * blank reply text.
	 */
	private MailboxBean saveQuestionBean(JSONObject qObject, JSONObject aObject) {
		MailboxBean bean = new MailboxBean();
		bean.setItemtQId( qObject.optInt("questionId") );
		bean.setItemtQTypeCode( qObject.optInt("questionTypeCode") );
		bean.setItemQCreaterId( qObject.optString("questionCreatorId") );
		bean.setItemQCreateTime( qObject.optString("questionCreateDate") );
		bean.setItemQContent( qObject.optString("questionContent") );
		bean.setItemQTel( qObject.optString("questionMobile") );
		bean.setItemQUpTime( qObject.optString("questionLastUpdateTime") );
		bean.setItemQCheckStatus(qObject.optString("questionAnswerStatus"));
		bean.setItemQStatus( qObject.optString("questionStatus") );
		bean.setItemQNum( qObject.optInt("questionReadCount") );
		bean.setItemQTypeName( qObject.optString("questionTypeName") );
		bean.setItemQCreaterPic( qObject.optString("questionUserimg") );
		bean.setItemQCreaterName( qObject.optString("questionCreatorNickname") );
		
		bean.setItemAId( aObject.optInt("questionId") );
		bean.setItemAedId( aObject.optInt("questionReplyId") );
		bean.setItemAedPersonId( aObject.optInt("questionReplyUserId") );
		bean.setItemATime( aObject.optString("questionReplyDate") );
		bean.setItemAContent( aObject.optString("questionReplyContent") );
		bean.setItemAStatus(aObject.optString("questionReplyStatus"));
		if ( bean.getItemQStatus() == status ) {
		}
		return bean;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;
		case R.id.mail_replied:
			// status must be set before loadData, since the request reads it when built.
			status="1";
			loadData();
			repliedTag.setVisibility(View.VISIBLE);
			unrepliedTag.setVisibility(View.INVISIBLE);
			repliedTV.setTextColor(getResources().getColor(R.color.red));
			unrepliedTV.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.mail_unreplied:
			status="5";
			loadData();
			unrepliedTag.setVisibility(View.VISIBLE);
			repliedTag.setVisibility(View.INVISIBLE);
			unrepliedTV.setTextColor(getResources().getColor(R.color.red));
			repliedTV.setTextColor(getResources().getColor(R.color.black));
			// Only this tab passes status to the adapter, so once this tab has been shown the
			// adapter keeps "5" even after the answered tab is chosen again.
			maildapter.setStatus(status);
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		}
	}
}
