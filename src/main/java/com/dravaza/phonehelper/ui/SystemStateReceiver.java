/*
 * Routes system broadcasts to ToolboxFragment's matching refresh method. Wi-Fi state, Bluetooth
 * state, ringer mode, airplane mode and connectivity changes each trigger one refresh, and any
 * other action is ignored.
 */
package com.dravaza.phonehelper.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

class SystemStateReceiver extends BroadcastReceiver {
    final ToolboxFragment owner;

    SystemStateReceiver(ToolboxFragment toolboxFragment) {
        owner = toolboxFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            owner.refreshWifiState();
        } else if (intent.getAction().equals(
                BluetoothAdapter.ACTION_STATE_CHANGED)) {
            owner.refreshBluetoothState();
        } else if (intent.getAction().equals(
                AudioManager.RINGER_MODE_CHANGED_ACTION)) {
            owner.refreshRingerState();
        } else if (intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
            owner.refreshAirplaneState();
        } else if (intent.getAction().equals(
                android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Mobile data state is refreshed on any connectivity change, since no action specific
            // to mobile data is checked.
            owner.refreshMobileDataState();
        }
    }
}
