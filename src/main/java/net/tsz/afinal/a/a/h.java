package net.tsz.afinal.a.a;

import java.util.ArrayList;

public class h {

    private final ArrayList c;
    private final int a;
    private final int b;

    /**
     * maxSize caps how many blocks are pooled. blockSize is both the size of new blocks and the
     * size a block must have to be pooled.
     */
    public h(int maxSize, int blockSize) {
        this.c = new ArrayList(maxSize);
        this.a = maxSize;
        this.b = blockSize;
    }

    public synchronized i a() {
        final int size = c.size();
        if (size > 0) {
            // Takes from the end of the list and allocates a fresh block when the pool is empty.
            return (i) c.remove(size - 1);
        }

        return new i(this.b);
    }

    public synchronized void a(i block) {
        // Blocks of another size, or any block once the pool is full, are dropped.
        if (block.a.length == this.b
                && this.c.size() < this.a) {
            block.b = 0;
            block.c = 0;
            this.c.add(block);
        }
    }

}
