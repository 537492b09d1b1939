/*
 * Carries one PackageStats from StatsObserver's binder callback so that
 * CleanerService.onPackageScanned receives it when a handler runs this Runnable.
 */
package com.dravaza.phonehelper.cachecleaner;

import android.content.pm.PackageStats;

/**
 * Hands one package's sizes to CleanerService on the main thread.
 */
class PackageScannedRunnable implements Runnable {
    final CleanerService service;
    final PackageStats stats;

    PackageScannedRunnable(CleanerService service, PackageStats stats) {
        this.service = service;
        this.stats = stats;
    }

    @Override
    public void run() {
        service.onPackageScanned(stats);
    }
}
