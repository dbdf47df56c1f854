/*
 * Runs the system-message screen, which shows a verification-message summary and a count badge. On
 * every resume of a logged-in user, a person of type 1 triggers an optCode "10" request, and
 * msgHandler counts the returned entries that are not of userType "3". The parentMsg extra
 * separately drives a parent-verified message. Opening the verification screen forwards parentMsg
 * and then clears it. msgParentHandler handles the optCode "4" reply: when the user comes back as
 * userType "3", it stores the parent role and child details.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.request.PersonInfoRequest;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMsgActivity extends BaseActivity implements View.OnClickListener {
	ImageView ivBack;
	TextView tvTitle;
	LinearLayout ll_verify,ll_version;
	TextView tv_verify_msg,tv_system_count,tv_version_msg;
	/**
	 * Set from the launching intent's "parentMsg" extra. getStringExtra gives null when the extra
	 * is absent, and TextUtils.isEmpty treats null as empty.
	 */
	String parentMsg="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_msg);
		parentMsg=getIntent().getStringExtra("parentMsg");
		ivBack = (ImageView) findViewById(R.id.back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("系统小秘书");
		ll_verify=(LinearLayout) findViewById(R.id.ll_verify);
		tv_verify_msg=(TextView) findViewById(R.id.tv_verify_msg);
		tv_system_count=(TextView) findViewById(R.id.tv_system_count);
		ll_version=(LinearLayout) findViewById(R.id.ll_version);
		tv_version_msg=(TextView) findViewById(R.id.tv_version_msg);
		ll_verify.setOnClickListener(this);
		ll_version.setOnClickListener(this);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// When the user is not logged in, nothing is updated and the views keep their layout text.
		if(SPUtil.getBoolean(Constants.SP_ISLOGIN, false)){
 			// Only person type 1 fetches verification messages. Both msgHandler and the parentMsg
 			// branch below write the same two views.
 			if(SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0)==1){
				initVerifyMsg();
			}
 			if(!TextUtils.isEmpty(parentMsg)){
				tv_verify_msg.setText("您的家长身份验证通过了");
				tv_system_count.setText("1");
				tv_system_count.setVisibility(View.VISIBLE);
			}else{
				tv_verify_msg.setText("暂无验证消息");
				tv_system_count.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_verify:
			Intent intent=new Intent(this, SysttemMasVerifyActivity.class);
			intent.putExtra("parentMsg", parentMsg);
			startActivity(intent);
			// Cleared after forwarding, so the next onResume shows the no-message state with the
			// badge hidden, unless a type-1 fetch reports entries.
			parentMsg="";
			break;
		case R.id.ll_version:
			ToastUtil.showMessage(this, "暂无新的版本");
			break;
		default:
			break;
		}
	}

	public void initVerifyMsg() {
		JSONObject biz = new JSONObject();
		try {
			// optCode "10" selects the verification-message query. userId falls back to 0 when no
			// person id is stored.
			biz.put("optCode", "10");
			biz.put("userId",
					 SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PersonInfoRequest.setPersonInfo(biz, msgHandler, this, new HttpSetting(false));
	}

	public void initPerentVerifyMsg() {
		JSONObject biz = new JSONObject();
		try {
			// Same request shape with optCode "4"; its reply goes to msgParentHandler instead.
			biz.put("optCode", "4");
			biz.put("userId",
					 SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PersonInfoRequest.setPersonInfo(biz, msgParentHandler, this, new HttpSetting(false));
	}
	public Handler msgHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only what == 1 is handled. Other codes, or a reply without a "data" array, leave the
			// views unchanged.
			case 1:
				JSONArray jArray=((JSONObject)msg.obj).optJSONArray("data");
				if(jArray!=null){
					// count entries that are not parent accounts (userType 3)
					JSONArray nonParents=new JSONArray();
					for(int i=0;i<jArray.length();i++){
						try {
							// An entry that is not a JSON object throws and is skipped. optString
							// returns "" for a missing userType, so such entries are counted. For
							// example, [{"userType":"1"},{"userType":"3"},{}] gives a count of 2.
							if(!jArray.getJSONObject(i).optString("userType").equals("3")){
								nonParents.put(jArray.opt(i));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(nonParents.length()>0){
						tv_verify_msg.setText("你有一条新的消息");
						tv_system_count.setText(nonParents.length()+"");
						tv_system_count.setVisibility(View.VISIBLE);
					}else{
						tv_verify_msg.setText("暂无验证消息");
						tv_system_count.setVisibility(View.GONE);
					}
				
				}
				break;

			default:
				break;
			}
		}
		
	};
	public Handler msgParentHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject jObject=((JSONObject)msg.obj).optJSONObject("data");
				if(jObject!=null){
					// A userType of "3" records the verified parent. It stores parent status 2,
					// person type 3, the child id from text4 and the class id from userClassId.
					// With person type now 3, later resumes no longer send the type-1 request.
					if(jObject.optString("userType").equals("3")){
						SPUtil.putInt(Constants.SP_BASE_PARENT_STATUS, 2);
						SPUtil.putInt(Constants.SP_BASE_PERSON_TYPE, 3);
						SPUtil.putString(Constants.SP_BASE_PERSON_CHILD_ID, jObject.optString("text4"));
						SPUtil.putString(Constants.SP_BASE_PERSON_CHILD_CLASS_ID, jObject.optString("userClassId"));
						tv_verify_msg.setText("您的家长身份验证通过了");
						tv_system_count.setText("1");
						tv_system_count.setVisibility(View.VISIBLE);
					}else{
						tv_verify_msg.setText("暂无验证消息");
						tv_system_count.setVisibility(View.GONE);
					}
				}
				break;

			default:
				break;
			}
		}
		
	};
}
