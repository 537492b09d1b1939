/*
 * Used by AppsListAdapter.sortAndFilter; sizes are compared as numbers, names through the Collator
 * given.
 */
package com.dravaza.phonehelper.cachecleaner.adapter;

import com.dravaza.phonehelper.db.DBAppInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders DBAppInfo rows by name, or by cache size, largest first, then by name.
 */
class CacheComparator implements Comparator {
    final CacheSortType sortType;
    final Collator collator;

    CacheComparator(CacheSortType sortType, Collator collator) {
        this.sortType = sortType;
        this.collator = collator;
    }

    @Override
    public int compare(Object left, Object right) {
        DBAppInfo a = (DBAppInfo) left;
        DBAppInfo b = (DBAppInfo) right;
        if (sortType == CacheSortType.CACHE_SIZE && a.getSize() != b.getSize()) {
            // The larger size returns -1 and sorts first, e.g. 5 MB before 2 MB; equal sizes fall
            // through to the name comparison.
            return a.getSize() > b.getSize() ? -1 : 1;
        }
        return collator.compare(a.getAppName(), b.getAppName());
    }
}
