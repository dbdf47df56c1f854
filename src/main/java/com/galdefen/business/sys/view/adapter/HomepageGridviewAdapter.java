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
 * 首页功能网格adapter，顺序与MainHostPageFragment的点击位置一致
 */
public class HomepageGridviewAdapter extends BaseAdapter {
	Context context;
	String[] nameArray = {"学校概况", "示例专题", "学院风光", "学院历程", "教学研究", "分享学院", "更多", "官方微信"};
	int[] imgArray = {R.drawable.ic_home_school, R.drawable.ic_home_topic, R.drawable.ic_home_scenery,
			R.drawable.ic_home_history, R.drawable.ic_home_research, R.drawable.ic_home_share,
			R.drawable.ic_home_more, R.drawable.ic_home_wechat};

	public HomepageGridviewAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return nameArray.length;
	}

	@Override
	public Object getItem(int position) {
		return nameArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gv_item_homepage, null);
		}
		((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(imgArray[position]);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(nameArray[position]);
		return convertView;
	}
}
