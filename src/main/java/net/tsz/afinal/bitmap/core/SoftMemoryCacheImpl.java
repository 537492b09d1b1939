/*
 * Unbounded IMemoryCache: every put adds or replaces a SoftReference in a plain HashMap, and get
 * dereferences it.
 */
package net.tsz.afinal.bitmap.core;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftMemoryCacheImpl implements IMemoryCache {

    /**
     * Bitmaps are held through SoftReference, so the collector may clear them at any time.
     */
    private final HashMap cache = new HashMap();

    /**
     * The argument is ignored; the garbage collector alone limits the size.
     */
    public SoftMemoryCacheImpl(int maxWidth) {
    }

    @Override
    public Bitmap get(String url) {
        SoftReference reference = (SoftReference) cache.get(url);
        if (reference != null) {
            // A cleared reference returns null, which looks the same as a missing entry.
            return (Bitmap) reference.get();
        }
        return null;
    }

    @Override
    public void put(String url, Bitmap bitmap) {
        // Map entries are never removed; one whose reference was cleared stays until the url is
        // put again.
        cache.put(url, new SoftReference(bitmap));
    }

}
