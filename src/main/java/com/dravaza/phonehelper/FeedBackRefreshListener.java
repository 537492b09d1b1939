package com.dravaza.phonehelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh hook for feedback: a syncs the replies and b does nothing.
 */
class FeedBackRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final FeedBackActivity activity;
	
	FeedBackRefreshListener(FeedBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(PullToRefreshBase refreshView) {
		activity.syncReplies();
	}
	
	@Override
	public void b(PullToRefreshBase refreshView) {
	}
	
}
