package com.dravaza.phonehelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh hook for feedback: onPullDownToRefresh syncs the replies and onPullUpToRefresh
 * does nothing.
 */
class FeedBackRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final FeedBackActivity activity;
	
	FeedBackRefreshListener(FeedBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.syncReplies();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}
	
}
