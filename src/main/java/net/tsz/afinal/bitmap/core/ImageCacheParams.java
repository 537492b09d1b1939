package net.tsz.afinal.bitmap.core;

import java.io.File;

/**
 * Configuration that BitmapCache reads. Every switch starts off, so a cache is built only from what
 * the caller sets.
 */
public class ImageCacheParams {

    /**
     * Memory cache size in bytes (BaseMemoryCacheImpl); SoftMemoryCacheImpl ignores it.
     */
    public int memCacheSize;

    /**
     * Disk cache size in bytes.
     */
    public int diskCacheSize;

    /**
     * Disk cache entry count.
     */
    public int diskCacheCount;

    /**
     * Disk cache directory; needed when diskCacheEnabled is set.
     */
    public File diskCacheDir;

    /**
     * Memory cache on.
     */
    public boolean memoryCacheEnabled;

    /**
     * Disk cache on.
     */
    public boolean diskCacheEnabled;

    /**
     * Memory cache of soft references (SoftMemoryCacheImpl) instead of the one bounded by bytes
     * (BaseMemoryCacheImpl).
     */
    public boolean useSoftReferences;
}
