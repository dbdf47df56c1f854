/*
 * Fills the week-picker list from a list of week labels, where row i stands for week i+1. Each
 * row's colour and marker follow the selected week in the CourseInitBean passed in, and the
 * current week's row gets a "本周" suffix only when isCurrentDay is true.
 */
package com.galdefen.business.school.course.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.course.domian.CourseInitBean;

import java.util.ArrayList;
import java.util.List;

public class ShowWeekAdapter extends BaseAdapter {
	Context context;
	CourseInitBean  courseBean;
	List<String> listStr = new ArrayList<String>();
	public ShowWeekAdapter(Context ctx,CourseInitBean courseBean) {
		this.courseBean = courseBean;
		context = ctx;
	}
	
	class ViewHolder{
		TextView tvWeek;
		ImageView ivWeek;
	}
	
	/**
	 * Replaces the list by reference; the caller must call notifyDataSetChanged afterwards.
	 */
	public void setDataSource(List<String> listStr){
		this.listStr = listStr;
	}

	@Override
	public int getCount() {
		return listStr.size();
	}

	@Override
	public Object getItem(int position) {
		return listStr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are inflated once and their views cached in a ViewHolder tag, so each branch below
		// must set both colour and visibility to undo a reused row's state.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_choose_week, null);
			viewHolder = new ViewHolder();
			viewHolder.tvWeek = (TextView) convertView.findViewById(R.id.tv_week);
			viewHolder.ivWeek = (ImageView) convertView.findViewById(R.id.iv_week);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With selectWeek 3, only position 2 gets the highlight colour and visible marker.
		if(position+1 == courseBean.getSelectWeek()){
			viewHolder.tvWeek.setTextColor(context.getResources().getColor(R.color.week_select));
			viewHolder.ivWeek.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tvWeek.setTextColor(context.getResources().getColor(R.color.black_light));
			viewHolder.ivWeek.setVisibility(View.GONE);
		}
		if (position+1 == courseBean.getCurrentWeek() && courseBean.isCurrentDay()) {
			viewHolder.tvWeek.setText(getItem(position) + "（" + "本周" + "）");
		}else{
			viewHolder.tvWeek.setText(getItem(position) + "");
		}
		return convertView;
	}

}
