/*
 * Shows a student's course results from a JSONArray, one row per JSON object, with course name,
 * score, course type and credits. Rows are reused through a ViewHolder kept as the view tag. Every
 * value is read with opt* lookups, so a missing key yields an empty string or 0 instead of an
 * exception.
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
 * 学生成绩适配器
 * 
 * 
 */
public class StudentExamResultListAdapter extends BaseAdapter {

	JSONArray jArray = new JSONArray();
	Context context;

	public StudentExamResultListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置数据源
	 * 
	 * @param jArray
	 */
	public void setDataSource(JSONArray jArray) {
		this.jArray = jArray;
	}

	@Override
	public int getCount() {
		// A null array passed to setDataSource counts as empty, so the list shows no rows.
		return null == jArray ? 0 : jArray.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject gives null for an element that is not an object.
		return jArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final JSONObject jObject = (JSONObject) getItem(position);
		ViewHolder viewHolder;
		// Inflates and caches the four text views only when no recycled row is passed in.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_exam_result, null);

			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tvScore = (TextView) convertView
					.findViewById(R.id.tv_score);
			viewHolder.tvType = (TextView) convertView
					.findViewById(R.id.tv_type);
			viewHolder.tvCredit = (TextView) convertView
					.findViewById(R.id.tv_credit);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvName.setText(jObject.optString("courseName"));

		// A missing "examScroe" key gives "", so the row shows only the "分" unit.
		viewHolder.tvScore.setText(jObject.optString("examScroe") + "分");

		// Only courseType 1 is labelled 必修. Any other value, including a missing key (optInt gives
		// 0), shows 选修.
		if (jObject.optInt("courseType") == 1) {
			viewHolder.tvType.setText("必修");
		} else {
			viewHolder.tvType.setText("选修");
		}

		viewHolder.tvCredit.setText(jObject.optString("courseScore") + "学分");

		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvScore;
		TextView tvType;
		TextView tvCredit;
	}
}
