/*
 * Kills background apps on a worker thread, using the owner's ActivityManager, then schedules a
 * memory gauge refresh on the owner's handler.
 */
package com.dravaza.phonehelper.ui;

import android.app.ActivityManager;
import android.content.Context;

import com.dravaza.phonehelper.util.MemoryUtil;

class MemoryCleanThread extends Thread {
	final ToolboxFragment owner;

	MemoryCleanThread(ToolboxFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ActivityManager activityManager = (ActivityManager) owner.getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE);
		MemoryUtil.killBackgroundApps(activityManager);
		// Posted rather than called directly, so the gauge redraw runs on the handler's looper
		// thread instead of this worker; RefreshHandler ignores the message code.
		owner.refreshHandler.sendEmptyMessageDelayed(0, 200);
	}
}
