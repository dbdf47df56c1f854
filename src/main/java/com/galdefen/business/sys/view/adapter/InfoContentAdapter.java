/*
 * Binds a list of NewsListBean items to rows of base_sys_info_list_items, each showing a title, an
 * abstract, a formatted creation date and a thumbnail loaded through Universal Image Loader.
 * setContentData swaps in the backing list, and getCount, getItem and getView all read from that
 * one list. The imgType given to the constructor picks the placeholder drawable twice: once inside
 * the loader options and once when a row has no image file at all. Row views are recycled, and
 * each one keeps its child views in a ViewHolder stored as the view's tag.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.domian.NewsListBean;
import com.galdefen.core.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InfoContentAdapter extends BaseAdapter{

	ImageLoader imageLoader=ImageLoader.getInstance();

	/**
	 * Starts empty, so the list shows no rows until setContentData is called.
	 */
	List<NewsListBean> listBean=new ArrayList<NewsListBean>();
	Context context;
	String imgType;
	DisplayImageOptions options;

	public InfoContentAdapter(Context context,String imgType) {
		super();
		this.context = context;
		this.imgType=imgType;
		// An imgType of "5" makes base_default_img_vedio the empty-URI image, and any other value,
		// null included, uses base_default_img_normal. Both option sets cache in memory and on
		// disk and decode as RGB_565, which takes 2 bytes per pixel instead of 4.
		if("5".equals(imgType)){
			options = new DisplayImageOptions.Builder()
	        .showImageForEmptyUri(R.drawable.base_default_img_vedio)
	        .cacheInMemory(true)
	        .cacheOnDisc(true)
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .build();
		}else{
			options = new DisplayImageOptions.Builder()
	        .showImageForEmptyUri(R.drawable.base_default_img_normal)
	        .cacheInMemory(true)
	        .cacheOnDisc(true)
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .build();
		}
	}

	/**
	 * Stores the caller's list reference and does not notify the list view, so the caller must
	 * call notifyDataSetChanged; passing null makes getCount throw a NullPointerException.
	 */
	public void setContentData(List<NewsListBean> listBean){
		this.listBean=listBean;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public NewsListBean getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// Only a newly inflated view looks up its children; a recycled view gets them back from
		// its ViewHolder tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.base_sys_info_list_items, null);
			viewHolder.tvTitle=(TextView) convertView.findViewById(R.id.title);
			viewHolder.tvAbstract=(TextView) convertView.findViewById(R.id.info_abstract);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.tv_launch_time=(TextView) convertView.findViewById(R.id.tv_launch_time);

			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		// infoFile can hold several comma-separated paths, and only the first one is shown:
		// "a.jpg,b.jpg" gives "a.jpg", while ",b.jpg" gives "" and falls through to the
		// placeholder.
		String imgStr = getItem(position).getInfoFile();
		if(imgStr!=null&&!"".equals(imgStr)){
			imgStr = imgStr.split(",")[0];
		}
		// The placeholder is set directly so a recycled row does not keep showing the previous
		// item's picture.
		if(imgStr==null||"".equals(imgStr)){
			if("5".equals(imgType)){
				viewHolder.img.setImageResource(R.drawable.base_default_img_vedio);
			}else{
				viewHolder.img.setImageResource(R.drawable.base_default_img_normal);
			}
		}else{
			// The relative file path is appended to a fixed server base path.
			imageLoader.displayImage("http://www.appserver.example:8092/app/"+imgStr, 
					viewHolder.img,options);
		}

		viewHolder.tv_launch_time.setText(DateUtil.formatDateStr2Desc(
				getItem(position).getInfoCreatetime(), DateUtil.dateFormatYMD_china));
		viewHolder.tvTitle.setText(getItem(position).getInfoTitle());
		viewHolder.tvAbstract.setText(getItem(position).getInfoAbstract());
		// The bean is stored under a keyed tag so that code holding only the row view can get its
		// item back, and the ViewHolder in the plain tag is left untouched.
		convertView.setTag(R.id.info_abstract, getItem(position));
		return convertView;
	}

	private class ViewHolder{
		ImageView img;
		TextView tvTitle;
		TextView tvAbstract;
		TextView tv_launch_time;
	}
}
