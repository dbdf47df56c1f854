/*
 * Feeds a list with nine fixed comment entries that the constructor builds through initData, one
 * row per entry in the lv_new_comment layout. getCount and getItem read the same listComment list,
 * so the row order is the order of the add calls. getView reuses scrolled-off rows: a ViewHolder
 * kept in the row's tag holds the looked-up child views, and each call writes the nickname, time
 * and text of the bean at that position into them.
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
import com.galdefen.business.sys.domian.NewsCommentBean;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentDetailsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds the rows shown. It is filled only by initData, and its size is the row count.
	 */
	List<NewsCommentBean> listComment = new ArrayList<NewsCommentBean>();

	public NewsCommentDetailsAdapter(Context context) {
		this.mContext = context;
		initData();
	}

	/**
	 * Appends to listComment without clearing it first. The constructor calls it once, which gives
	 * nine rows; a second call would give eighteen rows, with every entry listed twice.
	 */
	public void initData() {
		listComment
				.add(new NewsCommentBean(
						"base_main_new.png",
						"路飞",
						"2015-06-28",
						"有时候还需要在里面加入按钮等控件，实现单独的操作---------下面样例列表页的控件单独封装成了一个类（Holder），便与优化-----"));
		listComment
				.add(new NewsCommentBean(
						"base_main_new.png",
						"娜美",
						"2015-06-28",
						"面样例列表页的控件单独封装成了有时候还需要在里面加入按钮等控件，实现单独的操作一个类（Holder），便与优化-----"));
		listComment
				.add(new NewsCommentBean(
						"base_main_new.png",
						"小菜鸟",
						"2015-06-28",
						"一个类（Holder），便与优化----有时候还需要在里面加入按钮等控件，实现单独的操作-"));
		listComment
				.add(new NewsCommentBean(
						"base_main_new.png",
						"注孤生",
						"2015-06-28",
						"--列表页的控件单独封装成有时候还需要在里面加入按钮等控件，实现单独的操作了一个类（Holder），便与优化-----"));
		listComment
				.add(new NewsCommentBean(
						"base_main_new.png",
						"注孤生",
						"2015-06-28",
						"--列表页的控件单独封装成有时候还需要在里面加入按钮等控件，实现单独的操作了一个类（Holder），便与优化-----"));
		listComment
				.add(new NewsCommentBean(
						"base_main_new.png",
						"注孤生",
						"2015-06-28",
						"--列表页的控件单独封装成有时候还需要在里面加入按钮等控件，实现单独的操作了一个类（Holder），便与优化-----"));

		listComment
				.add(new NewsCommentBean(
						"base_main_new.png",
						"注孤生",
						"2015-06-28",
						"--列表页的控件单独封装成有时候还需要在里面加入按钮等控件，实现单独的操作了一个类（Holder），便与优化-----"));

		listComment
				.add(new NewsCommentBean(
						"base_main_new.png",
						"注孤生",
						"2015-06-28",
						"--列表页的控件单独封装成有时候还需要在里面加入按钮等控件，实现单独的操作了一个类（Holder），便与优化-----"));

		listComment
				.add(new NewsCommentBean(
						"base_main_new.png",
						"注孤生",
						"2015-06-28",
						"--列表页的控件单独封装成有时候还需要在里面加入按钮等控件，实现单独的操作了一个类（Holder），便与优化-----"));
	}

	@Override
	public int getCount() {
		return listComment.size();
	}

	@Override
	public Object getItem(int position) {
		return listComment.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the id that item-click callbacks receive cannot tell rows
		// apart; use the position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position is within 0 to getCount() - 1, so get() on the list is in range.
		NewsCommentBean bean = (NewsCommentBean) getItem(position);
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to reuse. The row is inflated and its views are
		// looked up once, then the holder is stored in the tag so that reused rows skip
		// findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lv_new_comment, null);
			viewHolder.ivHeader = (ImageView) convertView
					.findViewById(R.id.iv_head);
			viewHolder.tvNick = (TextView) convertView
					.findViewById(R.id.tv_nick);
			viewHolder.tvData = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The text is written on every call, reused or new, so a reused row never keeps an earlier
		// entry's text.
		viewHolder.tvNick.setText(bean.getComUsername());
		viewHolder.tvData.setText(bean.getComTime());
		viewHolder.tvContent.setText(bean.getComText());
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row; the row itself owns it through setTag.
	 */
	class ViewHolder {
		ImageView ivHeader;
		TextView tvNick;
		TextView tvData;
		TextView tvContent;
	}

}
