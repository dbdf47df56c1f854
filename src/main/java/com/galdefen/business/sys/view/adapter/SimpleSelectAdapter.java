/*
 * Draws a single-choice list of CCBean names, with a check image shown only on the row at
 * currIndex. setCurr changes the choice and redraws the list. currIndex starts at 0, so the first
 * row appears selected until setCurr is called; a value outside the list marks no row.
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
import com.galdefen.business.sys.domian.CCBean;

import java.util.ArrayList;
import java.util.List;

public class SimpleSelectAdapter extends BaseAdapter {
	int currIndex;
	List<CCBean> listBean = new ArrayList<CCBean>();
	private Context context;

	public SimpleSelectAdapter(Context context, List<CCBean> list) {
		this.context = context;
		listBean = list;
	}

	/**
	 * notifyDataSetChanged makes the list call getView again, so the mark moves to the new row.
	 */
	public void setCurr(int currIndex) {
		this.currIndex = currIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	/**
	 * Returns CCBean (a covariant override), so getView needs no cast.
	 */
	@Override
	public CCBean getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.base_simple_list_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.text_title);
			holder.mSel = (ImageView) convertView.findViewById(R.id.img_sel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CCBean item = getItem(position);
		if (currIndex == position) {
			holder.mSel.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the image's space, so titles line up whether or not a row is
			// selected.
			holder.mSel.setVisibility(View.INVISIBLE);
		}
		holder.mTitle.setText(item.getName());
		// The bean is stored under the catid key, apart from the holder in the plain tag, so click
		// handlers can read it from the row.
		convertView.setTag(R.id.catid, item);
		return convertView;
	}

	private class ViewHolder {
		TextView mTitle;
		ImageView mSel;
	}
}
