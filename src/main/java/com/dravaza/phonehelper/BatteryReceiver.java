/*
 * Turns the plug type in each battery broadcast into a status code for the sliding menu of the
 * MainActivity that registered this receiver.
 */
package com.dravaza.phonehelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Shows the power source of each BATTERY_CHANGED broadcast in the sliding menu: 0 unplugged,
 * 1 USB, 2 charging from any other source.
 */
class BatteryReceiver extends BroadcastReceiver {
	
	final MainActivity activity;
	
	BatteryReceiver(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without this extra reads as 0, which means unplugged. For example, AC power
		// (1) is neither 0 nor USB, so it gives status 2.
		int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		int status = 0;
		if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
			status = 1;
		} else if (plugged != 0) {
			status = 2;
		}
		activity.slidingMenuHelper.updateUsbStatus(status);
	}
	
}
