package net.tsz.afinal.a.a;

import android.graphics.Bitmap;

import java.io.IOException;
import java.nio.ByteBuffer;

public class c {

    private d c;
    private l b;
    private j a;

    /**
     * 初始化的时候,要先进行配置
     */
    public c(d cfg) {
        this.a(cfg);
    }

    /**
     * init both memory cache & disk cache
     */
    private void a(d cfg) {
        this.c = cfg;
        // The memory cache exists only when cfg.e is set. cfg.g picks n (soft references) over
        // a_2, and cfg.a is passed to either.
        if (c.e) {
            if (c.g) {
                this.b = new n(
                        c.a);
            } else {
                this.b = new a_2(
                        c.a);
            }
        }

        // An IOException here leaves the disk cache null, so disk reads then return false and disk
        // writes do nothing.
        if (cfg.f) {
            try {
                String path = c.d.getAbsolutePath();
                this.a = new j(path, c.c,
                        c.b, false);
            } catch (IOException e) {

            }
        }
    }

    /**
     * Returns null when the memory cache is disabled.
     */
    public Bitmap a(String url) {
        if (this.b != null) {
            return this.b.a(url);
        }
        return null;
    }

    public void a(String url, Bitmap bitmap) {
        // A null url or bitmap is ignored.
        if (this.b != null && url != null && bitmap != null) {
            this.b.a(url, bitmap);
        }
    }


    public void a(String url, byte[] data) {
        if (this.a != null && url != null && data != null) {
            byte[] key = net.tsz.afinal.c.a_2.b(url);
            long hashkey = net.tsz.afinal.c.a_2.a(key);
            // The record is the key bytes followed by the data. For example, a 20-byte key and
            // 1000 bytes of data give a 1020-byte record.
            ByteBuffer bb = ByteBuffer.allocate(key.length + data.length);
            bb.put(key);
            bb.put(data);
            // Disk writes and lookups both lock on the disk cache object.
            synchronized (this.a) {
                try {
                    // An IOException drops the write silently.
                    this.a.a(hashkey, bb.array());
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * On success, recycle.a holds the record, recycle.b the data offset (the key length) and
     * recycle.c the data length. With a 20-byte key and entry.c of 1020, the offset is 20 and the
     * length 1000. Otherwise returns false.
     */
    public boolean a(String url, i recycle) {
        if (this.a != null) {
            byte[] key = net.tsz.afinal.c.a_2.b(url);
            long hashkey = net.tsz.afinal.c.a_2.a(key);
            try {
                k entry = new k();
                entry.a = hashkey;
                // The caller's buffer is handed to the lookup, and the buffer actually filled is
                // copied back below.
                entry.b = recycle.a;

                synchronized (this.a) {
                    if (!this.a.a(entry)) {
                        return false;
                    }
                }
                // The stored bytes are checked against the key outside the lock.
                if (net.tsz.afinal.c.a_2.a(key, entry.b)) {
                    recycle.a = entry.b;
                    recycle.b = key.length;
                    recycle.c = entry.c - recycle.b;
                    return true;
                }

            } catch (IOException e) {

            }
        }

        return false;
    }

}
