/*
 * Used by DiskCache's constructor to sort the directory listing.
 */
package net.tsz.afinal.bitmap.core;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the files of the disk cache oldest first, by their last modified time.
 */
class LastModifiedComparator implements Comparator {

    @Override
    public int compare(Object x, Object y) {
        long left = ((File) x).lastModified();
        long right = ((File) y).lastModified();
        // Comparing instead of subtracting avoids the overflow of narrowing a long difference to
        // int.
        return left < right ? -1 : (left == right ? 0 : 1);
    }
}
