/*
 * Binds LifeCommentBean entries to rows of lv_item_life_detail, each showing a nick, a time, the
 * text, a type icon and an avatar. comType decides how a row looks: 1 shows the text with the
 * comment icon, and 2 hides the text and shows the praise icon. setDataSource replaces the list
 * without notifying the view, so the caller must call notifyDataSetChanged.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.domian.LifeCommentBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LifeContactDetailAdapter extends BaseAdapter{

	/**
	 * Starts empty, so no rows appear until setDataSource is called.
	 */
	List<LifeCommentBean> listBean=new ArrayList<LifeCommentBean>();
	ImageLoader imageLoader=ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.mine_head)
	.showImageOnFail(R.drawable.mine_head)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();

	Context context;
	class ViewHolder{
		ImageView ivHead;
		TextView tvNick;
		TextView tvDate;
		TextView tvContent;
		ImageView ivComType;
	}

	public LifeContactDetailAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setDataSource(List<LifeCommentBean> listBean){
		this.listBean=listBean;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LifeCommentBean bean=(LifeCommentBean) getItem(position);
		ViewHolder viewHolder=null;
		// Only a newly inflated view looks up its children; recycled views take them from the
		// ViewHolder tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.lv_item_life_detail, null);
			viewHolder.tvNick=(TextView) convertView.findViewById(R.id.tv_nick);
			viewHolder.tvDate=(TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.tvContent=(TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.ivHead=(ImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.ivComType=(ImageView) convertView.findViewById(R.id.iv_com_type);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Without a username, the nick becomes a fixed prefix plus the commenter's id.
		if(TextUtils.isEmpty(bean.getComUsername())){
			viewHolder.tvNick.setText("游客"+bean.getComUser());
		}else{
			viewHolder.tvNick.setText(bean.getComUsername());
		}

		viewHolder.tvDate.setText(bean.getComTime());
		viewHolder.tvContent.setText(bean.getComText());
		// The text visibility is set in both branches because recycled rows may come from the
		// other type. Any other comType changes neither, so the row keeps whatever visibility and
		// icon its view last had.
		if(bean.getComType()==1){
			viewHolder.tvContent.setVisibility(View.VISIBLE);
			viewHolder.ivComType.setImageResource(R.drawable.life_contact_com);
		}else if(bean.getComType()==2){
			viewHolder.tvContent.setVisibility(View.GONE);
			viewHolder.ivComType.setImageResource(R.drawable.life_contact_praise);
		}
		// Avatar paths are appended to a fixed server base path, and mine_head is shown for an
		// empty URI or a failed load.
		imageLoader.displayImage("http://www.appserver.example:8092/apppic/"+bean.getComUserimg(), 
				viewHolder.ivHead,options);
		return convertView;
	}

}
