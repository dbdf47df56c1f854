/*
 * Backs a ListView with the objects of a JSONArray. getCount and getItem read the array. getView
 * inflates a row only when no view is recycled, caches its three TextViews in a ViewHolder tag,
 * and fills them from the object's courseName, examTime and examPlace. setDataSource only swaps
 * the array, so a caller has to call notifyDataSetChanged before the list redraws.
 */
package com.galdefen.business.school.exam.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 考试安排适配器
 */
public class StudentExamListAdapter extends BaseAdapter {

	JSONArray jArray = new JSONArray();
	Context context;

	public StudentExamListAdapter(Context context) {
		this.context = context;
	}

	public void setDataSource(JSONArray jArray) {
		this.jArray = jArray;
	}

	@Override
	public int getCount() {
		// A null array passed to setDataSource counts as an empty list, so getItem and getView are
		// not reached for it.
		return null == jArray ? 0 : jArray.length();
	}

	@Override
	public Object getItem(int position) {
		return jArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject jObject = (JSONObject) getItem(position);
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_exam_info, null);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tvPlace = (TextView) convertView.findViewById(R.id.tv_place);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// optString returns an empty string for a missing key, so a row with a missing key shows
		// only the label prefix instead of failing.
		viewHolder.tvName.setText(jObject.optString("courseName"));
		viewHolder.tvTime.setText("时间：" + jObject.optString("examTime"));
		viewHolder.tvPlace.setText("地点：" + jObject.optString("examPlace"));
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvTime;
		TextView tvPlace;
	}
}
