/*
 * CacheComparator checks only for CACHE_SIZE; any other value sorts by name.
 */
package com.dravaza.phonehelper.cachecleaner.adapter;

/**
 * Order of the cache list. CleanerFragment stores the constant's name in its settings.
 */
public enum CacheSortType {
    APP_NAME,
    CACHE_SIZE
}
