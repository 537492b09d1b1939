/*
 * get and put synchronize on the instance, and put alone does the weighing and the eviction.
 */
package net.tsz.afinal.bitmap.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map bounded by the total weight of its entries. Past the bound, the least recently used entries
 * are dropped. Each entry weighs 1 unless a subclass (such as BitmapLruMemoryCache) says otherwise.
 */
public class LruMemoryCache {

    /**
     * In access order, so the first entry is the least recently used.
     */
    private final LinkedHashMap map = new LinkedHashMap(16, 0.75f, true);
    private final int maxSize;
    /**
     * Running total of sizeOf over the entries in map.
     */
    private int size;

    public LruMemoryCache(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Returns the value, or null, and marks the entry as recently used.
     */
    public synchronized Object get(Object key) {
        return map.get(key);
    }

    public synchronized void put(Object key, Object value) {
        Object previous = map.put(key, value);
        // sizeOf must give the same weight for an entry every time it is asked, or size drifts
        // from the real total.
        size += sizeOf(key, value);
        if (previous != null) {
            size -= sizeOf(key, previous);
        }
        Iterator it = map.entrySet().iterator();
        // Evicts from the least recently used end. The entry just put is last, so it goes only
        // when its weight alone exceeds maxSize; for example, a 150 entry with maxSize 100 empties
        // the cache.
        while (size > maxSize && it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            size -= sizeOf(entry.getKey(), entry.getValue());
            it.remove();
        }
    }

    protected int sizeOf(Object key, Object value) {
        return 1;
    }
}
