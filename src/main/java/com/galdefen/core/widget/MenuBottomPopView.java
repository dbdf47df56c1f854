/*
 * Builds a full-width popup, shown at the bottom-centre of the window that holds the layoutId
 * view, with one button per name plus a cancel button and a background area. The constructor
 * creates every view once, and show() and close() only display or dismiss that same PopupWindow.
 * All clicks go to one shared listener. Cancel and background close the popup, and each name
 * button passes its 0-based index to onPopClick, whose base version only closes it.
 */
package com.galdefen.core.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galdefen.R;

public class MenuBottomPopView {
	private PopupWindow popView;
	private Activity act;
	private int layoutId;
	String[] btnNames;

	public MenuBottomPopView(Activity act, int layoutId, String[] btnNames) {
		this.act = act;
		this.layoutId = layoutId;
		this.btnNames = btnNames;

		LayoutInflater mLayoutInflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		RelativeLayout parent = (RelativeLayout) mLayoutInflater.inflate(R.layout.widget_pop_menubottom, null);
		popView = new PopupWindow(parent, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Giving the window a background lets touches outside it dismiss the popup.
		popView.setBackgroundDrawable(new BitmapDrawable());
		popView.setOutsideTouchable(true);
		parent.findViewById(R.id.pop_background).setOnClickListener(onClicklistener);
		parent.findViewById(R.id.btn_cancle).setOnClickListener(onClicklistener);
		LinearLayout ll = (LinearLayout) parent.findViewById(R.id.ll_btns);
		for (int i = 0; i < btnNames.length; i++) {
			LinearLayout btnLl = (LinearLayout) mLayoutInflater.inflate(R.layout.widget_pop_menubottom_button, null);
			Button btn = (Button) btnLl.findViewById(R.id.menu_btn);
			// The tag is the array index. With btnNames {"Save","Delete"} the tags are 0 and 1, so
			// tapping "Delete" yields onPopClick(1).
			btn.setTag(i);
			btn.setText(btnNames[i]);
			btn.setOnClickListener(onClicklistener);
			ll.addView(btnLl);
		}
	}

	public void show() {
		// The anchor is looked up on every show(), so the layoutId view must exist in the
		// activity's current content.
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
		close();
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor attaches it.
	 */
	View.OnClickListener onClicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_cancle) {
				close();
				return;
			} else if (v.getId() == R.id.pop_background) {
				close();
				return;
			}
			int postion = (Integer) v.getTag();
			onPopClick(postion);
		}
	};

}
