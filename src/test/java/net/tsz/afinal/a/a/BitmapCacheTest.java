package net.tsz.afinal.a.a;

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
 * The bitmap cache library through its own public calls: c (memory and disk parts, as d configures them)
 * and the buffer pool h.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static Bitmap bitmap() {
		// 10 x 10 ARGB_8888: 400 bytes
		return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
	}

	private d disk(File dir, int count, int bytes) {
		d cfg = new d();
		cfg.f = true;
		cfg.d = dir;
		cfg.c = count;
		cfg.b = bytes;
		return cfg;
	}

	private static byte[] get(c cache, String url) {
		i buffer = new i(4);
		if (!cache.a(url, buffer)) {
			return null;
		}
		return Arrays.copyOfRange(buffer.a, buffer.b, buffer.b + buffer.c);
	}

	@Test
	public void memoryCacheKeepsRecentBitmapsWithinItsBytes() {
		d cfg = new d();
		cfg.e = true;
		cfg.a = 1000;
		c cache = new c(cfg);
		Bitmap first = bitmap(), second = bitmap(), third = bitmap();
		cache.a("u1", first);
		cache.a("u2", second);
		assertSame(first, cache.a("u1"));
		cache.a("u3", third);
		assertNull(cache.a("u2"));
		assertSame(first, cache.a("u1"));
		assertSame(third, cache.a("u3"));
	}

	@Test
	public void softCacheReturnsWhatItHolds() {
		d cfg = new d();
		cfg.e = true;
		cfg.g = true;
		c cache = new c(cfg);
		Bitmap bitmap = bitmap();
		cache.a("u1", bitmap);
		assertSame(bitmap, cache.a("u1"));
		assertNull(cache.a("u2"));
	}

	@Test
	public void diskRecordsRoundTripByUrlAndOutliveTheCacheObject() throws Exception {
		File dir = folder.newFolder();
		c cache = new c(disk(dir, 10, 1000));
		byte[] data = "image bytes".getBytes("UTF-8");
		cache.a("http://host/a.png", data);
		assertArrayEquals(data, get(cache, "http://host/a.png"));
		assertNull(get(cache, "http://host/b.png"));
		assertArrayEquals(data, get(new c(disk(dir, 10, 1000)), "http://host/a.png"));
	}

	@Test
	public void diskDropsLeastRecentPastItsBoundsAndRefusesOversizeRecords() throws Exception {
		c cache = new c(disk(folder.newFolder(), 2, 1000));
		cache.a("u1", new byte[100]);
		cache.a("u2", new byte[100]);
		get(cache, "u1");
		cache.a("u3", new byte[100]);
		assertNull(get(cache, "u2"));
		assertEquals(100, get(cache, "u1").length);

		cache.a("u4", new byte[2000]);
		assertNull(get(cache, "u4"));
		assertEquals(100, get(cache, "u1").length);
		assertEquals(100, get(cache, "u3").length);

		// bytes: 2 x 450 + key bytes fit, a third record does not
		cache = new c(disk(folder.newFolder(), 10, 1000));
		cache.a("u1", new byte[450]);
		cache.a("u2", new byte[450]);
		cache.a("u3", new byte[450]);
		assertNull(get(cache, "u1"));
		assertEquals(450, get(cache, "u3").length);
	}

	@Test
	public void bufferPoolHandsBackPooledBlocksOfItsSizeOnly() {
		h pool = new h(2, 8);
		i block = pool.a();
		assertEquals(8, block.a.length);
		block.c = 5;
		pool.a(block);
		i again = pool.a();
		assertSame(block, again);
		assertEquals(0, again.c);

		i other = new i(4);
		pool.a(other);
		i fresh = pool.a();
		assertNotSame(other, fresh);
		assertEquals(8, fresh.a.length);
	}
}
