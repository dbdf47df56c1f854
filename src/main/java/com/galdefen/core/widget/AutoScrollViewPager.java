/*
 * Advances the pager with a Handler that reposts one message every interval, so the loop keeps
 * running by itself once started. startAutoScroll arms it and detaching from the window removes
 * the pending message.
 */
package com.galdefen.core.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that, once startAutoScroll is called, moves to the next page every interval
 * milliseconds, going back to the first page after the last.
 */
public class AutoScrollViewPager extends ViewPager {
	private static final int SCROLL_WHAT = 0;
	private long interval = 3000L;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SCROLL_WHAT) {
				PagerAdapter adapter = getAdapter();
				if (adapter != null && adapter.getCount() > 1) {
					// Wraps by modulo: with 4 pages, page 3 moves to (3+1)%4 = 0; with no adapter
					// or a single page the message is only reposted.
					setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
				}
				sendEmptyMessageDelayed(SCROLL_WHAT, interval);
			}
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		// Removing pending messages first keeps repeated calls from running several loops at once.
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(SCROLL_WHAT);
		super.onDetachedFromWindow();
	}
}
