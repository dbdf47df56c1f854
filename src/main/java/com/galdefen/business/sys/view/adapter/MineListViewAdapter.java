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
 * 我的页面列表adapter，顺序与MainMineFragment的点击位置一致
 */
public class MineListViewAdapter extends BaseAdapter {
	Context context;
	int[] nameArray = {R.string.mine_mail, R.string.mine_pub, R.string.mine_responese,
			R.string.mine_praise, R.string.mine_info, R.string.mine_setting};
	int[] imgArray = {R.drawable.ic_mine_mail, R.drawable.ic_mine_post, R.drawable.ic_mine_reply,
			R.drawable.ic_mine_praise, R.drawable.ic_mine_info, R.drawable.ic_mine_setting};

	public MineListViewAdapter(Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_fragment_study_tool, null);
		}
		((ImageView) convertView.findViewById(R.id.iv_tool_icno)).setImageResource(imgArray[position]);
		((TextView) convertView.findViewById(R.id.tv_tool_name)).setText(nameArray[position]);
		return convertView;
	}
}
