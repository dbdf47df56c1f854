/*
 * Binds a list of ScoreInfo records to list rows, one row per record, each row showing ten fields
 * through string-resource format patterns. The constructor keeps the caller's list reference, so
 * after the caller changes that list it must call notifyDataSetChanged for the rows to update.
 */
package com.galdefen.business.school.jwxt.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.jwxt.domain.ScoreInfo;

import java.util.List;

public class JWXTScoreListAdapter extends BaseAdapter {

	Context context;

	List<ScoreInfo> listbean;

	public JWXTScoreListAdapter(Context context, List<ScoreInfo> listbean) {
		super();
		this.context = context;
		this.listbean = listbean;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView never asks getItem for a position.
		return listbean == null ? 0 : listbean.size();
	}

	@Override
	public ScoreInfo getItem(int position) {
		return listbean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		ScoreInfo info = getItem(position);
		// Rows are inflated only when no recycled view is offered. The holder is stored as the tag
		// so that reused rows skip the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the layout_ attributes on the row's XML root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_jwxt_score, null);
			viewHolder.tvxn = (TextView) convertView.findViewById(R.id.tv_xn);
			viewHolder.tvxq = (TextView) convertView.findViewById(R.id.tv_xq);
			viewHolder.tvkcmc = (TextView) convertView.findViewById(R.id.tv_kcmc);
			viewHolder.tvxf = (TextView) convertView.findViewById(R.id.tv_xf);
			viewHolder.tvjd = (TextView) convertView.findViewById(R.id.tv_jd);
			viewHolder.tvcj = (TextView) convertView.findViewById(R.id.tv_cj);
			viewHolder.tvbkcj = (TextView) convertView.findViewById(R.id.tv_bkcj);
			viewHolder.tvcxcj = (TextView) convertView.findViewById(R.id.tv_cxcj);
			viewHolder.tvbz = (TextView) convertView.findViewById(R.id.tv_bz);
			viewHolder.tvkcxz = (TextView) convertView.findViewById(R.id.tv_kcxz);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is refilled on each call because a recycled row still holds the previous
		// record's text. Each string resource supplies the label and the format slot for one
		// value.
		viewHolder.tvxn.setText(String.format(context.getString(R.string.whxy_jwxt_score_xn), info.getScore_year()));
		viewHolder.tvxq.setText(String.format(context.getString(R.string.whxy_jwxt_score_xq), info.getScore_term()));
		viewHolder.tvkcmc.setText(String.format(context.getString(R.string.whxy_jwxt_score_kcmc),info.getScore_course_name()));
		viewHolder.tvxf.setText(String.format(context.getString(R.string.whxy_jwxt_score_xf), info.getScore_credit()));
		viewHolder.tvjd.setText(String.format(context.getString(R.string.whxy_jwxt_score_jd), info.getScore_point()));
		viewHolder.tvcj.setText(String.format(context.getString(R.string.whxy_jwxt_score_cj), info.getScore_score()));
		viewHolder.tvbkcj.setText(String.format(context.getString(R.string.whxy_jwxt_score_bkcj), info.getScore_makeup_score()));
		viewHolder.tvcxcj.setText(String.format(context.getString(R.string.whxy_jwxt_score_cxcj), info.getScore_repair_score()));
		viewHolder.tvbz.setText(String.format(context.getString(R.string.whxy_jwxt_score_bz), info.getScore_remark()));
		viewHolder.tvkcxz.setText(String.format(context.getString(R.string.whxy_jwxt_score_kcxz), info.getScore_course_nature()));

		return convertView;
	}

	/**
	 * Cached text views of one row, one per displayed field, filled once at inflate time.
	 */
	class ViewHolder {
		TextView tvxn;
		TextView tvxq;
		TextView tvkcmc;
		TextView tvxf;
		TextView tvjd;
		TextView tvcj;
		TextView tvbkcj;
		TextView tvcxcj;
		TextView tvbz;
		TextView tvkcxz;
	}

}
