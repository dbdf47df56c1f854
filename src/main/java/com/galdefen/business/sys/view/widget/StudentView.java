package com.galdefen.business.sys.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of a choice-mode list: a title and a check box showing whether the list has the row
 * checked.
 */
public class StudentView extends LinearLayout implements Checkable {
	private TextView tvTitle;
	private CheckBox cbCheck;

	public StudentView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		tvTitle = new TextView(context);
		tvTitle.setTextSize(16);
		addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		cbCheck = new CheckBox(context);
		cbCheck.setClickable(false);
		cbCheck.setFocusable(false);
		addView(cbCheck);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	@Override
	public void setChecked(boolean checked) {
		cbCheck.setChecked(checked);
	}

	@Override
	public boolean isChecked() {
		return cbCheck.isChecked();
	}

	@Override
	public void toggle() {
		cbCheck.toggle();
	}
}
