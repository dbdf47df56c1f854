/*
 * Lists ProBean items in sections. A row shows its section header (ll_pro, with a tag icon and
 * label) only when the bean is first in its group, and the icon and label depend on the bean's
 * type. Rows are reused through a ViewHolder in the plain tag, and the bean is also stored under a
 * keyed tag so listeners can read it from the view.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.domian.ProBean;

import java.util.ArrayList;
import java.util.List;

public class ProListAdapter extends BaseAdapter {
	List<ProBean> listBean = new ArrayList<ProBean>();
	Context context;

	/**
	 * Keeps the caller's list reference. Later changes to that list appear after
	 * notifyDataSetChanged.
	 */
	public ProListAdapter(Context context, List<ProBean> listBean) {
		this.listBean = listBean;
		this.context = context;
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
		ProBean bean = (ProBean) getItem(position);
		ViewHolder viewHolder = null;
		// A non-null convertView is a reused row whose holder was stored when it was inflated.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_pro, null);
			viewHolder.tvPro = (TextView) convertView.findViewById(R.id.tv_pro);
			viewHolder.llHeader = (LinearLayout) convertView
					.findViewById(R.id.ll_pro);
			viewHolder.ivTag = (ImageView) convertView.findViewById(R.id.iv_tag);
			viewHolder.tvTag = (TextView)convertView.findViewById(R.id.tv_tag);
			convertView.setTag(viewHolder);
		}
		//根据item的类型显示图片和文字
		if(bean.getProType() == 1){
			viewHolder.ivTag.setImageResource(R.drawable.pro_importment);
			viewHolder.tvTag.setText(R.string.important_pro);
		}else if(bean.getProType() == 2){
			viewHolder.ivTag.setImageResource(R.drawable.pro_hot);
			viewHolder.tvTag.setText(R.string.hot_pro);
		}
			// Both cases set visibility explicitly because a reused row may still show an earlier
			// item's header.
			if (bean.isFirstFlag()) {
				viewHolder.llHeader.setVisibility(View.VISIBLE);
			} else {
				viewHolder.llHeader.setVisibility(View.GONE);
			}
			// The keyed tag lives beside the plain tag that holds the ViewHolder, so the two do
			// not overwrite each other.
			convertView.setTag(R.layout.lv_item_pro, bean);
			viewHolder.tvPro.setText(bean.getProName());
		return convertView;
	}

	class ViewHolder {
		TextView tvPro;
		LinearLayout llHeader;
		ImageView ivTag;
		TextView tvTag;
	}
}
