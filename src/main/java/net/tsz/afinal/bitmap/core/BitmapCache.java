/*
 * Front for the bitmap cache: decoded Bitmaps go to an optional memory cache and raw image bytes
 * to an optional DiskCache, each chosen once in init from ImageCacheParams. On disk a url becomes
 * a 64-bit hash key, and the stored record starts with the url's own bytes, so a lookup can reject
 * a record written for another url with the same hash. Disk calls are serialized on the DiskCache
 * object; the memory cache is called without a lock here.
 */
package net.tsz.afinal.bitmap.core;

import android.graphics.Bitmap;

import java.io.IOException;
import java.nio.ByteBuffer;

import net.tsz.afinal.utils.Utils;

public class BitmapCache {

    private ImageCacheParams cacheParams;
    /**
     * Null when memoryCacheEnabled is off; every method checks for that.
     */
    private IMemoryCache memoryCache;
    /**
     * Null when the disk cache is off or could not be opened.
     */
    private DiskCache diskCache;

    /**
     * 初始化的时候,要先进行配置
     */
    public BitmapCache(ImageCacheParams cfg) {
        this.init(cfg);
    }

    /**
     * init both memory cache & disk cache
     */
    private void init(ImageCacheParams cfg) {
        this.cacheParams = cfg;
        // The memory cache exists only when cfg.memoryCacheEnabled is set. cfg.useSoftReferences picks
        // SoftMemoryCacheImpl over BaseMemoryCacheImpl, and cfg.memCacheSize is passed to either.
        if (cacheParams.memoryCacheEnabled) {
            if (cacheParams.useSoftReferences) {
                this.memoryCache = new SoftMemoryCacheImpl(
                        cacheParams.memCacheSize);
            } else {
                this.memoryCache = new BaseMemoryCacheImpl(
                        cacheParams.memCacheSize);
            }
        }

        // An IOException here leaves the disk cache null, so disk reads then return false and disk
        // writes do nothing.
        if (cfg.diskCacheEnabled) {
            try {
                String path = cacheParams.diskCacheDir.getAbsolutePath();
                // reset false keeps the records already in the directory; diskCacheCount and
                // diskCacheSize become the count and byte limits.
                this.diskCache = new DiskCache(path, cacheParams.diskCacheCount,
                        cacheParams.diskCacheSize, false);
            } catch (IOException e) {

            }
        }
    }

    /**
     * Returns null when the memory cache is disabled.
     */
    public Bitmap getBitmapFromMemoryCache(String url) {
        if (this.memoryCache != null) {
            return this.memoryCache.get(url);
        }
        return null;
    }

    public void addToMemoryCache(String url, Bitmap bitmap) {
        // A null url or bitmap is ignored.
        if (this.memoryCache != null && url != null && bitmap != null) {
            this.memoryCache.put(url, bitmap);
        }
    }


    public void addToDiskCache(String url, byte[] data) {
        if (this.diskCache != null && url != null && data != null) {
            byte[] key = Utils.getBytes(url);
            // Different urls can hash to the same key. The later insert then replaces the earlier
            // record, and the key prefix lets getImageData tell the two apart.
            long hashkey = Utils.hash64(key);
            // The record is the key bytes followed by the data. For example, a 20-byte key and
            // 1000 bytes of data give a 1020-byte record.
            ByteBuffer bb = ByteBuffer.allocate(key.length + data.length);
            bb.put(key);
            bb.put(data);
            // Disk writes and lookups both lock on the disk cache object.
            synchronized (this.diskCache) {
                try {
                    // An IOException drops the write silently.
                    this.diskCache.insert(hashkey, bb.array());
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * On success, recycle.data holds the record, recycle.offset the data offset (the key length) and
     * recycle.length the data length. With a 20-byte key and entry.length of 1020, the offset is 20
     * and the length 1000. Otherwise returns false.
     */
    public boolean getImageData(String url, BytesBuffer recycle) {
        if (this.diskCache != null) {
            // Same key bytes and hash as addToDiskCache, so the two must stay in step.
            byte[] key = Utils.getBytes(url);
            long hashkey = Utils.hash64(key);
            try {
                LookupRequest entry = new LookupRequest();
                entry.key = hashkey;
                // The caller's buffer is handed to the lookup, and the buffer actually filled is
                // copied back below.
                entry.buffer = recycle.data;

                synchronized (this.diskCache) {
                    // A miss returns false and leaves recycle untouched.
                    if (!this.diskCache.lookup(entry)) {
                        return false;
                    }
                }
                // The stored bytes are checked against the key outside the lock.
                if (Utils.isSameKey(key, entry.buffer)) {
                    recycle.data = entry.buffer;
                    recycle.offset = key.length;
                    recycle.length = entry.length - recycle.offset;
                    return true;
                }

            } catch (IOException e) {

            }
        }

        // Reached when the disk cache is off, when the key prefix does not match, or when a read
        // fails.
        return false;
    }

}
