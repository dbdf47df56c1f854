/*
 * Shows at most the first five NewsListBean entries as rows with an image, a title, an abstract
 * and a creation date reformatted through DateUtil. setContentData hands in the list, and getView
 * reuses rows through a ViewHolder in the row tag. The first comma-separated file name is loaded
 * from a fixed server path, and a default drawable is used when there is none. The image options
 * are built once in the constructor.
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

public class HostImportentNewsAdapter extends BaseAdapter {
	Context context;
	/**
	 * Starts empty so getCount returns 0 until setContentData stores the caller's list.
	 */
	List<NewsListBean> listBean = new ArrayList<NewsListBean>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	private class ViewHolder {
		ImageView img;
		TextView tvTitle;
		TextView tvAbstract;
		TextView tvTime;
	}

	public HostImportentNewsAdapter(Context context) {
		this.context = context;
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.base_default_img_normal)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setContentData(List<NewsListBean> listBean) {
		this.listBean = listBean;
	}

	// at most five news items are shown
	@Override
	public int getCount() {
		// Caps rows at five, e.g. 8 entries show 5 and 3 show 3.
		return (listBean.size()<=5) ? listBean.size() : 5;
	}

	@Override
	public NewsListBean getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are always 0, so the position or the tagged bean identifies a row.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.base_sys_info_list_items, null);

			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.tvAbstract = (TextView) convertView.findViewById(R.id.info_abstract);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_launch_time);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		String infoFile = getItem(position).getInfoFile();
		if (infoFile != null && !"".equals(infoFile)) {
			// Without a limit, trailing empty strings are dropped, so "a.jpg," gives "a.jpg",
			// while ",b.jpg" gives "" and reaches the default image below.
			infoFile = infoFile.split(",")[0];
		}
		if (infoFile != null && !"".equals(infoFile)) {
			String uri = "http://www.app-server.example:8092/files/" + infoFile;
			imageLoader.displayImage(uri, viewHolder.img, options);
		} else {
			// Set explicitly so a recycled row does not keep another entry's image.
			viewHolder.img.setImageResource(R.drawable.base_default_img_normal);
		}
		viewHolder.tvTitle.setText(getItem(position).getInfoTitle());
		viewHolder.tvAbstract.setText(getItem(position).getInfoAbstract());
		// The raw creation time is passed with the dateFormatYMD_china pattern constant.
		viewHolder.tvTime.setText(DateUtil.formatDateStr2Desc(getItem(position).getInfoCreatetime(),
				DateUtil.dateFormatYMD_china));
		// The bean is stored under the info_abstract key, separate from the ViewHolder tag, for
		// click handlers to read.
		convertView.setTag(R.id.info_abstract, getItem(position));
		return convertView;
	}
}
