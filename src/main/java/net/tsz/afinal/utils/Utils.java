/*
 * Static helpers that BitmapCache and BitmapLruMemoryCache call; they hold no state.
 */
package net.tsz.afinal.utils;

import android.graphics.Bitmap;

import java.nio.charset.Charset;

/**
 * Helpers of the bitmap cache (net.tsz.afinal.bitmap.core): bitmap weight, url keys and their hash.
 */
public class Utils {

    /**
     * The bitmap's size in bytes.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        // Row bytes include any row padding. For a 100×100 ARGB_8888 bitmap, 400 × 100 = 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * The key bytes of a url: its UTF-8 bytes.
     */
    public static byte[] getBytes(String url) {
        return url.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * 64-bit FNV-1a hash.
     */
    public static long hash64(byte[] data) {
        long hash = 0xcbf29ce484222325L;
        for (byte b : data) {
            // The mask treats each byte as 0 to 255, so UTF-8 bytes above 127 do not sign-extend
            // into the high bits.
            hash ^= b & 0xff;
            // The product wraps modulo 2^64, as long arithmetic does.
            hash *= 0x100000001b3L;
        }
        return hash;
    }

    /**
     * Whether the record starts with the key.
     */
    public static boolean isSameKey(byte[] key, byte[] record) {
        if (record.length < key.length) {
            return false;
        }
        for (int n = 0; n < key.length; n++) {
            if (key[n] != record[n]) {
                return false;
            }
        }
        return true;
    }
}
