/*
 * Both implementations return null from get on a miss, and BitmapCache calls put only with a
 * non-null url and bitmap.
 */
package net.tsz.afinal.bitmap.core;

import android.graphics.Bitmap;

/**
 * Memory cache of bitmaps by url. BaseMemoryCacheImpl (bounded by bytes) and SoftMemoryCacheImpl
 * (soft references) implement it; BitmapCache picks one of them.
 */
public interface IMemoryCache {

    Bitmap get(String url);

    void put(String url, Bitmap bitmap);
}
