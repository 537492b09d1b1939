/*
 * Events of one scan or clean, in order: for a scan, started, then progress per package, then
 * completed; for a clean, started, then completed.
 */
package com.dravaza.phonehelper.cachecleaner;

import android.content.Context;

import java.util.List;

/**
 * What CleanerService reports, on the main thread, to the one listener handed to
 * setOnActionListener (CleanerFragment).
 */
public interface CleanerCallback {

    void onScanStarted(Context context);

    /**
     * percentage of the packages answered so far (0-100), and their count.
     */
    void onScanProgressUpdated(Context context, int percentage, int scanned);

    /**
     * result holds a DBAppInfo for each package with a cache; its size is the cache size.
     */
    void onScanCompleted(Context context, List result);

    void onCleanStarted(Context context);

    /**
     * totalCleaned is the last scan's total, or 0 when Android refused the request.
     */
    void onCleanCompleted(Context context, long totalCleaned);
}
