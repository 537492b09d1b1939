/*
 * On each run, refreshes the activity's connection panel and posts activity.refreshRunnable again,
 * the object onDestroy removes.
 */
package com.dravaza.phonehelper;

class WifiStatusRunnable implements Runnable {
	
	final WifiActivity activity;
	
	WifiStatusRunnable(WifiActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.updateConnectionInfo();
		activity.handler.postDelayed(activity.refreshRunnable, 1000L);
	}
	
}
