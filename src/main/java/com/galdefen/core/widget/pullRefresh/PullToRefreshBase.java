/*
 * Stacks header, refreshable view and footer in a vertical LinearLayout and decides from the
 * vertical drag since the down event whether a gesture is a pull. onInterceptTouchEvent watches
 * the child's gestures and takes over once checkPull sets mPullState; onTouchEvent then updates
 * the label and, on a release past mReleaseDistance, calls startRefreshing, which sets mRefreshing
 * and notifies the listener. mRefreshing blocks new pulls until onPullDownRefreshComplete or
 * onPullUpRefreshComplete clears it. Subclasses supply the view and the two at-edge tests.
 */
package com.galdefen.core.widget.pullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the refreshable view between a header and a footer label. Dragging down while the view
 * is at its top, or up while it is at its end, and releasing past the release distance starts a
 * refresh, which lasts until the matching onPull*RefreshComplete.
 */
public abstract class PullToRefreshBase<V extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Package-visible so subclasses' at-edge tests can read it.
	 */
	V mRefreshableView;
	private TextView mHeader, mFooter;
	private OnRefreshListener<V> mListener;
	private boolean mPullRefreshEnabled = true;
	/**
	 * Pull-up loading stays off until setPullLoadEnabled(true).
	 */
	private boolean mPullLoadEnabled = false;
	private boolean mRefreshing;
	// 1 pulling down, -1 pulling up, 0 none
	private int mPullState;
	private float mDownY;
	private int mTouchSlop, mReleaseDistance;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 50 dp in pixels: on a density-2 screen the release distance is 100 px.
		mReleaseDistance = (int) (50 * getResources().getDisplayMetrics().density);
		mHeader = createLabel(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mFooter = createLabel(context);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Called from this class's constructor, before the subclass's own fields are set, so it must
	 * not depend on them.
	 */
	protected abstract V createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	private TextView createLabel(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, mTouchSlop, 0, mTouchSlop);
		tv.setVisibility(View.GONE);
		return tv;
	}

	public V getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<V> listener) {
		mListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		mPullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		mPullLoadEnabled = enabled;
	}

	public void onPullDownRefreshComplete() {
		// Either method clears mRefreshing, whichever direction started the refresh.
		mRefreshing = false;
		mHeader.setVisibility(View.GONE);
	}

	public void onPullUpRefreshComplete() {
		mRefreshing = false;
		mFooter.setVisibility(View.GONE);
	}

	/**
	 * Posts a pull-down refresh to run after delayMillis, as if the user had pulled; if one is
	 * already running then, nothing happens.
	 */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing(true);
			}
		}, delayMillis);
	}

	private void startRefreshing(boolean down) {
		// Stops a second refresh, such as a delayed doPullRefreshing landing during a refresh the
		// user started.
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		showLabel(down ? mHeader : mFooter, down ? "正在刷新..." : "正在加载...");
		if (mListener != null) {
			if (down) {
				mListener.onPullDownToRefresh(this);
			} else {
				mListener.onPullUpToRefresh(this);
			}
		}
	}

	private void showLabel(TextView label, String text) {
		label.setText(text);
		label.setVisibility(View.VISIBLE);
	}

	private void checkPull(float dy) {
		// Moves within the touch slop are too small to judge, so the state stays 0 and the next
		// move is checked again.
		if (mRefreshing || Math.abs(dy) <= mTouchSlop) {
			return;
		}
		// Down needs the finger moved downward, refresh enabled and the view at its top; a drag
		// that meets neither rule leaves the state 0.
		if (dy > 0 && mPullRefreshEnabled && isReadyForPullDown()) {
			mPullState = 1;
		} else if (dy < 0 && mPullLoadEnabled && isReadyForPullUp()) {
			mPullState = -1;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			// Each gesture starts undecided.
			mPullState = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mPullState == 0) {
			checkPull(ev.getY() - mDownY);
		}
		// Once a pull is detected, returning true takes the rest of the gesture from the child,
		// which gets ACTION_CANCEL.
		return mPullState != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPullState = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Checked here too for gestures no child handled, since then onInterceptTouchEvent is
			// no longer called for them.
			if (mPullState == 0) {
				checkPull(dy);
			}
			if (mPullState > 0) {
				// The text says whether releasing now would refresh: with a 100 px release
				// distance, dy 80 shows the pull text and dy 120 the release text.
				showLabel(mHeader, dy > mReleaseDistance ? "松开刷新" : "下拉刷新");
			} else if (mPullState < 0) {
				showLabel(mFooter, -dy > mReleaseDistance ? "松开加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel never refreshes; an up refreshes only when the finger ended more than
			// mReleaseDistance from where it went down.
			boolean release = ev.getAction() == MotionEvent.ACTION_UP && Math.abs(dy) > mReleaseDistance;
			// The pull label is hidden first; startRefreshing then shows it again with the
			// in-progress text.
			if (mPullState != 0) {
				(mPullState > 0 ? mHeader : mFooter).setVisibility(View.GONE);
				if (release) {
					startRefreshing(mPullState > 0);
				}
			}
			mPullState = 0;
			return true;
		default:
			// Other actions, such as extra pointers, go to LinearLayout.
			return super.onTouchEvent(ev);
		}
	}
}
