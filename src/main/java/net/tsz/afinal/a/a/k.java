package net.tsz.afinal.a.a;

/**
 * A disk cache lookup: a is the key; j fills b with the record (a larger array when b is null or
 * too small) and c with its length.
 */
public class k {

    public long a;
    public byte[] b;
    public int c;
}
