/*
 * Handles every message the same way, whatever its code: it refreshes the owner's memory gauge
 * with a result tip.
 */
package com.dravaza.phonehelper.ui;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final ToolboxFragment owner;

	RefreshHandler(ToolboxFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.refreshMemoryGauge(true);
	}
};
