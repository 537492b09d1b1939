package net.tsz.afinal.a.a;

import android.graphics.Bitmap;

class b extends m {

    final a_2 a;

    b(a_2 owner, int sizeInBytes) {
        super(sizeInBytes);
        a = owner;
    }

    /**
     * A key that is not a String or a value that is not a Bitmap throws ClassCastException.
     */
    @Override
    protected int a(Object key, Object value) {
        return a((String) key, (Bitmap) value);
    }

    /**
     * The weight comes from the bitmap alone; the url adds nothing.
     */
    protected int a(String url, Bitmap bitmap) {
        return net.tsz.afinal.c.a_2.a(bitmap);
    }
}
