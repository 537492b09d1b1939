package net.tsz.afinal.a.a;

/**
 * A buffer: a holds the bytes, the data starts at offset b and is c bytes long. h pools them.
 */
public class i {

    public byte[] a;
    public int b;
    public int c;

    public i(int size) {
        this.a = new byte[size];
    }
}
