/*
 * Shows notification rows with avatar, name, time, a comment or like line, the post text and its
 * images. Tapping a row opens LifeContactDetailActivity for the post: the post is read from the
 * local LifeContactDao store, or, if it is not there, it is requested through LifeContactRequest.
 * When the reply reaches the handler, the handler saves it and opens the detail. The infoId field
 * carries the tapped post id from the click listener to the handler. setType must be called before
 * the list draws.
 */
package com.galdefen.business.sys.view.adapter;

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
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.dao.LifeContactDao;
import com.galdefen.business.sys.domian.LifeContactBean;
import com.galdefen.business.sys.domian.NotifyCommentBean;
import com.galdefen.business.sys.request.LifeContactRequest;
import com.galdefen.business.sys.view.activity.LifeContactDetailActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.ScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyCommentAdapter extends BaseAdapter {
	/**
	 * Starts empty. setDataSource replaces the reference and does not call notifyDataSetChanged,
	 * so the caller must do that.
	 */
	List<NotifyCommentBean> listBean = new ArrayList<NotifyCommentBean>();
	Context context;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Avatars fall back to mine_head when the URI is empty or loading fails. Images are cached in
	 * memory and on disk, and RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.mine_head)
			.showImageOnFail(R.drawable.mine_head).cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Compared with "2" in getView to choose between the like text and the comment text.
	 */
	String type;
	
	public NotifyCommentAdapter(Context context) {
		this.context = context;
	}
	
	public void setDataSource(List<NotifyCommentBean> listBean) {
		this.listBean = listBean;
	}
	
	/**
	 * Must be set to a non-null value before any row is drawn, because getView calls type.equals.
	 */
	public void setType(String type){
		this.type = type;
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
		final NotifyCommentBean  bean = (NotifyCommentBean) getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_notify_commnet, null);
			viewHolder.ivHead = (ImageView) convertView
					.findViewById(R.id.iv_head);
			viewHolder.tvNick = (TextView) convertView
					.findViewById(R.id.tv_nick);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.tvComment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			viewHolder.ll_to_detail = (LinearLayout)convertView.findViewById(R.id.ll_to_detail);
			viewHolder.tvContent = (TextView)convertView.findViewById(R.id.tv_content);
			viewHolder.sgvImg = (ScrollGridView)convertView.findViewById(R.id.gv_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The avatar URL is a fixed image-server path followed by the user's image name.
		imageLoader.displayImage("http://images.example:8092/whxypic/"+bean.getComUserimg(), viewHolder.ivHead, options);
		// Users without a nickname are shown as guests
		if (TextUtils.isEmpty(bean.getComUsername())) {
			// Example: a user with id 42 and no nickname is shown as "游客42".
			viewHolder.tvNick.setText("游客" + bean.getComUser());
		} else {
			viewHolder.tvNick.setText(bean.getComUsername());
		}
		viewHolder.tvDate.setText(bean.getComTime());
		// For type "2" the line reads the user name plus "赞了这个帖子" (liked this post); otherwise it
		// shows the comment text.
		if(type.equals("2")){
			viewHolder.tvComment.setText(bean.getComUsername()+"赞了这个帖子");
		}else{
			viewHolder.tvComment.setText(bean.getComText());
		}
		// The listener is set again on every bind and captures this row's bean, so a reused row
		// opens the post of its current entry.
		viewHolder.ll_to_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Saved on the adapter so the handler can query the same post after the network
				// reply arrives; if several taps come before the reply, the last one wins.
				infoId = bean.getInfoId();
				LifeContactBean lifeBean = LifeContactDao.queryLifeContactPub(bean.getInfoId()+"");
				// A non-zero id means the post was found in the local store.
				if (lifeBean.getInfoId()!=0) {
					Intent intent = new Intent(context,
							LifeContactDetailActivity.class);
					// Needed because context need not be an Activity, and starting an activity
					// from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putSerializable("lifeContactBean", lifeBean);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					// Not cached locally: fetch the posts, the handler opens the detail afterwards
					JSONObject biz = new JSONObject();
					try {
						// Falls back to 0 when no person id has been saved in preferences.
						int userId = SPUtil
								.getInt(Constants.SP_BASE_PERSON_ID, 0);
						biz.put("userId", userId);
						biz.put("infoStatus", 1);
						biz.put("infoType", 0);
						biz.put("optCode", "3");
						biz.put("begTime", "");
						biz.put("endTime", "");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The reply is delivered to handler, which stores it and then retries the
					// lookup.
					LifeContactRequest.getLifeContact(biz, handler, context, new HttpSetting(false));
				}
				
			}
		});
		viewHolder.tvContent.setText(bean.getInfoContent());
			// The image string is split into paths. A null or empty result hides the grid with
			// GONE, so it takes no space in the row.
			ArrayList<String> listImg = UtilMethod.strToArrayList(listBean.get(position).getInfoImages());
			if (listImg!=null&&listImg.size() >0) {
				// A new grid adapter is built on each bind, so a reused row shows only its current
				// entry's images.
				AblumGridViewAdapter gvAdapter = new AblumGridViewAdapter(
						context, listImg);
				viewHolder.sgvImg.setAdapter(gvAdapter);
				viewHolder.sgvImg.setVisibility(View.VISIBLE);
			} else {
				viewHolder.sgvImg.setVisibility(View.GONE);
			}
		return convertView;
	}
	
	
	/**
	 * Caches the views of one inflated notification row.
	 */
	class ViewHolder {
		ImageView ivHead;
		TextView tvNick;
		TextView tvDate;
		TextView tvComment;
		LinearLayout ll_to_detail;
		TextView tvContent;
		ScrollGridView sgvImg;
	}
	/**
	 * Written by the click listener and read by handler; it is shared by all rows.
	 */
	String infoId = "";
	
	/**
	 * A no-argument Handler runs on the Looper of the thread that created the adapter. what 1
	 * stores the "data" array in LifeContactDao. Any other value skips the store but still runs
	 * the lookup below.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject jsonObject = (JSONObject) msg.obj;
				JSONArray jArray = jsonObject.optJSONArray("data");
				LifeContactDao.insertLifeContactData(jArray);
				break;
			default:
				break;
			}
			// If the post is still missing after the store, no activity is started.
			LifeContactBean lifeBean = LifeContactDao
					.queryLifeContactPub(infoId);
			if (lifeBean.getInfoId()!=0) {
				Intent intent = new Intent(context,
						LifeContactDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putSerializable("lifeContactBean", lifeBean);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		}
	};
}
