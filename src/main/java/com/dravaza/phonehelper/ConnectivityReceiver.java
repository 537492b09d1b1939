/*
 * Turns the active network at each connectivity broadcast into a status code for the sliding menu
 * of the MainActivity that registered this receiver.
 */
package com.dravaza.phonehelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Shows the active network of each CONNECTIVITY_CHANGE broadcast in the sliding menu: 0 none,
 * 2 Wi-Fi, 3 ethernet, 4 mobile, 1 any other type.
 */
class ConnectivityReceiver extends BroadcastReceiver {
	
	final MainActivity activity;
	
	ConnectivityReceiver(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is asked for fresh on each broadcast instead of being read from the intent.
		// null means there is no active network, which gives status 0.
		NetworkInfo info = manager.getActiveNetworkInfo();
		int status = 0;
		if (info != null && info.isConnected()) {
			switch (info.getType()) {
				case ConnectivityManager.TYPE_WIFI:
					status = 2;
					break;
				case ConnectivityManager.TYPE_ETHERNET:
					status = 3;
					break;
				case ConnectivityManager.TYPE_MOBILE:
					status = 4;
					break;
				// Any other connected type, such as Bluetooth, still counts as connected and gives
				// status 1.
				default:
					status = 1;
			}
		}
		activity.slidingMenuHelper.updateNetworkStatus(status);
	}
	
}
