package net.tsz.afinal.a.a;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class n implements l {

    /**
     * Bitmaps are held through SoftReference, so the collector may clear them at any time.
     */
    private final HashMap a = new HashMap();

    public n(int maxWidth) {
    }

    @Override
    public Bitmap a(String url) {
        SoftReference reference = (SoftReference) a.get(url);
        if (reference != null) {
            // A cleared reference returns null, which looks the same as a missing entry.
            return (Bitmap) reference.get();
        }
        return null;
    }

    @Override
    public void a(String url, Bitmap bitmap) {
        a.put(url, new SoftReference(bitmap));
    }

}
