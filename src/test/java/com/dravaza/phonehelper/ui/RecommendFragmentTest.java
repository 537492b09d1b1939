/*
 * Tests the featured tab's ad list against the AppConnect stub. While loading, a progress bar
 * shows. With no ads, a container with a refresh button shows, and refresh loads again. With ads,
 * the rows show name, size, version, text and icon, and the row and detail screen buttons ask for
 * downloads. AsyncTask jobs are caught in the background list instead of running, so the test
 * decides when loading ends. The stub's ad list and download log are static, so they are reset
 * around every test.
 */
package com.dravaza.phonehelper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.waps.AdInfo;
import cn.waps.AppConnect;

import com.dravaza.phonehelper.AdDetailActivity;
import com.dravaza.phonehelper.MainActivity;
import com.dravaza.phonehelper.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

	/** Background work of the ad tasks, run when the test says. */
	private final List<Runnable> background = new ArrayList<Runnable>();
	private MainActivity main;
	private View page;
	/**
	 * One bitmap shared by every ad, so a row's icon can be checked by identity.
	 */
	private final Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

	@Before
	public void setUp() {
		// Every AsyncTask's background job is queued here instead of going to an executor.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		// The download log is static and would otherwise carry ids over from an earlier test.
		AppConnect.getDownloadRequests().clear();
	}

	@After
	public void tearDown() {
		// Clearing the list restores the stub's no-ads answer for the next test.
		AppConnect.setAdInfoList(null);
	}

	private AdInfo ad(String id, String name) {
		// Version becomes "1." plus the id and size is always 2.5, so ad 2 shows version 1.2 and
		// size 2.5MB.
		return new AdInfo(id, name, name + "：好用", icon, "1." + id, "2.5");
	}

	/** Opens the featured tab as the user does; its ad task waits in background. */
	private void openFeaturedTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.featured_tab).performClick();
		ShadowLooper.idleMainLooper();
		// Read after idling, once the tab click's fragment change has been carried out in the
		// activity's container.
		page = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
	}

	private void runBackground() {
		while (!background.isEmpty()) {
			// Runs jobs in queue order; a job queued by a running job is also run before the loop
			// ends.
			background.remove(0).run();
		}
		// The tasks hand their results back on the main looper, so it is drained last.
		ShadowLooper.idleMainLooper();
	}

	private ListView list() {
		return (ListView) page.findViewById(R.id.listview);
	}

	private View row(int position) {
		// getChildAt counts only laid-out rows, so the adapter position is shifted by the first
		// visible one.
		return list().getChildAt(position - list().getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void noAdsShowsErrorAndRefreshLoadsAgain() {
		openFeaturedTab();
		assertEquals(View.VISIBLE, page.findViewById(R.id.pb).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.container).getVisibility());
		runBackground();
		assertEquals(View.GONE, page.findViewById(R.id.pb).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.container).getVisibility());

		AppConnect.setAdInfoList(Arrays.asList(ad("1", "天气"), ad("2", "地图")));
		page.findViewById(R.id.btn_refresh).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.pb).getVisibility());
		runBackground();
		// With ads loaded, the refresh container hides and the list holds both ads in the order
		// given.
		assertEquals(View.GONE, page.findViewById(R.id.container).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.pb).getVisibility());
		assertEquals(2, list().getCount());
		View second = row(1);
		assertEquals("地图", text(second, R.id.textView_adName));
		assertEquals("大小：2.5MB", text(second, R.id.textView_adDescription));
		assertEquals("版本：1.2", text(second, R.id.textView_adVersion));
		assertEquals("地图：好用", text(second, R.id.textView_badge));
		assertEquals("天气", text(row(0), R.id.textView_adName));
		// Identity check: the row shows the very bitmap the ad carried.
		assertTrue(((BitmapDrawable) ((ImageView) second.findViewById(R.id.imageView_adIcon)).getDrawable()).getBitmap() == icon);
	}

	@Test
	public void downloadAndDetailActOnTheChosenAd() {
		AppConnect.setAdInfoList(Arrays.asList(ad("1", "天气"), ad("2", "地图")));
		openFeaturedTab();
		runBackground();
		row(1).findViewById(R.id.button_action).performClick();
		// Row 1's action button downloads ad 2, the ad in that row.
		assertEquals(Arrays.asList("2"), AppConnect.getDownloadRequests());

		row(0).findViewById(R.id.ad_container).performClick();
		// Tapping row 0 opens the detail screen; its intent is then replayed into a real
		// AdDetailActivity to check what ad 1 shows.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AdDetailActivity.class.getName(), intent.getComponent().getClassName());
		AdDetailActivity detail = Robolectric.buildActivity(AdDetailActivity.class, intent).setup().get();
		assertEquals("天气", ((TextView) detail.findViewById(R.id.ad_detail_name)).getText().toString());
		assertEquals("版本：1.1", ((TextView) detail.findViewById(R.id.ad_detail_version)).getText().toString());
		assertEquals("大小：2.5MB", ((TextView) detail.findViewById(R.id.ad_detail_size)).getText().toString());
		assertEquals("天气：好用", ((TextView) detail.findViewById(R.id.ad_detail_text)).getText().toString());
		detail.findViewById(R.id.ad_detail_download).performClick();
		detail.findViewById(R.id.ad_detail_download_bottom).performClick();
		// Both detail screen download buttons ask for ad 1, after the earlier request for ad 2.
		assertEquals(Arrays.asList("2", "1", "1"), AppConnect.getDownloadRequests());
	}
}
