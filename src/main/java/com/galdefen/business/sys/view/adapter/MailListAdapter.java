/*
 * Lists mailbox questions from a list of MailboxBean. Each row shows the asker's avatar and name,
 * type, view count, time, and the question and answer rendered from HTML.
 */
package com.galdefen.business.sys.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.domian.MailboxBean;
import com.galdefen.core.util.UserBaseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱查询结果页面adapter
 * 
 */
public class MailListAdapter extends BaseAdapter {
	private Context context;
	private String catid;
	private Activity activity;
	ImageLoader imageLoader = ImageLoader.getInstance(); 
	/**
	 * Same image settings as the life adapter, plus mine_head shown while loading; the
	 * two-argument constructor builds these same settings again.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
    		.showImageForEmptyUri(R.drawable.mine_head)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnLoading(R.drawable.mine_head)
            .showImageOnFail(R.drawable.mine_head)// 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
	/**
	 * The list must not be null, because getCount calls size on it.
	 */
	private List<MailboxBean> mailListItems = new ArrayList<MailboxBean>();
	public void setStatus(String status) {
		this.status=status;
	}
	private String status="";

	public MailListAdapter(Context context) {
		this.context = context;
	}
	
	public MailListAdapter(Context context, String catid) {
		this.context = context;
		this.catid = catid;
		options=new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.mine_head)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.drawable.mine_head)
				.showImageOnFail(R.drawable.mine_head)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	private class ViewHolder {
		public TextView userName, releaseType, readNum,
				releaseTime, troubleContent, responseContent,tv_prompt;
		public ImageView userIcon;
	}

	/**
	 * Stores the caller's list itself; the adapter does not refresh itself, so the caller must
	 * call notifyDataSetChanged.
	 */
	public void setContentData(List<MailboxBean> listBean) {
		this.mailListItems = listBean;
	}

	public List<MailboxBean> getContentData() {
		return mailListItems;
	}

	public int getCount() {
		return mailListItems.size();
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list.
	 */
	public MailboxBean getItem(int position) {
		return mailListItems.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mailbox_list_item, null);
			viewHolder.userIcon = (ImageView) convertView
					.findViewById(R.id.user_icon);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.creater_name);
			viewHolder.releaseType = (TextView) convertView
					.findViewById(R.id.release_type);
			viewHolder.readNum = (TextView) convertView
					.findViewById(R.id.read_num);
			viewHolder.releaseTime = (TextView) convertView
					.findViewById(R.id.release_time);
			viewHolder.troubleContent = (TextView) convertView
					.findViewById(R.id.trouble_brief);
			viewHolder.responseContent = (TextView) convertView
					.findViewById(R.id.response_brief);
			viewHolder.tv_prompt = (TextView) convertView
					.findViewById(R.id.tv_prompt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		imageLoader.displayImage("http://images.example:8092/pic/" + getItem(position).getItemQCreaterPic(), viewHolder.userIcon, options);
		String id = UserBaseInfo.getId()+"";
		String name = UserBaseInfo.getNickName();
		// When the creator id equals the logged-in user's id, the local nickname is used.
		if (getItem(position).getItemQCreaterId()!=null && getItem(position).getItemQCreaterId().equals(id)) {
			// 自己发表的留言
				viewHolder.userName.setText(name+"的提问");
		} else {
			// The creator name must be non-null, since equals is called on it; an empty name falls
			// back to a fixed default label.
			name = getItem(position).getItemQCreaterName();
			if (name.equals("")) {
				name="学生";
			}
			viewHolder.userName.setText(name+"的提问");
		}
		viewHolder.releaseType.setText(getItem(position).getItemQTypeName());
		viewHolder.readNum
				.setText("浏览量：" + getItem(position).getItemQNum());
		viewHolder.releaseTime
				.setText(getItem(position).getItemQCreateTime());
		String askcontent = getItem(position).getItemQContent();
		// Html.fromHtml turns the stored markup into styled text for both the question and the
		// answer.
		viewHolder.troubleContent.setText(Html.fromHtml(askcontent));
		
		String replycontent = getItem(position).getItemAContent();
		viewHolder.responseContent.setText(Html.fromHtml(replycontent));

		// The bean goes under a keyed tag so the ViewHolder kept as the plain tag stays in place.
		convertView.setTag(R.id.trouble_brief, getItem(position));
		return convertView;
	}
}
