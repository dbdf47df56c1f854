/*
 * Lists the posts the signed-in user has praised. onCreate builds a query (optCode "3", comType 2,
 * the stored person id, empty begTime) and sends it through the same commentLifeContact call that
 * the detail screen uses to post. On code 1, handler passes the reply's "data" array straight to
 * the adapter. Nothing is stored locally.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.request.LifeContactRequest;
import com.galdefen.business.sys.view.adapter.LifeContactPraiseAdapter;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeContactPraisedActivity extends Activity implements
		View.OnClickListener {
	Context ctx = this;
	TextView tvTitle;// 标题
	ListView listView;
	LifeContactPraiseAdapter adapter;
	ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_contact_praised);
		tvTitle =(TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.listview);
		ivBack = (ImageView) findViewById(R.id.back);
		adapter = new LifeContactPraiseAdapter(ctx);
		listView.setAdapter(adapter);
		ivBack.setOnClickListener(this);
		tvTitle.setText(R.string.mine_praise);
		
		JSONObject biz = new JSONObject();
		try {
			// getInt falls back to 0 when no person id has been stored, for example before login.
			biz.put("userId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
			biz.put("comStatus", 1);
			biz.put("comType", 2);// 类型：1-评论 2-点赞
			biz.put("optCode", "3");
			// Unlike the detail screen, begTime is left empty rather than taken from a local
			// store.
			biz.put("begTime", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LifeContactRequest.commentLifeContact(biz, handler, ctx,
				new HttpSetting(true));
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject obj = (JSONObject) msg.obj;
				JSONArray jArray = obj.optJSONArray("data");
				// optJSONArray returns null if "data" is missing or is not an array, and that null
				// is then passed to the adapter.
				adapter.setDataSource(jArray);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
