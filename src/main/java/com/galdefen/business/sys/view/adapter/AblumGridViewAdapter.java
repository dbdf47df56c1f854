package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galdefen.core.BaseApplication;
import com.galdefen.core.Common;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片网格适配器，按文件名从图片服务器加载
 */
public class AblumGridViewAdapter extends BaseAdapter {
	Context context;
	List<String> listImg;

	public AblumGridViewAdapter(Context context, List<String> listImg) {
		this.context = context;
		this.listImg = listImg;
	}

	@Override
	public int getCount() {
		return listImg == null ? 0 : listImg.size();
	}

	@Override
	public Object getItem(int position) {
		return listImg.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new ImageView(context);
			((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					context.getResources().getDisplayMetrics().widthPixels / 4));
		}
		ImageLoader.getInstance().displayImage(Common.COMMON_PATH_FILE + "/" + listImg.get(position),
				(ImageView) convertView, BaseApplication.getRoundedImageOptions(0));
		return convertView;
	}
}
