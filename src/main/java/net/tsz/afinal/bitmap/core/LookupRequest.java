/*
 * One request per BitmapCache.getImageData call, which passes the caller's buffer in and takes the
 * filled one back.
 */
package net.tsz.afinal.bitmap.core;

/**
 * A disk cache lookup: key is the key; DiskCache fills buffer with the record (a larger array when
 * buffer is null or too small) and length with its length.
 */
public class LookupRequest {

    public long key;
    public byte[] buffer;
    public int length;
}
