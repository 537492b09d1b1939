/*
 * Maps 64-bit keys to byte records stored as files, with an access-ordered index of their lengths
 * that mirrors the directory. The constructor rebuilds that index. insert writes a record and then
 * trims from the least recently used end. lookup reads a file back and refreshes its modified
 * time. Nothing here is synchronized; BitmapCache locks on the instance around every call.
 */
package net.tsz.afinal.bitmap.core;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Disk cache: one file per record in the directory, named by its 64-bit key. Past maxCount records
 * or maxBytes bytes, the least recently used records are deleted. The index is read back from the
 * directory (oldest file first), so records outlive this object.
 */
public class DiskCache {

    private final File dir;
    private final int maxCount;
    private final int maxBytes;
    /**
     * Key to record length, in access order.
     */
    private final LinkedHashMap index = new LinkedHashMap(16, 0.75f, true);
    /**
     * Sum of the lengths in index, kept in step by the constructor and insert.
     */
    private long totalBytes;

    /**
     * With reset set, the records already in the directory are deleted.
     */
    public DiskCache(String path, int maxCount, int maxBytes, boolean reset) throws IOException {
        this.dir = new File(path);
        this.maxCount = maxCount;
        this.maxBytes = maxBytes;
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + path);
        }
        File[] files = dir.listFiles();
        // Oldest first, so the oldest files enter the index first and are the first to be evicted.
        Arrays.sort(files, new LastModifiedComparator());
        for (File file : files) {
            Long key;
            try {
                // Long.valueOf accepts the negative names that String.valueOf gives for negative
                // hashes; other names are skipped and left on disk.
                key = Long.valueOf(file.getName());
            } catch (NumberFormatException ex) {
                continue;
            }
            if (reset) {
                file.delete();
            } else {
                index.put(key, Long.valueOf(file.length()));
                totalBytes += file.length();
            }
        }
    }

    private File fileOf(long key) {
        return new File(dir, String.valueOf(key));
    }

    /**
     * A record larger than maxBytes is refused, and the records kept stay.
     */
    public void insert(long key, byte[] data) throws IOException {
        if (data.length > maxBytes) {
            throw new IOException("record larger than the cache");
        }
        FileOutputStream out = new FileOutputStream(fileOf(key));
        try {
            out.write(data);
        } finally {
            out.close();
        }
        Long previous = (Long) index.put(Long.valueOf(key), Long.valueOf(data.length));
        // Rewriting a key swaps its old length for the new one. With maxBytes 1000 and records of
        // 400 and 400, a 300-byte insert makes 1100, so the oldest 400 is removed, leaving 700.
        totalBytes += data.length - (previous == null ? 0 : previous.longValue());
        Iterator it = index.entrySet().iterator();
        while ((index.size() > maxCount || totalBytes > maxBytes) && it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            fileOf(((Long) entry.getKey()).longValue()).delete();
            totalBytes -= ((Long) entry.getValue()).longValue();
            it.remove();
        }
    }

    /**
     * Fills request.buffer and request.length with the record of request.key; false when there is
     * none.
     */
    public boolean lookup(LookupRequest request) throws IOException {
        // get also moves the key to the most recently used end of the index.
        if (index.get(Long.valueOf(request.key)) == null) {
            return false;
        }
        File file = fileOf(request.key);
        int length = (int) file.length();
        // A buffer at least this long is reused; bytes past length keep their earlier content.
        if (request.buffer == null || request.buffer.length < length) {
            request.buffer = new byte[length];
        }
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(request.buffer, 0, length);
        } finally {
            in.close();
        }
        request.length = length;
        // Keeps the order of use for the next cache object on this directory.
        file.setLastModified(System.currentTimeMillis());
        return true;
    }
}
