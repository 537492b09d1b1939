package net.tsz.afinal.a.a;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Disk cache: one file per record in the directory, named by its 64-bit key. Past maxCount records
 * or maxBytes bytes, the least recently used records are deleted. The index is read back from the
 * directory (oldest file first), so records outlive this object.
 */
public class j {

    private final File a;
    private final int b;
    private final int c;
    /**
     * Key to record length, in access order.
     */
    private final LinkedHashMap d = new LinkedHashMap(16, 0.75f, true);
    private long e;

    /**
     * With reset set, the records already in the directory are deleted.
     */
    public j(String path, int maxCount, int maxBytes, boolean reset) throws IOException {
        this.a = new File(path);
        this.b = maxCount;
        this.c = maxBytes;
        if (!a.isDirectory() && !a.mkdirs()) {
            throw new IOException("cannot create " + path);
        }
        File[] files = a.listFiles();
        Arrays.sort(files, new Comparator() {
            @Override
            public int compare(Object x, Object y) {
                long left = ((File) x).lastModified();
                long right = ((File) y).lastModified();
                return left < right ? -1 : (left == right ? 0 : 1);
            }
        });
        for (File file : files) {
            Long key;
            try {
                key = Long.valueOf(file.getName());
            } catch (NumberFormatException ex) {
                continue;
            }
            if (reset) {
                file.delete();
            } else {
                d.put(key, Long.valueOf(file.length()));
                e += file.length();
            }
        }
    }

    private File b(long key) {
        return new File(a, String.valueOf(key));
    }

    /**
     * A record larger than maxBytes is refused, and the records kept stay.
     */
    public void a(long key, byte[] data) throws IOException {
        if (data.length > c) {
            throw new IOException("record larger than the cache");
        }
        FileOutputStream out = new FileOutputStream(b(key));
        try {
            out.write(data);
        } finally {
            out.close();
        }
        Long previous = (Long) d.put(Long.valueOf(key), Long.valueOf(data.length));
        e += data.length - (previous == null ? 0 : previous.longValue());
        Iterator it = d.entrySet().iterator();
        while ((d.size() > b || e > c) && it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            b(((Long) entry.getKey()).longValue()).delete();
            e -= ((Long) entry.getValue()).longValue();
            it.remove();
        }
    }

    /**
     * Fills request.b and request.c with the record of request.a; false when there is none.
     */
    public boolean a(k request) throws IOException {
        if (d.get(Long.valueOf(request.a)) == null) {
            return false;
        }
        File file = b(request.a);
        int length = (int) file.length();
        if (request.b == null || request.b.length < length) {
            request.b = new byte[length];
        }
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(request.b, 0, length);
        } finally {
            in.close();
        }
        request.c = length;
        // Keeps the order of use for the next cache object on this directory.
        file.setLastModified(System.currentTimeMillis());
        return true;
    }
}
