package com.dravaza.phonehelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh hook for the Wi-Fi list: a starts a new scan and b does nothing, since the list
 * only pulls from the start.
 */
class WifiRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final WifiActivity activity;
	
	WifiRefreshListener(WifiActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(PullToRefreshBase refreshView) {
		activity.startScan();
	}
	
	@Override
	public void b(PullToRefreshBase refreshView) {
	}
	
}
