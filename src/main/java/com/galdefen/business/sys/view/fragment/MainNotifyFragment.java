package com.galdefen.business.sys.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.student.activity.ResponseTheTeacherActivity;
import com.galdefen.business.school.student.dao.ResponseDao;
import com.galdefen.business.school.student.domian.ResponseBean;
import com.galdefen.business.sys.dao.NewsListDao;
import com.galdefen.business.sys.dao.NotifyCommentDao;
import com.galdefen.business.sys.domian.NewsListBean;
import com.galdefen.business.sys.domian.VerifyMsgBean;
import com.galdefen.business.sys.request.PersonInfoRequest;
import com.galdefen.business.sys.view.activity.LoginActivity;
import com.galdefen.business.sys.view.activity.NotifyCommentActivity;
import com.galdefen.business.sys.view.activity.NotifyNewsActivity;
import com.galdefen.business.sys.view.activity.SystemMsgActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainNotifyFragment extends Fragment implements View.OnClickListener{
	LinearLayout ll_comment,ll_praise,ll_information,ll_call,ll_system;
	TextView tv_comment_count,tv_praise_count,tv_information,tv_infor_count;
	TextView tv_response,tv_response_count;
	TextView tv_system_content,tv_system_count;
	
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_main_notify,null);
		view.findViewById(R.id.mailbox_back).setOnClickListener(this);
		
		//评论
		ll_comment=(LinearLayout) view.findViewById(R.id.ll_comment);
		tv_comment_count=(TextView) view.findViewById(R.id.tv_comment_count);
		//点赞
		ll_praise=(LinearLayout) view.findViewById(R.id.ll_praise);
		tv_praise_count=(TextView) view.findViewById(R.id.tv_praise_count);
		//资讯
		ll_information=(LinearLayout) view.findViewById(R.id.ll_information);
		tv_information=(TextView) view.findViewById(R.id.tv_information);
		tv_infor_count=(TextView) view.findViewById(R.id.tv_infor_count);
		//点名
		ll_call=(LinearLayout) view.findViewById(R.id.ll_call);
		tv_response=(TextView) view.findViewById(R.id.tv_response);
		tv_response_count=(TextView) view.findViewById(R.id.tv_response_count);
		//系统
		ll_system=(LinearLayout) view.findViewById(R.id.ll_system);
		tv_system_content=(TextView) view.findViewById(R.id.tv_system_content);
		tv_system_count=(TextView) view.findViewById(R.id.tv_system_count);
		
		ll_comment.setOnClickListener(this);
		ll_praise.setOnClickListener(this);
		ll_information.setOnClickListener(this);
		ll_call.setOnClickListener(this);
		ll_system.setOnClickListener(this);
		return view;
	}
	private Context mContext=getActivity();
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	//检查是否登陆
	public boolean checklogin(){
		boolean islogin=SPUtil.getBoolean(Constants.SP_ISLOGIN, false);
		if(!islogin){
			Intent intent=new Intent(getActivity(),LoginActivity.class);
			startActivity(intent);
			return false;
		}else{
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_comment:
			if(checklogin()){
				intent=new Intent(getActivity(),NotifyCommentActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
			break;
		case R.id.ll_praise:
			if(checklogin()){
				intent=new Intent(getActivity(),NotifyCommentActivity.class);
				intent.putExtra("type", "2");
				startActivity(intent);
			}
			break;
		case R.id.ll_information:
			intent=new Intent(getActivity(),NotifyNewsActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_call:
			if(checklogin()){
				intent=new Intent(getActivity(),ResponseTheTeacherActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_system:
			intent=new Intent(getActivity(),SystemMsgActivity.class);
			intent.putExtra("parentMsg", parentMsg);
			startActivity(intent);
			parentMsg="";
			break;
		case R.id.mailbox_back:
			getActivity().onBackPressed();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//班主任显示智课堂点名通知
		if(SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0)==1){
			ll_call.setVisibility(View.VISIBLE);
		}else{
			ll_call.setVisibility(View.GONE);
		}
		updateNotify();
	}
	// 更新通知下面的未读提示
	public void updateNotify() {
		//所有人都有资讯
		initInformation();
		//登陆用户更新自己所有的未读消息
		if(SPUtil.getBoolean(Constants.SP_ISLOGIN, false)){
			//评论，赞
			initNotifyComment();
			//班主任：智课堂，验证消息
			if(SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0)==1){
				initResponse();
				initVerifyMsg();
			}
			//家长验证消息
			if(SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0)==0){
				initPerentVerifyMsg();
			}
			//系统消息通知
			if(parentMsg.equals("1")){
				tv_system_content.setText("你有一条新的消息");
				tv_system_count.setText("1");
				tv_system_count.setVisibility(View.VISIBLE);
			}else{
				tv_system_content.setText("暂无验证消息");
				tv_system_count.setVisibility(View.GONE);
			}
		}
	}
	public void initNotifyComment() {
		int noReadComment = NotifyCommentDao.queryNoReadLength("1");
		if(noReadComment > 0){
			tv_comment_count.setText(new StringBuilder().append(noReadComment).toString());
			tv_comment_count.setVisibility(View.VISIBLE);
		}else
			tv_comment_count.setVisibility(View.GONE);
		int noReadPraise = NotifyCommentDao.queryNoReadLength("2");
		if(noReadPraise > 0){
			tv_praise_count.setText(new StringBuilder().append(noReadPraise).toString());
			tv_praise_count.setVisibility(View.VISIBLE);
		}else
			tv_praise_count.setVisibility(View.GONE);
		Log.d("数量", new StringBuilder().append(noReadComment).append("----").append(noReadPraise).toString());
	}
	public void initResponse() {
		//更新未阅读的未点名数量
		List<ResponseBean> listBean = ResponseDao.queryNoResponseList();
		if(listBean.size()>0){
			tv_response.setText("你有新的点名通知，请注意查看");
			tv_response_count.setText(new StringBuilder().append(listBean.size()).toString());
			tv_response_count.setVisibility(View.VISIBLE);
		}else{
			tv_response.setText("暂无点名通知");
			tv_response_count.setVisibility(View.GONE);
		}
	}

	public void initInformation(){
		List<NewsListBean> listBean = NewsListDao.queryNewsList();
		if(listBean.size()>0){
			tv_infor_count.setText(new StringBuilder().append(listBean.size()).toString());
			tv_infor_count.setVisibility(View.VISIBLE);
			tv_information.setText(listBean.get(0).getInfoTitle());
		}
		else{
			tv_infor_count.setVisibility(View.GONE);
		}
	}
	
	
	String parentMsg="";
	List<VerifyMsgBean> listBean=new ArrayList<VerifyMsgBean>();
	public Handler msgHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject jObject = (JSONObject) msg.obj;
				JSONArray jArray = jObject.optJSONArray("data");
				if(jArray!=null){
					JSONArray unverified=new JSONArray();
					for(int i=0;i<jArray.length();i++){
						try {
							if(!jArray.getJSONObject(i).optString("userType").equals("3"))
								unverified.put(jArray.opt(i));
						} catch (JSONException e) {e.printStackTrace();} 
					}
					if(unverified.length()>0){
						tv_system_content.setText("你有一条新的验证消息");
						tv_system_count.setText(unverified.length()+"");
						tv_system_count.setVisibility(View.VISIBLE);
					}else{
						tv_system_content.setText("暂无验证消息");
						tv_system_count.setVisibility(View.GONE);
					}
				}
				break;} ;};};
	public void initVerifyMsg() {
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "10");
			biz.put("userId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
		} catch (JSONException e) {e.printStackTrace();}
		PersonInfoRequest.setPersonInfo(biz, msgHandler,getActivity(), new HttpSetting(false));
	}
	public Handler msgParentHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject jObject = (JSONObject) msg.obj;
				JSONObject jsonObject = jObject.optJSONObject("data");
				if (jsonObject != null) {
					if (jsonObject.optString("userType")
							.equals("3")) {
						SPUtil.putInt(Constants.SP_BASE_PARENT_STATUS, 2);
						SPUtil.putInt(Constants.SP_BASE_PERSON_TYPE,3);
						// 存孩子的id、孩子的班级id
						SPUtil.putString(Constants.SP_BASE_PERSON_CHILD_ID,jsonObject.optString("text4"));
						SPUtil.putString(Constants.SP_BASE_PERSON_CHILD_CLASS_ID,jsonObject.optString("userClassId"));
						
						parentMsg="1";
						tv_system_content.setText("你有一条新的消息");
						tv_system_count.setText("1");
						tv_system_count.setVisibility(View.VISIBLE);
					} else {
						tv_system_content.setText("暂无验证消息");
						tv_system_count.setVisibility(View.GONE);
					}
				}
				break;
			case 0:
				break;
			}
		};
	};
	public void initPerentVerifyMsg() {
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode","4");
			biz.put("userId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
		} catch (JSONException e) {e.printStackTrace();}
		PersonInfoRequest.setPersonInfo(biz,msgParentHandler , getActivity(),new HttpSetting(false));
	}

}
