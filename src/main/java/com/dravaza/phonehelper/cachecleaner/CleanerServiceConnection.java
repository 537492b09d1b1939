/*
 * Writes the service straight into CleanerFragment's cleanerService field, which other classes
 * such as DialogKeyListener read, so that field is null before connecting and again after
 * disconnecting.
 */
package com.dravaza.phonehelper.cachecleaner;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands the bound CleanerService to the fragment, makes the fragment its listener and starts the
 * first scan.
 */
class CleanerServiceConnection implements ServiceConnection {
    final CleanerFragment fragment;

    CleanerServiceConnection(CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.cleanerService = ((CleanerBinder) service).getService();
        fragment.cleanerService.setOnActionListener(fragment);
        // Skipped when the fragment is already initialized or the service is mid-scan, so a rebind
        // does not start a second scan.
        if (!fragment.initialized && !fragment.cleanerService.isScanning()) {
            fragment.cleanerService.scanCache();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        fragment.cleanerService.setOnActionListener(null);
        fragment.cleanerService = null;
    }
}
