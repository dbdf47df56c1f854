/*
 * Catches an IllegalArgumentException from ViewPager's intercept check and treats that event as
 * not intercepted, leaving all other pager behaviour unchanged.
 */
package com.galdefen.core.widget.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores the IllegalArgumentException ViewPager can throw on multi-touch
 * gestures over zoomable pages.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// False lets the event go on to the page itself instead of the pager taking it.
			return false;
		}
	}
}
