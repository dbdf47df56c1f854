/*
 * Shows a full-screen popup dropped below an anchor view that lists ExamTermBean terms through a
 * ShowTermAdapter, which is given the current and selected term ids. Tapping a row hands that
 * row's term to onPopClick, whose base version closes the popup; tapping the background also
 * closes it. Every dismissal, whether by close(), an outside touch or the back key, ends in
 * listenerPopDismiss, an empty hook.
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
import com.galdefen.business.school.exam.domian.ExamTermBean;
import com.galdefen.business.school.exam.domian.TermInitBean;
import com.galdefen.business.school.exam.view.adapter.ShowTermAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShowTermMenuTopPopView {
	private PopupWindow popView;
	private Activity act;
	private int layoutId;
	TermInitBean bean;
	List<ExamTermBean> listBean = new ArrayList<ExamTermBean>();

	public ShowTermMenuTopPopView(Activity act, int layoutId, List<ExamTermBean> listBean, TermInitBean bean) {
		this.act = act;
		this.layoutId = layoutId;
		this.listBean = listBean;
		LayoutInflater mLayoutInflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		RelativeLayout parent = (RelativeLayout) mLayoutInflater.inflate(R.layout.widget_pop_show_week, null);
		popView = new PopupWindow(parent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popView.setBackgroundDrawable(new BitmapDrawable());
		popView.setOutsideTouchable(true);
		// Making the popup focusable lets it take key input, so the back key can dismiss it.
		popView.setFocusable(true);
		popView.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// This runs for every dismissal, including the one that close() triggers, so code
				// placed in the hook also runs after a row is chosen.
				listenerPopDismiss();
			}
		});
		parent.findViewById(R.id.pop_background).setOnClickListener(onClicklistener);

		ListView listview = (ListView) parent.findViewById(R.id.listview);
		ShowTermAdapter adapter = new ShowTermAdapter(act, bean.getCurrentTermId(), bean.getSelectTermId());
		adapter.setDataSource(listBean);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
				// The term comes from the row view's tag keyed by the item layout id, not from
				// position. A row without that tag passes null.
				ExamTermBean termBean = (ExamTermBean) view.getTag(R.layout.lv_item_choose_week);
				onPopClick(termBean);
			}
		});
	}

	public void show() {
		View v = act.findViewById(layoutId);
		popView.showAsDropDown(v);
	}

	public void close() {
		if (popView != null && popView.isShowing()) {
			popView.dismiss();
		}
	}

	/**
	 * onPopClick() 参数bean 点击菜单的学期对象
	 * 
	 * @param bean
	 */
	public void onPopClick(ExamTermBean bean) {
		close();
	}

	View.OnClickListener onClicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.pop_background) {
				close();
				return;
			}
		}
	};

	public void listenerPopDismiss() {

	}

}
