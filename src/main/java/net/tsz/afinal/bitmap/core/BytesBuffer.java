/*
 * A disk lookup through BitmapCache may replace data with a larger array, so data.length is not
 * the content size.
 */
package net.tsz.afinal.bitmap.core;

/**
 * A buffer: data holds the bytes, the content starts at offset and is length bytes long.
 * BytesBufferPool pools them.
 */
public class BytesBuffer {

    public byte[] data;
    public int offset;
    public int length;

    public BytesBuffer(int size) {
        this.data = new byte[size];
    }
}
