/*
 * Feeds a list of exam terms into a list view, one row per ExamTermBean, and reuses row views
 * through a ViewHolder kept as the view's tag. Two term ids fixed at construction decide how each
 * row looks. The selected term gets a highlight colour and a visible icon, and the current term
 * gets a suffix on its name. setDataSource swaps the backing list, and getView reads it on every
 * call.
 */
package com.galdefen.business.school.exam.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.exam.domian.ExamTermBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学期适配器
 *
 */
public class ShowTermAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied. setDataSource replaces it without refreshing the list view.
	 */
	List<ExamTermBean> listBean = new ArrayList<ExamTermBean>();
	int selectTermId = 0;
	int currentTermId = 0;
	Context context;

	public ShowTermAdapter(Context context, int currentTermId,int selectTermId) {
		this.currentTermId = currentTermId;
		this.selectTermId = selectTermId;
		this.context = context;
	}

	/**
	 * 设置数据源
	 * 
	 * @param listBean
	 */
	public void setDataSource(List<ExamTermBean> listBean) {
		this.listBean = listBean;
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
		// Every row reports id 0, so row ids cannot tell terms apart; use getItem instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ExamTermBean examBean = (ExamTermBean) getItem(position);
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so one is inflated and its child
		// views are looked up once and cached in the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_choose_week, null);
			viewHolder = new ViewHolder();
			viewHolder.tvWeek = (TextView) convertView
					.findViewById(R.id.tv_week);
			viewHolder.ivWeek = (ImageView) convertView
					.findViewById(R.id.iv_week);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set colour and visibility, because a recycled row may still carry another
		// term's highlight.
		if (examBean.getTermId() == selectTermId) {
			viewHolder.tvWeek.setTextColor(context.getResources().getColor(
					R.color.week_select));
			viewHolder.ivWeek.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvWeek.setTextColor(context.getResources().getColor(
					R.color.black_light));
			viewHolder.ivWeek.setVisibility(View.GONE);
		}
		
		// A term that is both selected and current gets the highlight and the suffix together. A
		// current term named X shows as X followed by "（本学期）".
		if (examBean.getTermId() == currentTermId)
		{
			viewHolder.tvWeek.setText(((ExamTermBean) getItem(position)).getTermName() + "（本学期）");
		}else{
			viewHolder.tvWeek.setText(((ExamTermBean) getItem(position)).getTermName());
		}

		// Stores the bean under a keyed tag, apart from the plain tag that holds the ViewHolder,
		// so the term can be read back from the row view itself.
		convertView.setTag(R.layout.lv_item_choose_week, getItem(position));
		return convertView;
	}

	class ViewHolder {
		TextView tvWeek;
		ImageView ivWeek;
	}
}
