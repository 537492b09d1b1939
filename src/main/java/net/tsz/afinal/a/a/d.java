package net.tsz.afinal.a.a;

import java.io.File;

/**
 * Configuration that c reads. Every switch starts off, so a cache is built only from what the
 * caller sets.
 */
public class d {

    /**
     * Memory cache size in bytes (a_2); n ignores it.
     */
    public int a;

    /**
     * Disk cache size in bytes.
     */
    public int b;

    /**
     * Disk cache entry count.
     */
    public int c;

    /**
     * Disk cache directory; needed when f is set.
     */
    public File d;

    /**
     * Memory cache on.
     */
    public boolean e;

    /**
     * Disk cache on.
     */
    public boolean f;

    /**
     * Memory cache of soft references (n) instead of the one bounded by bytes (a_2).
     */
    public boolean g;
}
