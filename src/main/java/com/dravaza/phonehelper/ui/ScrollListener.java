/*
 * Scroll listener for InstalledFragment's list that does nothing: onScroll is empty, and the
 * switch in onScrollStateChanged has only a default case that breaks.
 */
package com.dravaza.phonehelper.ui;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {

	final InstalledFragment fragment;

	ScrollListener(InstalledFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		default:
			break;
		}
	}
}
