/*
 * Receives package size results through the IPackageStatsObserver binder interface and forwards
 * each to CleanerService's handler.
 */
package com.dravaza.phonehelper.cachecleaner;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

/**
 * Android answers on a binder thread; each answer is handed to the main thread.
 */
class StatsObserver extends IPackageStatsObserver.Stub {
    final CleanerService service;

    StatsObserver(CleanerService service) {
        this.service = service;
    }

    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        // The succeeded flag is not checked; every result is posted.
        service.handler.post(new PackageScannedRunnable(service, stats));
    }
}
