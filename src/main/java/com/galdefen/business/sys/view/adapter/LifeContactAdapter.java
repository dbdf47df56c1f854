/*
 * Shows a feed of LifeContactBean posts, each with an avatar, name, time, text, an optional image
 * grid, and comment and praise counters. The counters come from a separate JSONArray looked up by
 * post id, so posts and counts are refreshed independently. Tapping comment or praise calls
 * saveComment, whose reply goes to handler. A 101 reply starts initData, which passes the fetched
 * posts to handlerInit. handlerInit stores them in LifeContactDao, reloads the local list for
 * infoType and requests counts, and counthandler finally swaps in the new counts and closes the
 * progress dialog. The context must be an Activity, because the comment popup casts it.
 */
package com.galdefen.business.sys.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.dao.LifeContactDao;
import com.galdefen.business.sys.domian.LifeContactBean;
import com.galdefen.business.sys.request.LifeContactRequest;
import com.galdefen.business.sys.view.activity.LifeContactDetailActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.ScrollGridView;
import com.galdefen.core.widget.pupwindow.ComentPopView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeContactAdapter extends BaseAdapter{

	List<LifeContactBean> listBean=new ArrayList<LifeContactBean>();
	/**
	 * Holds the counts data. getView reads entries 0 and 1 of what getComAndZanCount returns, so
	 * that result must have at least two entries.
	 */
	JSONArray jArray=new JSONArray();
	ImageLoader imageLoader=ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.mine_head)
	.showImageOnFail(R.drawable.mine_head)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	Context context;
	/**
	 * Selects which posts are read from LifeContactDao and requested from the server.
	 */
	int infoType;

	class ViewHolder{
		ImageView ivHead;
		TextView tvNick;
		TextView tvDate;
		TextView tvContent;
		LinearLayout llCom;
		LinearLayout llPraise;
		RelativeLayout llHead;
		ScrollGridView sgvImg;
		TextView tvComment;
		TextView tvPraise;
		RelativeLayout rl_content;
	}

	public LifeContactAdapter(Context context,int infoType) {
		super();
		this.context = context;
		this.infoType=infoType;
	}

	public void setDataSource(List<LifeContactBean> listBean){
		this.listBean=listBean;
	}

	public void setDataSourceCount(JSONArray jArray){
		this.jArray=jArray;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LifeContactBean bean=(LifeContactBean) getItem(position);
		// Entry 0 feeds the comment counter and entry 1 the praise counter.
		List<String> listStr=UtilMethod.getComAndZanCount(jArray, bean.getInfoId());
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.gv_item_life_contact, null);

			viewHolder.ivHead=(ImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.tvNick=(TextView) convertView.findViewById(R.id.tv_nick);
			viewHolder.tvDate=(TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.tvContent=(TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.llCom=(LinearLayout) convertView.findViewById(R.id.ll_com);
			viewHolder.llPraise=(LinearLayout) convertView.findViewById(R.id.ll_praise);
			viewHolder.llHead=(RelativeLayout) convertView.findViewById(R.id.rl_head);
			viewHolder.sgvImg=(ScrollGridView) convertView.findViewById(R.id.gv_img);
			viewHolder.tvComment=(TextView) convertView.findViewById(R.id.tv_comment);
			viewHolder.tvPraise=(TextView) convertView.findViewById(R.id.tv_praise);
			viewHolder.rl_content=(RelativeLayout) convertView.findViewById(R.id.rl_content);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Avatar paths are appended to a fixed server base path, and mine_head is shown when the
		// URI is empty or loading fails.
		imageLoader.displayImage("http://www.appserver.example:8092/apppic/"+bean.getInfoCreatorImg(), 
				viewHolder.ivHead,options);
		// Without a display name, the nick is a fixed prefix plus the creator id, the same
		// fallback saveComment uses for the current user.
		if(TextUtils.isEmpty(bean.getInfoCreatorName())){
			viewHolder.tvNick.setText("游客"+bean.getInfoCreator());
		}else{
			viewHolder.tvNick.setText(bean.getInfoCreatorName());
		}

		viewHolder.tvDate.setText(bean.getInfoTime());
		viewHolder.tvContent.setText(bean.getInfoContent());
		// A count of "0" shows the label string instead of the number.
		if(!"0".equals(listStr.get(0))){
			viewHolder.tvComment.setText(listStr.get(0));
		}else{
			viewHolder.tvComment.setText(R.string.life_comment);
		}
		if(!"0".equals(listStr.get(1))){
			viewHolder.tvPraise.setText(listStr.get(1));
		}else{
			viewHolder.tvPraise.setText(R.string.life_praise);
		}
		// A new popup is built on every bind and captures the final position, so a send always
		// targets this row's post.
		final ComentPopView comentPop=new ComentPopView((Activity) context) {			
			@Override
			public void sendComent(String com) {
				super.sendComent(com);
				// Empty text only shows a toast, and no request is sent.
				if(com==null||"".equals(com)){
					ToastUtil.showMessage(LifeContactAdapter.this.context, "请输入评论的内容");
				}else{
					// comType 1 marks a comment.
					saveComment(1,((LifeContactBean) LifeContactAdapter.this.getItem(position)).getInfoId(),com);
				}
			}
		};
		viewHolder.llCom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				comentPop.show(v);
			}
		});
		viewHolder.llPraise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A praise is saved as comType 2 with empty text.
				saveComment(2, listBean.get(position).getInfoId(),"");
			}
		});
		// The nested grid gets a fresh AblumGridViewAdapter whenever there are images and is
		// hidden otherwise, so a recycled row never shows another post's pictures.
		List<String> listImg=UtilMethod.strToArrayList(((LifeContactBean)getItem(position)).getInfoImages());
		if(listImg!=null&&listImg.size()>0){
			AblumGridViewAdapter gvAdapter=new AblumGridViewAdapter(context,listImg);
			viewHolder.sgvImg.setAdapter(gvAdapter);
			viewHolder.sgvImg.setVisibility(View.VISIBLE);
		}else{
			viewHolder.sgvImg.setVisibility(View.GONE);
		}

		viewHolder.rl_content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LifeContactDetailActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle(); 
				// The detail screen receives the whole bean, serialized under the key
				// "lifeContactBean".
				bundle.putSerializable("lifeContactBean", (LifeContactBean) getItem(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		convertView.setTag(R.layout.gv_item_life_contact, getItem(position));
		return convertView;
	}

	/**
	 * Shows the progress dialog before sending. handler closes it on replies 0 and 102, but on 101
	 * it stays open until counthandler finishes the refresh chain. A JSONException is only
	 * printed, and the request is still sent with whatever fields were set.
	 */
	void saveComment(int type,int infoId,String coment){
		UtilMethod.showProgressDialog(context);
		JSONObject biz=new JSONObject();
		try {
			if(TextUtils.isEmpty(SPUtil.getString(Constants.SP_BASE_PERSON_NICK ))){
				biz.put("comUsername", "游客"+SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
			}else{
				biz.put("comUsername", SPUtil.getString(Constants.SP_BASE_PERSON_NICK ));
			}
			biz.put("comStatus", "1");
			biz.put("comType", type);//2点赞
			biz.put("optCode", "1");
			biz.put("comText", coment);
			biz.put("infoId", infoId);
			biz.put("comUser", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LifeContactRequest.commentLifeContact(biz, handler, context, new HttpSetting(false));
	}

	/**
	 * A reply of 101 triggers a full refresh through initData, and 102 means the user has already
	 * praised this post.
	 */
	private Handler handler = new Handler() {  
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				UtilMethod.dismissProgressDialog(context);
				break;
			case 101:
				initData();
				break;
			case 102:
				UtilMethod.dismissProgressDialog(context);
				ToastUtil.showMessage(context, "您已点赞");
				break;
			}
		}
	};

	/**
	 * Reply 1 inserts the returned rows. For every reply, including 0, the local list is then
	 * re-read and a counts request follows.
	 */
	private Handler handlerInit = new Handler() {  
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: 
				break;
			case 1:  
				JSONObject obj=(JSONObject) msg.obj;
				JSONArray jArray=obj.optJSONArray("data");
				LifeContactDao.insertLifeContactData(jArray);
				break;  
			}
			List<LifeContactBean> listBean=LifeContactDao.queryLifeContactList(infoType);
			// A null query result keeps the current list on screen.
			if(listBean!=null){
				setDataSource(listBean);
				notifyDataSetChanged();
			}
			JSONObject biz=new JSONObject();
			try {
				biz.put("optCode", "3");
				biz.put("infoType", infoType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LifeContactRequest.getLifeContactComCount(biz, counthandler, context, new HttpSetting(false));
		}  
	};

	/**
	 * Only reply 1 replaces the counts, but the progress dialog is closed whatever the reply.
	 */
	private Handler counthandler = new Handler() {  
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: 
				break;
			case 1:  
				JSONObject obj=(JSONObject) msg.obj;
				JSONArray jArray=obj.optJSONArray("data");
				setDataSourceCount(jArray);
				notifyDataSetChanged();
				break; 
			}
			UtilMethod.dismissProgressDialog(context);
		}  
	};

	/**
	 * Sends the newest stored time for this infoType as begTime, and handlerInit handles the
	 * reply.
	 */
	public void initData(){
		JSONObject biz=new JSONObject();
		try {
			biz.put("infoStatus", 1);
			biz.put("infoType", infoType);
			biz.put("optCode", "3");
			biz.put("begTime", LifeContactDao.queryLifeContactMaxTime(infoType));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LifeContactRequest.getLifeContact(biz, handlerInit, context, new HttpSetting(false));
	}

}
