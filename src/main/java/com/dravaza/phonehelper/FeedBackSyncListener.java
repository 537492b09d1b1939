/*
 * Handles feedback sync callbacks. When developer replies arrive, it ends the pull-to-refresh
 * spinner and redraws the reply list. Sending a user reply triggers nothing.
 */
package com.dravaza.phonehelper;

import com.umeng.fb.SyncListener;

import java.util.List;

class FeedBackSyncListener implements SyncListener {
	
	final FeedBackActivity activity;
	
	FeedBackSyncListener(FeedBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceiveDevReply(List replies) {
		activity.listView.onRefreshComplete();
		activity.replyAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onSendUserReply(List replies) {
	
	}
	
}
