/*
 * A dialog that shows one class session's course, class, address, time, date and teacher, with a
 * close area and three rating areas. It is its own click listener: onClick dispatches by view id
 * to the optional PriorityListener. The comment block and its divider are shown or hidden as a
 * pair, and an empty class string hides the class row.
 */
package com.galdefen.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.core.util.StringUtil;

public class ShowClassTableDialog extends Dialog implements DialogInterface, View.OnClickListener {
	private PriorityListener listener;
	ImageView ivDivider;
	LinearLayout llComment;
	RelativeLayout iv_cancle;
	TextView tv_course, tv_class, tv_address, tv_time, tv_teacher, tv_date;
	RelativeLayout llNice, llMiddle, llBad;
	RelativeLayout rlClass;

	public ShowClassTableDialog(Context context) {
		super(context, R.style.widget_dialog_confim);
		setContentView(R.layout.widget_show_class_table);
		initView();
		initListener();
	}

	public ShowClassTableDialog(Context context, PriorityListener listener) {
		this(context);
		// The listener is assigned after this(context) wires the clicks. onClick reads it only
		// when a tap arrives, so it still gets called.
		this.listener = listener;
	}

	public void setTitleAndBtns(String courseStr, String classStr, String addressStr, String timeStr, String dateStr,
			String teacheStr) {
		tv_course.setText(courseStr);
		tv_class.setText(classStr);
		tv_address.setText(addressStr);
		tv_time.setText(timeStr);
		tv_date.setText(dateStr);
		tv_teacher.setText(teacheStr);
		// The row is only ever hidden here; nothing in this class shows it again afterwards.
		if (StringUtil.isEmpty(classStr)) {
			rlClass.setVisibility(View.GONE);
		}
	}

	/**
	 * This runs after setContentView so findViewById can reach the layout, and initListener
	 * depends on these lookups.
	 */
	private void initView() {
		ivDivider = (ImageView) findViewById(R.id.iv_divider);
		llComment = (LinearLayout) findViewById(R.id.ll_comment);
		iv_cancle = (RelativeLayout) findViewById(R.id.iv_cancle);
		tv_course = (TextView) findViewById(R.id.tv_course);
		tv_class = (TextView) findViewById(R.id.tv_class);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_teacher = (TextView) findViewById(R.id.tv_teacher);
		tv_date = (TextView) findViewById(R.id.date);
		llNice = (RelativeLayout) findViewById(R.id.ll_nice);
		llMiddle = (RelativeLayout) findViewById(R.id.ll_middle);
		llBad = (RelativeLayout) findViewById(R.id.ll_bad);
		rlClass = (RelativeLayout) findViewById(R.id.rl_class);
	}

	public void setPriorityListener(PriorityListener listener) {
		this.listener = listener;
	}

	private void initListener() {
		iv_cancle.setOnClickListener(this);
		llNice.setOnClickListener(this);
		llMiddle.setOnClickListener(this);
		llBad.setOnClickListener(this);
	}

	public interface PriorityListener {
		public void refreshPriorityUI();

		public void commitNice();

		public void commitMiddle();

		public void commitBad();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Close calls refreshPriorityUI before dismissing, while the rating cases below dismiss
		// first and then call their commit method.
		case R.id.iv_cancle:
			if (listener != null) {
				listener.refreshPriorityUI();
			}
			dismiss();
			break;
		case R.id.ll_nice:
			dismiss();
			if (listener != null) {
				listener.commitNice();
			}
			break;
		case R.id.ll_middle:
			dismiss();
			if (listener != null) {
				listener.commitMiddle();
			}
			break;
		case R.id.ll_bad:
			dismiss();
			if (listener != null) {
				listener.commitBad();
			}
			break;
		}
	}

	/**
	 * true shows both the divider and the comment block; false removes both from the layout with
	 * GONE.
	 */
	public void setCommentVisible(boolean flag) {
		if (flag) {
			ivDivider.setVisibility(View.VISIBLE);
			llComment.setVisibility(View.VISIBLE);
		} else {
			ivDivider.setVisibility(View.GONE);
			llComment.setVisibility(View.GONE);
		}
	}

}
