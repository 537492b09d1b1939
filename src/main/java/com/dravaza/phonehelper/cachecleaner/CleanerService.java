/*
 * scanCache lists the installed packages and asks Android for each one's size. The replies come
 * back through statsObserver to onPackageScanned, which collects the apps that have a cache and
 * finishes once every package has answered. cleanCache posts freeCaches to the main thread, which
 * asks Android to free the caches and reports the scanned total as cleaned. A listener must be set
 * with setOnActionListener before either call, because every step reports to it without a null
 * check.
 */
package com.dravaza.phonehelper.cachecleaner;

import android.app.Service;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dravaza.phonehelper.db.DBAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Scans the installed packages for their cache sizes and frees the caches, through
 * PackageManager's hidden getPackageSizeInfo and freeStorageAndNotify, reached by reflection.
 * Every report goes to the listener on the main thread.
 */
public class CleanerService extends Service {

    /**
     * Every client gets this same binder, so all clients reach this same service.
     */
    private final IBinder binder = new CleanerBinder(this);
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One observer serves every package query of every scan.
     */
    private final IPackageStatsObserver statsObserver = new StatsObserver(this);
    private CleanerCallback callback;
    private boolean scanning = false;
    private boolean cleaning = false;
    /**
     * Sum of the cache sizes of the apps found. It is kept between scans until a clean or the next
     * scan resets it.
     */
    private long cacheSize = 0;
    /**
     * The packages of the current scan by name, the apps found with a cache, and the count of
     * packages answered.
     */
    private HashMap packages = new HashMap();
    private List found = new ArrayList();
    private int answered;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setOnActionListener(CleanerCallback callback) {
        this.callback = callback;
    }

    public boolean isScanning() {
        return scanning;
    }

    public boolean isCleaning() {
        return cleaning;
    }

    /**
     * The total cache of the apps found by the last scan; 0 after a clean.
     */
    public long getCacheSize() {
        return cacheSize;
    }

    public void scanCache() {
        scanning = true;
        cacheSize = 0;
        // Fresh collections are created instead of calling clear(), so a list already handed to
        // onScanCompleted stays as it was.
        found = new ArrayList();
        packages = new HashMap();
        answered = 0;
        callback.onScanStarted(this);

        PackageManager pm = getPackageManager();
        for (Object info : pm.getInstalledPackages(0)) {
            // Keyed by name, so the map's size is the number of answers the scan waits for.
            packages.put(((PackageInfo) info).packageName, info);
        }
        // With no packages, no reply will ever come, so the scan ends here with an empty result.
        if (packages.isEmpty()) {
            finishScan();
            return;
        }
        for (Object name : packages.keySet()) {
            try {
                // The query returns at once, and its answer arrives later through statsObserver.
                PackageManager.class.getMethod("getPackageSizeInfo", String.class,
                        IPackageStatsObserver.class).invoke(pm, name, statsObserver);
            } catch (Exception e) {
                // This Android refuses the query: the package counts as one without a cache.
                onPackageScanned(null);
            }
        }
    }

    /**
     * stats is null when Android has no size for the package.
     */
    void onPackageScanned(PackageStats stats) {
        // Answers that arrive after the scan has finished are ignored.
        if (!scanning) {
            return;
        }
        // info is null when stats is null or names a package outside this scan; such an answer
        // still counts toward the total below.
        PackageInfo info = stats == null ? null : (PackageInfo) packages.get(stats.packageName);
        if (info != null && stats.cacheSize > 0) {
            DBAppInfo app = new DBAppInfo();
            app.setPackageName(info.packageName);
            app.setAppName(info.applicationInfo.loadLabel(getPackageManager()).toString());
            app.setSize(stats.cacheSize);
            found.add(app);
            cacheSize += stats.cacheSize;
        }
        answered++;
        // The percentage uses integer division: with 40 packages the 10th answer reports 25, and
        // with 3 packages the first reports 33.
        callback.onScanProgressUpdated(this, answered * 100 / packages.size(), answered);
        if (answered >= packages.size()) {
            finishScan();
        }
    }

    private void finishScan() {
        scanning = false;
        callback.onScanCompleted(this, found);
    }

    /**
     * Reports the start at once and does the request on the main thread's next turn.
     */
    public void cleanCache() {
        cleaning = true;
        callback.onCleanStarted(this);
        // The clean runs on a later turn of the main thread, after onCleanStarted has returned.
        handler.post(new FreeCachesRunnable(this));
    }

    void freeCaches() {
        long cleaned = 0;
        try {
            // Asks for more room than any storage has, so Android frees the cache of every app.
            // Its answer is not awaited (no observer): once the request is taken, the scanned
            // total counts as cleaned.
            PackageManager.class.getMethod("freeStorageAndNotify", long.class,
                    IPackageDataObserver.class).invoke(getPackageManager(), Long.MAX_VALUE, null);
            cleaned = cacheSize;
            cacheSize = 0;
        } catch (Exception e) {
            // This Android refuses the request (its permission is the system's): nothing is freed.
        }
        // Cleared on both paths, so a refused request still ends the clean, reporting 0.
        cleaning = false;
        callback.onCleanCompleted(this, cleaned);
    }
}
