/*
 * Builds a full-screen popup with a clickable background and one row per name, each row with an
 * optional icon. All views are made once in the constructor. show() places the same PopupWindow at
 * the bottom-centre of the window holding the layoutId view. One listener routes every click: the
 * background closes the popup, and a row passes its 0-based index to onPopClick, which closes it
 * by default.
 */
package com.galdefen.core.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.R;

public class MenuTopPopView {
	private PopupWindow popView;
	private Activity act;
	private int layoutId;
	String[] btnNames;

	public MenuTopPopView(Activity act, int layoutId, String[] btnNames, int[] drawabelIds) {
		this.act = act;
		this.layoutId = layoutId;
		this.btnNames = btnNames;

		LayoutInflater mLayoutInflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		RelativeLayout parent = (RelativeLayout) mLayoutInflater.inflate(R.layout.widget_pop_menutop, null);
		popView = new PopupWindow(parent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popView.setBackgroundDrawable(new BitmapDrawable());
		popView.setOutsideTouchable(true);
		parent.findViewById(R.id.pop_background).setOnClickListener(onClicklistener);

		LinearLayout ll = (LinearLayout) parent.findViewById(R.id.ll_btns);
		for (int i = 0; i < btnNames.length; i++) {
			LinearLayout buttonView = (LinearLayout) mLayoutInflater.inflate(R.layout.widget_pop_menutop_button, null);
			// drawabelIds is read at the same index as btnNames, so it must be at least as long. A
			// 0 entry leaves that row's icon in its layout default state.
			if (drawabelIds[i] != 0) {
				ImageView iv = (ImageView) buttonView.findViewById(R.id.menu_ico);
				iv.setBackgroundResource(drawabelIds[i]);
				iv.setVisibility(View.VISIBLE);
			}
			((TextView) buttonView.findViewById(R.id.mune_tv)).setText(btnNames[i]);
			LinearLayout btn_ll = (LinearLayout) buttonView.findViewById(R.id.mune_ll);
			// The tag and listener go on the inner mune_ll layout, so only taps inside it report
			// the index.
			btn_ll.setTag(i);
			btn_ll.setOnClickListener(onClicklistener);

			ll.addView(buttonView);
		}
	}

	public void show() {
		View v = act.findViewById(layoutId);
		popView.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void close() {
		if (popView != null && popView.isShowing()) {
			popView.dismiss();
		}
	}

	/**
	 * onPopClick() 参数postion 点击菜单的下标，从0到N
	 * 
	 * @param postion
	 */
	public void onPopClick(int postion) {
		// An override that calls neither close() nor super leaves the popup open after a choice.
		close();
	}

	View.OnClickListener onClicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.pop_background) {
				close();
				return;
			}
			int postion = (Integer) v.getTag();
			onPopClick(postion);
		}
	};

}
