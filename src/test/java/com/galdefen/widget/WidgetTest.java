/*
 * Checks two shared widgets in isolation: the pull-to-refresh list's listener callbacks under
 * simulated drags, and the photo picker's returned selection. The list is created outside any
 * layout, so it is measured and laid out by hand before drag feeds it raw touch events.
 */
package com.galdefen.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.galdefen.R;
import com.galdefen.StandInSupport;
import com.galdefen.core.widget.gallery.Bimp;
import com.galdefen.core.widget.gallery.PickPhotoActivity;
import com.galdefen.core.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WidgetTest extends StandInSupport {

	/**
	 * Sends a down at y 300, a move halfway and an up at 300 + dy, 10 ms apart. A positive dy
	 * drags downward and a negative one upward.
	 */
	static void drag(View v, float dy) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}

	@Test
	public void pullingCallsRefreshListener() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView v = new PullToRefreshListView(act, null);
		v.getRefreshableView().setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		// A fixed 480 by 800 size gives the view its bounds for touch handling.
		v.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
		List<String> calls = new ArrayList<String>();
		v.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> r) {
				calls.add("down");
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> r) {
				calls.add("up");
			}
		});
		drag(v, 200);
		// The first refresh is completed before the next drag.
		v.onPullDownRefreshComplete();
		// With pull-load still disabled, this upward drag must add nothing. After it is enabled,
		// the same drag calls onPullUpToRefresh, so the list must be exactly down then up.
		drag(v, -200);
		v.setPullLoadEnabled(true);
		drag(v, -200);
		assertEquals(Arrays.asList("down", "up"), calls);
	}

	@Test
	public void pickPhotoReturnsChosenPaths() {
		// The picker opens over three photo paths, with a count extra of 7.
		photos("/sdcard/DCIM/p1.jpg", "/sdcard/DCIM/p2.jpg", "/sdcard/DCIM/p3.jpg");
		PickPhotoActivity pick = start(PickPhotoActivity.class, new Intent().putExtra("count", 7));
		GridView grid = (GridView) pick.findViewById(R.id.gv_pick_photo);
		// Items are clicked as 0, 2, 1, yet the result holds only the first and third paths, in
		// that order.
		for (int i : new int[] { 0, 2, 1 }) {
			grid.performItemClick(null, i, i);
		}
		click(pick, R.id.btn_pick_ok);
		// A result code of 1 is returned, and the chosen paths are read from the static Bimp.drr.
		assertEquals(1, shadowOf(pick).getResultCode());
		assertEquals(Arrays.asList("/sdcard/DCIM/p1.jpg", "/sdcard/DCIM/p3.jpg"), Bimp.drr);
	}
}
