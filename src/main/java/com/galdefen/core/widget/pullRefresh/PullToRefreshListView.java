/*
 * Supplies a plain ListView to PullToRefreshBase and tells it when the list sits at its top or
 * bottom edge, so a pull only begins at an edge.
 */
package com.galdefen.core.widget.pullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView lv = mRefreshableView;
		Adapter adapter = lv.getAdapter();
		// An empty list, or one with no rows laid out yet, counts as being at both edges, so
		// either pull works on it.
		if (adapter == null || adapter.isEmpty() || lv.getChildCount() == 0) {
			return true;
		}
		// At the top when the first item is shown and its top has not scrolled above the top
		// padding.
		return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView lv = mRefreshableView;
		Adapter adapter = lv.getAdapter();
		if (adapter == null || adapter.isEmpty() || lv.getChildCount() == 0) {
			return true;
		}
		View last = lv.getChildAt(lv.getChildCount() - 1);
		// At the bottom when the last adapter item is visible and the last row ends within the
		// bottom padding.
		return lv.getLastVisiblePosition() >= adapter.getCount() - 1
				&& last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}
}
