/*
 * Shows a full-screen popup dropped below an anchor view that lists week labels, which
 * UtilMethod.initWeekList builds from the course's week number. The rows are drawn by a
 * ShowWeekAdapter that also receives the whole CourseInitBean. A row tap passes the row's 0-based
 * position to onPopClick, whose base version closes the popup, and the background closes it too.
 * Every dismissal calls listenerPopDismiss, an empty hook.
 */
package com.galdefen.core.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galdefen.R;
import com.galdefen.business.school.course.domian.CourseInitBean;
import com.galdefen.business.school.course.view.adapter.ShowWeekAdapter;
import com.galdefen.core.util.UtilMethod;

import java.util.ArrayList;
import java.util.List;

public class ShowWeekMenuTopPopView {
	private PopupWindow popView;
	private Activity act;
	private int layoutId;
	private CourseInitBean courseBean;
	List<String> listStr = new ArrayList<String>();

	public ShowWeekMenuTopPopView(Activity act, int layoutId, CourseInitBean courseBean) {
		this.act = act;
		this.layoutId = layoutId;
		this.courseBean = courseBean;
		// This replaces the field's empty initial list, so listStr holds exactly the labels handed
		// to the adapter.
		listStr = UtilMethod.initWeekList(courseBean.getWeekNumber());
		LayoutInflater mLayoutInflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		RelativeLayout parent = (RelativeLayout) mLayoutInflater.inflate(R.layout.widget_pop_show_week, null);
		popView = new PopupWindow(parent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popView.setBackgroundDrawable(new BitmapDrawable());
		popView.setOutsideTouchable(true);
		popView.setFocusable(true);
		popView.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				listenerPopDismiss();
			}
		});
		parent.findViewById(R.id.pop_background).setOnClickListener(onClicklistener);
		ListView listview = (ListView) parent.findViewById(R.id.listview);
		ShowWeekAdapter adapter = new ShowWeekAdapter(act, courseBean);
		adapter.setDataSource(listStr);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
				// position counts from 0 in list order, so tapping the third row gives
				// onPopClick(2).
				onPopClick(position);
			}
		});

	}

	public void show() {
		View v = act.findViewById(layoutId);
		// The anchor is looked up on every show(), and the popup is placed below that view.
		popView.showAsDropDown(v);
	}

	public void close() {
		// The isShowing check makes repeated close() calls harmless. dismiss() itself fires the
		// dismiss listener and so listenerPopDismiss.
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

	public void listenerPopDismiss() {

	}

}
