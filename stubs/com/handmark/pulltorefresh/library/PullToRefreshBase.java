/*
 * Stand-in for the pull-to-refresh library: a vertical LinearLayout holding a small refreshing
 * indicator (hidden) above the refreshable view. In PULL_FROM_START mode a downward drag that starts
 * while the view is at its top shows the indicator and calls the listener's onPullDownToRefresh(); onRefreshComplete() hides it again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** How far, in dp, a drag must go down to count as a pull. */
	private static final int PULL_DISTANCE_DP = 48;

	/**
	 * Only PULL_FROM_START exists here; the library also has modes such as PULL_FROM_END and BOTH.
	 */
	public enum Mode {
		PULL_FROM_START
	}

	public interface OnRefreshListener2 {
		/** Pulled down from the start. */
		void onPullDownToRefresh(PullToRefreshBase<?> refreshView);

		/** Pulled up from the end (not offered by this stand-in). */
		void onPullUpToRefresh(PullToRefreshBase<?> refreshView);
	}

	private final ProgressBar indicator;
	private final T refreshableView;
	/**
	 * This starts null, so no pull is recognised until setMode is called; the library defaults to
	 * PULL_FROM_START.
	 */
	private Mode mode;
	private OnRefreshListener2 listener;
	private boolean pullReady;
	private float downY;

	protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		setOrientation(VERTICAL);
		indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		indicator.setVisibility(GONE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		addView(indicator, params);
		this.refreshableView = refreshableView;
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		this.listener = listener;
	}

	/**
	 * Shows (true) or hides (false) the refreshing indicator; the listener is not called.
	 */
	public void setRefreshing(boolean refreshing) {
		// In the library the argument only chooses whether to scroll to the header, and false does
		// not end a refresh there.
		indicator.setVisibility(refreshing ? VISIBLE : GONE);
	}

	/**
	 * The refresh is done.
	 */
	public void onRefreshComplete() {
		setRefreshing(false);
	}

	/**
	 * Follows a touch gesture and returns true once it has become a pull, which starts the refresh.
	 */
	private boolean checkPull(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				pullReady = mode == Mode.PULL_FROM_START && indicator.getVisibility() != VISIBLE
						&& !refreshableView.canScrollVertically(-1);
				break;
			case MotionEvent.ACTION_MOVE:
				if (pullReady && event.getY() - downY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
					pullReady = false;
					setRefreshing(true);
					listener.onPullDownToRefresh(this);
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return checkPull(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached when no child takes the touch, e.g. on an empty list.
		return checkPull(event) || pullReady;
	}
}
