/*
 * Makes LruMemoryCache's bound a byte count: each entry weighs Utils.getBitmapSize of its bitmap.
 * A 100×100 ARGB_8888 bitmap (400 row bytes) counts 40000 against sizeInBytes.
 */
package net.tsz.afinal.bitmap.core;

import android.graphics.Bitmap;

import net.tsz.afinal.utils.Utils;

class BitmapLruMemoryCache extends LruMemoryCache {

    final BaseMemoryCacheImpl owner;

    BitmapLruMemoryCache(BaseMemoryCacheImpl owner, int sizeInBytes) {
        super(sizeInBytes);
        this.owner = owner;
    }

    /**
     * A key that is not a String or a value that is not a Bitmap throws ClassCastException.
     */
    @Override
    protected int sizeOf(Object key, Object value) {
        // The cast routes the generic callback to the typed overload.
        return sizeOf((String) key, (Bitmap) value);
    }

    /**
     * The weight comes from the bitmap alone; the url adds nothing.
     */
    protected int sizeOf(String url, Bitmap bitmap) {
        return Utils.getBitmapSize(bitmap);
    }
}
