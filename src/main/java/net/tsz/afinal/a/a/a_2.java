package net.tsz.afinal.a.a;

import android.graphics.Bitmap;

/**
 * Provides a memory cache backed by a size-limited {@link m}. This
 * class is used
 * internally by {@link c}
 */
public class a_2 implements l {
    /**
     * Bitmaps live in b, whose limit is sizeInBytes and whose entries are weighed by bitmap size.
     */
    private final m a;


    public a_2(int sizeInBytes) {
        // sizeInBytes is passed through b to m's constructor.
        this.a = new b(this, sizeInBytes);
    }

    @Override
    public Bitmap a(String url) {
        return (Bitmap) a.a(url);
    }

    @Override
    public void a(String url, Bitmap bitmap) {
        a.b(url, bitmap);
    }

}
