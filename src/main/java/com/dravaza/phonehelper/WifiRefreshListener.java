package com.dravaza.phonehelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh hook for the Wi-Fi list: onPullDownToRefresh starts a new scan and
 * onPullUpToRefresh does nothing, since the list only pulls from the start.
 */
class WifiRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final WifiActivity activity;
	
	WifiRefreshListener(WifiActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.startScan();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}
	
}
