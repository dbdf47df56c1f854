/*
 * Draws the header row and the current-day column tint of a weekly timetable grid. Each item is a
 * list of CourseBean whose index 0 carries the month and a current-day code and whose indices 1 to
 * 7 hold the dates of Sunday to Saturday. setDataSource must be given a non-empty list before
 * display. Every row reads the current-day code from the first bean of the first item to tint the
 * matching column, and only row 0 receives text.
 */
package com.galdefen.business.school.jwxt.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.course.domian.CourseBean;

import java.util.ArrayList;
import java.util.List;

public class TableHeadAdapter extends BaseAdapter {
	/**
	 * Outer list is the rows; getView reads getItem(0).get(0) for every row, so the first inner
	 * list must have at least one bean, and row 0 needs at least eight.
	 */
	ArrayList<ArrayList<CourseBean>> listBean = new ArrayList<ArrayList<CourseBean>>();
	Context context;
	Resources resources;

	public TableHeadAdapter(Context context) {
		this.context = context;
		// Resources are cached once for the color lookups in getView.
		this.resources = context.getResources();
	}

	public void setDataSource(
			ArrayList<ArrayList<CourseBean>> listBean) {
		this.listBean = listBean;
	}

	@Override
	public int getCount() {
		// Not null-safe: after setDataSource(null) this call throws.
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This local list shadows the field and holds only the current row's beans.
		List<CourseBean> listBean = (ArrayList<CourseBean>) getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_class_table, null);

			viewHolder.tvCt0 = (TextView) convertView
					.findViewById(R.id.tv_class_table0);
			viewHolder.tvCt1 = (TextView) convertView
					.findViewById(R.id.tv_class_table1);
			viewHolder.tvCt2 = (TextView) convertView
					.findViewById(R.id.tv_class_table2);
			viewHolder.tvCt3 = (TextView) convertView
					.findViewById(R.id.tv_class_table3);
			viewHolder.tvCt4 = (TextView) convertView
					.findViewById(R.id.tv_class_table4);
			viewHolder.tvCt5 = (TextView) convertView
					.findViewById(R.id.tv_class_table5);
			viewHolder.tvCt6 = (TextView) convertView
					.findViewById(R.id.tv_class_table6);
			viewHolder.tvCt7 = (TextView) convertView
					.findViewById(R.id.tv_class_table7);

			// Field names run one behind the layout ids: rl0 holds R.id.rl1, and so on up to rl7
			// holding R.id.rl8.
			viewHolder.rl0 = (RelativeLayout) convertView
					.findViewById(R.id.rl1);
			viewHolder.rl1 = (RelativeLayout) convertView
					.findViewById(R.id.rl2);
			viewHolder.rl2 = (RelativeLayout) convertView
					.findViewById(R.id.rl3);
			viewHolder.rl3 = (RelativeLayout) convertView
					.findViewById(R.id.rl4);
			viewHolder.rl4 = (RelativeLayout) convertView
					.findViewById(R.id.rl5);
			viewHolder.rl5 = (RelativeLayout) convertView
					.findViewById(R.id.rl6);
			viewHolder.rl6 = (RelativeLayout) convertView
					.findViewById(R.id.rl7);
			viewHolder.rl7 = (RelativeLayout) convertView
					.findViewById(R.id.rl8);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 标出当前日期信息
		if (((ArrayList<CourseBean>) getItem(0)).get(0).getCurrentDay() == 2) {
			// The code always comes from row 0, so the same column is tinted in every row; row 0
			// gets the stronger head color and all other rows the plain current-day color.
			if(position==0){
				viewHolder.rl1.setBackgroundColor(resources.getColor(R.color.current_day_head));
			}else{
				viewHolder.rl1.setBackgroundColor(resources.getColor(R.color.current_day));
			}
		} else {
			// Non-matching columns are set back to white on every bind, since a recycled view may
			// still carry a tint from an earlier binding.
			viewHolder.rl1.setBackgroundColor(resources.getColor(R.color.white));
		}
		if (((ArrayList<CourseBean>) getItem(0)).get(0).getCurrentDay() == 3) {
			if(position==0){
				viewHolder.rl2.setBackgroundColor(resources.getColor(R.color.current_day_head));
			}else{
				viewHolder.rl2.setBackgroundColor(resources.getColor(R.color.current_day));
			}
		} else {
			viewHolder.rl2.setBackgroundColor(resources.getColor(R.color.white));
		}
		if (((ArrayList<CourseBean>) getItem(0)).get(0).getCurrentDay() == 4) {
			if(position==0){
				viewHolder.rl3.setBackgroundColor(resources.getColor(R.color.current_day_head));
			}else{
				viewHolder.rl3.setBackgroundColor(resources.getColor(R.color.current_day));
			}
		} else {
			viewHolder.rl3.setBackgroundColor(resources.getColor(R.color.white));
		}
		if (((ArrayList<CourseBean>) getItem(0)).get(0).getCurrentDay() == 5) {
			if(position==0){
				viewHolder.rl4.setBackgroundColor(resources.getColor(R.color.current_day_head));
			}else{
				viewHolder.rl4.setBackgroundColor(resources.getColor(R.color.current_day));
			}
		} else {
			viewHolder.rl4.setBackgroundColor(resources.getColor(R.color.white));
		}
		if (((ArrayList<CourseBean>) getItem(0)).get(0).getCurrentDay() == 6) {
			if(position==0){
				viewHolder.rl5.setBackgroundColor(resources.getColor(R.color.current_day_head));
			}else{
				viewHolder.rl5.setBackgroundColor(resources.getColor(R.color.current_day));
			}
		} else {
			viewHolder.rl5.setBackgroundColor(resources.getColor(R.color.white));
		}
		if (((ArrayList<CourseBean>) getItem(0)).get(0).getCurrentDay() == 7) {
			if(position==0){
				viewHolder.rl6.setBackgroundColor(resources.getColor(R.color.current_day_head));
			}else{
				viewHolder.rl6.setBackgroundColor(resources.getColor(R.color.current_day));
			}
		} else {
			viewHolder.rl6.setBackgroundColor(resources.getColor(R.color.white));
		}
		// Code 1 tints rl7 while codes 2 to 7 tint rl1 to rl6; for example code 4 tints rl3 and
		// leaves the other six white.
		if (((ArrayList<CourseBean>) getItem(0)).get(0).getCurrentDay() == 1) {
			if(position==0){
				viewHolder.rl7.setBackgroundColor(resources.getColor(R.color.current_day_head));
			}else{
				viewHolder.rl7.setBackgroundColor(resources.getColor(R.color.current_day));
			}
		} else {
			viewHolder.rl7.setBackgroundColor(resources.getColor(R.color.white));
		}

		// Only the header row gets text here; other rows get no text set by this method.
		if (position == 0) {
			viewHolder.tvCt0.setText(listBean.get(0).getMonth() + "月");
			// rl0, the month corner, is colored only when binding the header row.
			viewHolder.rl0.setBackgroundColor(resources.getColor(R.color.current_day_first));
			// Index 1 is Sunday through index 7 Saturday; a date of 12 at index 3 shows as "12", a
			// line break and the Tuesday label.
			viewHolder.tvCt1.setText(listBean.get(1).getDate() + "\n周日");
			viewHolder.tvCt2.setText(listBean.get(2).getDate() + "\n周一");
			viewHolder.tvCt3.setText(listBean.get(3).getDate() + "\n周二");
			viewHolder.tvCt4.setText(listBean.get(4).getDate() + "\n周三");
			viewHolder.tvCt5.setText(listBean.get(5).getDate() + "\n周四");
			viewHolder.tvCt6.setText(listBean.get(6).getDate() + "\n周五");
			viewHolder.tvCt7.setText(listBean.get(7).getDate() + "\n周六");


		}

		return convertView;
	}

	/**
	 * Holds the eight text cells and eight cell containers of one row.
	 */
	class ViewHolder {
		TextView tvCt0;
		TextView tvCt1;
		TextView tvCt2;
		TextView tvCt3;
		TextView tvCt4;
		TextView tvCt5;
		TextView tvCt6;
		TextView tvCt7;
		RelativeLayout rl0;
		RelativeLayout rl1;
		RelativeLayout rl2;
		RelativeLayout rl3;
		RelativeLayout rl4;
		RelativeLayout rl5;
		RelativeLayout rl6;
		RelativeLayout rl7;
	}
}
