/*
 * Binds a JSON array of campus-life posts to list rows, showing each post's author, time, text,
 * image grid and comment and praise counts. The counts are looked up per row in a second JSON
 * array by the post's infoId. Tapping the comment area opens a popup, and tapping praise sends a
 * request. Both requests report to handler, which on code 101 asks the server for fresh counts.
 * counthandler then stores those counts in jArrayCount and refreshes every row, while tapping the
 * header opens the detail screen for that post.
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
import com.galdefen.business.sys.domian.LifeContactBean;
import com.galdefen.business.sys.request.LifeContactRequest;
import com.galdefen.business.sys.view.activity.LifeContactDetailActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UserBaseInfo;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.ScrollGridView;
import com.galdefen.core.widget.pupwindow.ComentPopView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园生活页面adapter
 */
public class LifeContactJSONAdapter extends BaseAdapter {
	/**
	 * Post rows, one JSON object per row, replaced wholesale by setDataSource.
	 */
	JSONArray jArray = new JSONArray();
	/**
	 * Count data searched on every bind by UtilMethod.getComAndZanCount with the row's infoId;
	 * counthandler replaces it after each successful comment or praise.
	 */
	JSONArray jArrayCount = new JSONArray();
    ImageLoader imageLoader = ImageLoader.getInstance(); 
	/**
	 * Avatar settings: an empty or failed image shows mine_head, results are cached in memory and
	 * on disk, and RGB_565 halves per-pixel memory compared with ARGB_8888.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
    		.showImageForEmptyUri(R.drawable.mine_head)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.mine_head)// 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

	/**
	 * Only swaps the array; the caller must call notifyDataSetChanged for rows to redraw.
	 */
	public void setDataSource(JSONArray jArray) {
		this.jArray = jArray;
	}
	public void setDataSourceCount(JSONArray jArrayCount) {
		this.jArrayCount = jArrayCount;
	}
	/**
	 * The context inflates rows, shows dialogs and starts activities, and getView casts it to
	 * Activity for the comment popup, so it must be an Activity.
	 */
	public LifeContactJSONAdapter(Context context) {
		this.context = context;
	}

	Context context;

	/**
	 * A null array counts as zero rows.
	 */
	public int getCount() {
		return jArray == null ? 0 : jArray.length();
	}

	/**
	 * optJSONObject gives null for an index outside the array or for an entry that is not an
	 * object.
	 */
	public Object getItem(int position) {
		return jArray.optJSONObject(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		TextView tvTitle, tvDate, tvContent, tvCount,tvComment,tvPraise,tvNick;
		ScrollGridView sgvImg;
		LinearLayout llCom,llPraise;
		RelativeLayout llHead;
		ImageView ivHead;
	}
	
	/**
	 * Every bind rebuilds the bean, the counts, the popup and all listeners, because a recycled
	 * row still carries the previous post's views.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final JSONObject jObject = (JSONObject) getItem(position);
		final LifeContactBean bean=UtilMethod.jsonToLifeContactBean(jObject);
		// Index 0 holds the comment count and index 1 the praise count, as read below.
		List<String> listStr=UtilMethod.getComAndZanCount(jArrayCount, bean.getInfoId());
		ViewHolder viewHolder = null;
		// Views are looked up once when a row is first inflated; the holder is kept as the plain
		// tag so recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gv_item_life_contact, null);
			viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.tvNick = (TextView) convertView
					.findViewById(R.id.tv_nick);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHolder.llCom = (LinearLayout) convertView
					.findViewById(R.id.ll_com);
			viewHolder.llPraise=(LinearLayout) convertView.findViewById(R.id.ll_praise);
			viewHolder.llHead=(RelativeLayout) convertView.findViewById(R.id.rl_head);
			viewHolder.sgvImg=(ScrollGridView) convertView.findViewById(R.id.gv_img);
			viewHolder.tvComment=(TextView) convertView.findViewById(R.id.tv_comment);
			viewHolder.tvPraise=(TextView) convertView.findViewById(R.id.tv_praise);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage("http://images.example:8092/pic/" + jObject.optString("userPic"), viewHolder.ivHead,options);
		// When the creator equals the logged-in user's id, the local nickname is shown instead of
		// the server's name.
		String id = UserBaseInfo.getId()+"";
		String name = UserBaseInfo.getNickName();
		if (jObject.optString("infoCreator")!=null && jObject.optString("infoCreator").equals(id)) {
			viewHolder.tvNick.setText(name);
		} else {
			// optString returns an empty string for a missing key, so a post without a creator
			// name shows a fixed prefix followed by the creator id.
			if (TextUtils.isEmpty(jObject.optString("infoCreatorName"))) {
				viewHolder.tvNick.setText("游客"+jObject.optString("infoCreator"));
			}else {
				viewHolder.tvNick.setText(jObject.optString("infoCreatorName"));
			}
			
		}
		viewHolder.tvDate.setText(jObject.optString("infoTime"));
		viewHolder.tvContent.setText(jObject.optString("infoContent"));
		
		// The counts come from the count data; a count of "0", also for a post not in it, shows
		// the label resource.
		if ("0".equals(listStr.get(0))) {
			viewHolder.tvComment.setText(R.string.life_comment);
		}else {
			viewHolder.tvComment.setText(listStr.get(0));
		}
		
		if ("0".equals(listStr.get(1))) {
			viewHolder.tvPraise.setText(R.string.life_praise);
		}else {
			viewHolder.tvPraise.setText(listStr.get(1));
		}
		
		// The cast throws ClassCastException if the adapter was built with a non-Activity context.
		final ComentPopView comentPop=new ComentPopView((Activity)context){
			@Override
			public void sendComent(String edcontent) {
				super.sendComent(edcontent);
				// Empty or null text only shows a toast; otherwise the progress dialog stays up
				// until handler or counthandler dismisses it.
				if (edcontent!=null&&!"".equals(edcontent)) {
					UtilMethod.showProgressDialog(LifeContactJSONAdapter.this.context);
					
					JSONObject postData = new JSONObject();
					try {
						// With no stored nickname, the name falls back to the prefix plus the
						// stored user id, which is 0 when none is saved.
						if (TextUtils.isEmpty(SPUtil.getString(Constants.SP_BASE_PERSON_NICK))) {
							postData.put("comUsername", "游客"+SPUtil.getInt(Constants.SP_BASE_PERSON_ID,0));
						}else {
							postData.put("comUsername", SPUtil.getString(Constants.SP_BASE_PERSON_NICK));
						}
						postData.put("comStatus", "1");
						// comType 1 marks a comment; the praise request below uses 2 and sends no
						// comText.
						postData.put("comType", 1);
						postData.put("optCode", "1");
						postData.put("comText", edcontent);
						postData.put("infoId", jObject.optString("infoId"));
						postData.put("comUser", SPUtil.getInt(Constants.SP_BASE_PERSON_ID,0));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The reply comes back through handler, where code 101 triggers a count
					// reload.
					LifeContactRequest.commentLifeContact(postData, LifeContactJSONAdapter.this.handler,
							LifeContactJSONAdapter.this.context, new HttpSetting(false));
				}else {
					ToastUtil.showMessage(LifeContactJSONAdapter.this.context, "请输入评论的内容");
				}
			}
		};
		
		// Each bind sets a new listener, so a recycled row opens the popup for its current post.
		viewHolder.llCom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comentPop.show(v);
			}
		});
		
		viewHolder.llPraise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UtilMethod.showProgressDialog(context);
				JSONObject postData = new JSONObject();
				try {
					if (TextUtils.isEmpty(SPUtil.getString(Constants.SP_BASE_PERSON_NICK))) {
						postData.put("comUsername", "游客"+SPUtil.getInt(Constants.SP_BASE_PERSON_ID,0));
					}else {
						postData.put("comUsername", SPUtil.getString(Constants.SP_BASE_PERSON_NICK));
					}
					postData.put("comStatus", "1");
					postData.put("comType", 2);
					postData.put("optCode", "1");
					postData.put("infoId", jObject.optString("infoId"));
					postData.put("comUser", SPUtil.getInt(Constants.SP_BASE_PERSON_ID,0));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Same request as a comment, so a success also reloads counts through handler.
				LifeContactRequest.commentLifeContact(postData, handler, context, new HttpSetting(false));
			}
		});
		
		viewHolder.llHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,LifeContactDetailActivity.class);
				// NEW_TASK lets startActivity succeed from a context that is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle=new Bundle();
				// The whole bean travels as a Serializable extra under key lifeContactBean.
				bundle.putSerializable("lifeContactBean", bean);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		// A null or empty image list hides the grid; otherwise a new grid adapter is built for
		// this row on every bind.
		List<String> listImg=UtilMethod.strToArrayList(jObject.optString("infoImages"));
		if (listImg!=null&&listImg.size()>0) {
			AblumGridViewAdapter gvAdapter=new AblumGridViewAdapter(context, listImg);
			viewHolder.sgvImg.setAdapter(gvAdapter);
			viewHolder.sgvImg.setVisibility(View.VISIBLE);
		}else {
			viewHolder.sgvImg.setVisibility(View.GONE);
		}
		// A keyed tag, so the bean does not overwrite the ViewHolder stored as the plain tag.
		convertView.setTag(R.layout.gv_item_life_contact, bean);
		return convertView;
	}
	
	
	/**
	 * Handles results of comment and praise requests. Code 101 requests fresh counts and leaves
	 * the dialog for counthandler to dismiss, 102 reports an earlier praise, and 0 only dismisses
	 * the dialog. Any other code leaves the dialog open.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101:
				JSONObject postData = new JSONObject();
				
				try {
					// optCode 3 with an empty infoType is the body sent for the count query.
					postData.put("optCode", "3");
					postData.put("infoType", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LifeContactRequest.getLifeContactComCount(postData, counthandler, context, new HttpSetting(false));
				break;
			case 102:
				UtilMethod.dismissProgressDialog(context);
				ToastUtil.showMessage(context, "您已点赞");
				
				break;
			case 0:
				UtilMethod.dismissProgressDialog(context);
				break;
			}
			
		}
		
	};
	
	/**
	 * On code 1 it takes the data array from msg.obj as the new counts and redraws all rows. It
	 * dismisses the progress dialog for every message code.
	 */
	private Handler counthandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject jSONObject = (JSONObject) msg.obj;
				JSONArray juArray = jSONObject.optJSONArray("data");
				setDataSourceCount(juArray);  //设置赞和评论数量
				notifyDataSetChanged();
				break;
			}
			UtilMethod.dismissProgressDialog(context);
		}
	};
}
