/*
 * Exercises the afinal bitmap cache. Its memory part is an LRU cache bounded by bitmap bytes, or a
 * soft-reference cache. Its disk part is bounded by record count and total bytes and can be read
 * by a new BitmapCache over the same directory. BytesBufferPool reuses buffers of one fixed size.
 * Each test builds its own ImageCacheParams with only the parts it needs switched on, and disk
 * tests use fresh temporary folders so no records carry over.
 */
package net.tsz.afinal.bitmap.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bitmap cache library through its own public calls: BitmapCache (memory and disk parts, as
 * ImageCacheParams configures them) and the buffer pool BytesBufferPool.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static Bitmap bitmap() {
		// 10 x 10 ARGB_8888: 400 bytes
		return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Only the disk part is switched on; count and bytes bound the records kept.
	 */
	private ImageCacheParams disk(File dir, int count, int bytes) {
		ImageCacheParams cfg = new ImageCacheParams();
		cfg.diskCacheEnabled = true;
		cfg.diskCacheDir = dir;
		cfg.diskCacheCount = count;
		cfg.diskCacheSize = bytes;
		return cfg;
	}

	private static byte[] get(BitmapCache cache, String url) {
		// A 4-byte buffer is smaller than the records read here, so getImageData must give it a
		// larger array; the copy takes only offset to offset + length.
		BytesBuffer buffer = new BytesBuffer(4);
		if (!cache.getImageData(url, buffer)) {
			return null;
		}
		return Arrays.copyOfRange(buffer.data, buffer.offset, buffer.offset + buffer.length);
	}

	@Test
	public void memoryCacheKeepsRecentBitmapsWithinItsBytes() {
		ImageCacheParams cfg = new ImageCacheParams();
		cfg.memoryCacheEnabled = true;
		cfg.memCacheSize = 1000;
		BitmapCache cache = new BitmapCache(cfg);
		Bitmap first = bitmap(), second = bitmap(), third = bitmap();
		cache.addToMemoryCache("u1", first);
		cache.addToMemoryCache("u2", second);
		assertSame(first, cache.getBitmapFromMemoryCache("u1"));
		cache.addToMemoryCache("u3", third);
		// Three 400-byte bitmaps need 1200 bytes against a 1000-byte limit; reading u1 left u2
		// least recent, so u2 is dropped.
		assertNull(cache.getBitmapFromMemoryCache("u2"));
		assertSame(first, cache.getBitmapFromMemoryCache("u1"));
		assertSame(third, cache.getBitmapFromMemoryCache("u3"));
	}

	@Test
	public void softCacheReturnsWhatItHolds() {
		ImageCacheParams cfg = new ImageCacheParams();
		cfg.memoryCacheEnabled = true;
		cfg.useSoftReferences = true;
		BitmapCache cache = new BitmapCache(cfg);
		Bitmap bitmap = bitmap();
		cache.addToMemoryCache("u1", bitmap);
		// The test still holds the bitmap strongly, so the soft entry cannot be cleared before
		// this read.
		assertSame(bitmap, cache.getBitmapFromMemoryCache("u1"));
		assertNull(cache.getBitmapFromMemoryCache("u2"));
	}

	@Test
	public void diskRecordsRoundTripByUrlAndOutliveTheCacheObject() throws Exception {
		File dir = folder.newFolder();
		BitmapCache cache = new BitmapCache(disk(dir, 10, 1000));
		byte[] data = "image bytes".getBytes("UTF-8");
		cache.addToDiskCache("http://host/a.png", data);
		assertArrayEquals(data, get(cache, "http://host/a.png"));
		assertNull(get(cache, "http://host/b.png"));
		// A new cache over the same directory finds the record, so it lives on disk, not only in
		// the first object.
		assertArrayEquals(data, get(new BitmapCache(disk(dir, 10, 1000)), "http://host/a.png"));
	}

	@Test
	public void diskDropsLeastRecentPastItsBoundsAndRefusesOversizeRecords() throws Exception {
		BitmapCache cache = new BitmapCache(disk(folder.newFolder(), 2, 1000));
		cache.addToDiskCache("u1", new byte[100]);
		cache.addToDiskCache("u2", new byte[100]);
		get(cache, "u1");
		cache.addToDiskCache("u3", new byte[100]);
		// Count limit 2: reading u1 makes u2 least recent, so adding u3 drops u2.
		assertNull(get(cache, "u2"));
		assertEquals(100, get(cache, "u1").length);

		cache.addToDiskCache("u4", new byte[2000]);
		// A 2000-byte record is larger than the whole 1000-byte limit: it is not kept and nothing
		// is evicted for it.
		assertNull(get(cache, "u4"));
		assertEquals(100, get(cache, "u1").length);
		assertEquals(100, get(cache, "u3").length);

		// bytes: 2 x 450 + key bytes fit, a third record does not
		cache = new BitmapCache(disk(folder.newFolder(), 10, 1000));
		cache.addToDiskCache("u1", new byte[450]);
		cache.addToDiskCache("u2", new byte[450]);
		cache.addToDiskCache("u3", new byte[450]);
		// The third 450-byte record pushes the total past 1000, so the oldest, u1, goes while u3
		// stays.
		assertNull(get(cache, "u1"));
		assertEquals(450, get(cache, "u3").length);
	}

	@Test
	public void bufferPoolHandsBackPooledBlocksOfItsSizeOnly() {
		BytesBufferPool pool = new BytesBufferPool(2, 8);
		BytesBuffer block = pool.get();
		// Blocks are made at the pool's block size, 8 here.
		assertEquals(8, block.data.length);
		block.length = 5;
		pool.recycle(block);
		BytesBuffer again = pool.get();
		assertSame(block, again);
		// The same block comes back with length reset to 0, so a reused block starts empty.
		assertEquals(0, again.length);

		BytesBuffer other = new BytesBuffer(4);
		pool.recycle(other);
		BytesBuffer fresh = pool.get();
		// A 4-byte buffer does not match the pool's size, so it is not pooled and get makes a new
		// 8-byte block.
		assertNotSame(other, fresh);
		assertEquals(8, fresh.data.length);
	}
}
