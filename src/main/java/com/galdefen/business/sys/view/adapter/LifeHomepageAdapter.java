/*
 * Fills a fixed six-entry menu from three parallel resource arrays indexed by row position: a
 * title, a tag line and an icon. It holds no data source.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.R;

/**
 * 校园生活页面adapter
 */
public class LifeHomepageAdapter extends BaseAdapter {
	class ViewHolder {
		TextView tvTitle, tvTag;
		ImageView ivTag;
	}

	public LifeHomepageAdapter(Context context) {
		this.context = context;
	}

	Context context;
	/**
	 * The arrays are read at the same position, so tagArray and imgArray need at least as many
	 * entries as titleArray, whose length sets the row count.
	 */
	int[] titleArray = new int[]{R.string.life_macket,R.string.life_missthing,
			R.string.life_group,R.string.life_campaign,R.string.life_query,R.string.life_zxdy};
	int[] tagArray = new int[]{R.string.life_macket_tag,R.string.life_missthing_tag,
			R.string.life_group_tag,R.string.life_campaign_tag,R.string.life_job_tag,R.string.life_zxdy_tag};
	int[] imgArray = new int[]{R.drawable.life_macket,R.drawable.life_missthing,
			R.drawable.life_group,R.drawable.life_campaign,R.drawable.life_query,R.drawable.life_zxdy};
	
	public int getCount() {
		return titleArray.length;
	}

	/**
	 * There is no item object; callers must act on the position.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_school_life, null);
			viewHolder.ivTag = (ImageView) convertView
					.findViewById(R.id.iv_tag);
			viewHolder.tvTag = (TextView) convertView
					.findViewById(R.id.tv_tag);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvTitle.setText(titleArray[position]);
		viewHolder.tvTag.setText(tagArray[position]);
		viewHolder.ivTag.setImageResource(imgArray[position]);
		
		return convertView;
	}
}
