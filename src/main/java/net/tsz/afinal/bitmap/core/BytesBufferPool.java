/*
 * Keeps up to maxSize equal-sized BytesBuffers for reuse. get and recycle are synchronized on the
 * pool, so threads can share one instance.
 */
package net.tsz.afinal.bitmap.core;

import java.util.ArrayList;

public class BytesBufferPool {

    private final ArrayList pool;
    private final int poolSize;
    private final int bufferSize;

    /**
     * maxSize caps how many blocks are pooled. blockSize is both the size of new blocks and the
     * size a block must have to be pooled.
     */
    public BytesBufferPool(int maxSize, int blockSize) {
        this.pool = new ArrayList(maxSize);
        this.poolSize = maxSize;
        this.bufferSize = blockSize;
    }

    public synchronized BytesBuffer get() {
        final int size = pool.size();
        if (size > 0) {
            // Takes from the end of the list and allocates a fresh block when the pool is empty.
            return (BytesBuffer) pool.remove(size - 1);
        }

        // New blocks are not counted anywhere; the cap applies only to blocks waiting in the list.
        return new BytesBuffer(this.bufferSize);
    }

    public synchronized void recycle(BytesBuffer block) {
        // Blocks of another size, or any block once the pool is full, are dropped.
        if (block.data.length == this.bufferSize
                && this.pool.size() < this.poolSize) {
            // offset and length are cleared so a reused block starts empty, while data keeps its
            // old bytes. A block whose data a disk lookup replaced with a larger array fails the
            // size test above.
            block.offset = 0;
            block.length = 0;
            this.pool.add(block);
        }
    }

}
