/*
 * Searches answered mailbox questions by keyword. Pressing the keyboard's Go action sends the
 * typed text as keyWords, and the reply handler turns paired question and reply rows into
 * MailboxBean objects through saveQuestionBean. Results fill a MailListAdapter, and an
 * empty-result label shows when nothing matches. Tapping a row opens MailContentActivity with that
 * row's bean and a type extra of 1.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.domian.MailboxBean;
import com.galdefen.business.sys.request.MailboxRequest;
import com.galdefen.business.sys.view.adapter.MailListAdapter;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.InputUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailSearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText searchET;
	private Context cnt;
	private TextView cancelTV;
	private ListView  listview;
	private TextView nullTV;
	private LinearLayout resultLL;
	private List<MailboxBean> dataList;
	private MailListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_search_main);
		cnt = this;
		adapter = new MailListAdapter(cnt);
		dataList = new ArrayList<MailboxBean>();
		searchET = (EditText)findViewById(R.id.base_search_edit_et);
		cancelTV = (TextView)findViewById(R.id.base_search_cancel_tv);
		nullTV = (TextView)findViewById(R.id.base_search_null_tv);
		resultLL = (LinearLayout)findViewById(R.id.base_search_result_ll);
		listview = (ListView)findViewById(R.id.base_serach_result_lv);
		
		cancelTV.setOnClickListener(this);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MailSearchActivity.this, MailContentActivity.class);
				// A type of 1 is passed only from this screen; MailMyMsgActivity opens the same
				// activity with no type extra.
				intent.putExtra("type", 1);
				intent.putExtra("content", (MailboxBean) view.getTag(R.id.trouble_brief));
				startActivity(intent);
			}
		});
		
		// The adapter is set once here, and each search replaces its contents through
		// setContentData.
		listview.setAdapter(adapter);
		
		searchET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each edit of the search text resets the result area's background to white.
				resultLL.setBackgroundResource(R.color.white);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean handled = false;
				// Only the Go action starts a search. For any other action false is returned, so
				// the editor handles that action itself.
				if (actionId == EditorInfo.IME_ACTION_GO) {

				        InputUtil.closeKeybord(MailSearchActivity.this);

				        // The text is sent as typed, so an empty box still sends a request with an
				        // empty keyWords value.
				        String search = searchET.getText().toString();
				        dataList.clear();
				        loadListData(search);
					handled = true;
				}
				return handled;
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_search_cancel_tv:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 加载留言内容搜索，只搜索已回复且有效的留言
	 */
	private void loadListData(String content) {
		// Fixed filters: all types ("0"), valid questions ("1") and answered ones only ("1"),
		// first page of ten. The typed text goes under the keyWords key.
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "3");
			biz.put("pageNum", "1");
			biz.put("pageSize", "10");
			biz.put("questionTypeCode", "0");//问题类型(0:全部)
			biz.put("questionStatus", "1");//留言状态(1:有效)
			biz.put("questionAnswerStatus", "1");//答复状态(1:已回复)
			biz.put("keyWords", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply comes back on this anonymous Handler. Only what 1 is handled, so other codes
		// leave the previous results and label unchanged.
		MailboxRequest.getContentData(biz, new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:{
					JSONArray jArray = ((JSONObject)msg.obj).optJSONArray("data");
					List<MailboxBean> listBean= new ArrayList<MailboxBean>();
					// data[0] holds the "question" and "questonReply" arrays under those exact
					// keys. A missing data array or data[0] is read as an empty object, which
					// gives no rows.
					JSONObject dObject = jArray != null && jArray.optJSONObject(0) != null ? jArray.optJSONObject(0) : new JSONObject();
					JSONArray qArray=dObject.optJSONArray("question");
					JSONArray aArray=dObject.optJSONArray("questonReply");
					if ( qArray != null && aArray != null ) {
						// Rows pair by index, so question k goes with reply k.
						for ( int k = 0 ; k < qArray.length() ; k++ ) {
							JSONObject qObject = qArray.optJSONObject(k);
							JSONObject abject = aArray.optJSONObject(k);
							listBean.add( saveQuestionBean(qObject,abject) );
						}
					}
					adapter.setContentData(listBean);
					adapter.notifyDataSetChanged();
					// Zero rows, including when data or an array is missing, shows the empty-result label.
					nullTV.setVisibility(listBean.size() == 0 ? View.VISIBLE : View.GONE);
					listBean.size();
					break;}
				}
			}
		}, cnt, new HttpSetting(false));
	}
	
	/**
	 * Copies one question and its paired reply into a bean. The opt getters give 0 or "" for any
	 * key the objects lack.
	 */
	private MailboxBean saveQuestionBean(JSONObject qObject, JSONObject aObject) {
		List<MailboxBean> listBean= new ArrayList<MailboxBean>();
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
		
		// Reply fields fill the answer part of the bean, and questionId is read again from the
		// reply object for the answer id.
		bean.setItemAId( aObject.optInt("questionId") );
		bean.setItemAedId( aObject.optInt("questionReplyId") );
		bean.setItemAedPersonId( aObject.optInt("questionReplyUserId") );
		bean.setItemATime( aObject.optString("questionReplyDate") );
		bean.setItemAContent( aObject.optString("questionReplyContent") );
		bean.setItemAStatus(aObject.optString("questionReplyStatus"));
		listBean.add(bean);
		return bean;
	}
}
