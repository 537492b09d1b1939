package net.tsz.afinal.a.a;

import android.graphics.Bitmap;

/**
 * Memory cache of bitmaps by url. a_2 (bounded by bytes) and n (soft references) implement it;
 * c picks one of them.
 */
public interface l {

    Bitmap a(String url);

    void a(String url, Bitmap bitmap);
}
