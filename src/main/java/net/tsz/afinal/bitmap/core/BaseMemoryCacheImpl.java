/*
 * Adapts LruMemoryCache, which stores plain Objects, to the IMemoryCache bitmap interface by
 * casting on get and passing puts straight through.
 */
package net.tsz.afinal.bitmap.core;

import android.graphics.Bitmap;

/**
 * Provides a memory cache backed by a size-limited {@link LruMemoryCache}. This
 * class is used
 * internally by {@link BitmapCache}
 */
public class BaseMemoryCacheImpl implements IMemoryCache {
    /**
     * Bitmaps live in BitmapLruMemoryCache, whose limit is sizeInBytes and whose entries are weighed by bitmap size.
     */
    private final LruMemoryCache cache;


    public BaseMemoryCacheImpl(int sizeInBytes) {
        // sizeInBytes is passed through BitmapLruMemoryCache to LruMemoryCache's constructor.
        this.cache = new BitmapLruMemoryCache(this, sizeInBytes);
    }

    @Override
    public Bitmap get(String url) {
        // A miss gives null through the cast.
        return (Bitmap) cache.get(url);
    }

    @Override
    public void put(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

}
