/*
 * Each test gives Robolectric's PackageManager three packages, with a big, a small and a zero
 * cache, and fixed StatFs numbers for the data directory. It then starts the activity and drains
 * the main looper so the service's scan has finished. Assertions read the list through its
 * adapter, the header's sizes and the pixels of the drawn memory bar. They cover sorting, item
 * clicks, cleaning, the back key during a clean, recreation and the auto-scan and exit
 * preferences. The bound service is set up once per test and handed back by the shadow application
 * on bindService.
 */
package com.dravaza.phonehelper.cachecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.db.DBAppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The cache cleaner as the app runs it: CleanerActivity shows CleanerFragment, which binds CleanerService;
 * the scan asks Robolectric's PackageManager for the cache sizes the test gives it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CleanerActivityTest {
	/**
	 * Cache sizes in bytes: BIG sorts first by size, while SMALL's label "Alpha" sorts first by
	 * name.
	 */
	private static final long BIG = 100000000L;
	private static final long SMALL = 1000L;
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Binding to the CleanerService component returns this binder, so the fragment talks to a
		// real service instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CleanerService.class),
				Robolectric.setupService(CleanerService.class).onBind(null));
		addPackage("com.example.big", "Zebra", BIG);
		addPackage("com.example.small", "Alpha", SMALL);
		// A package with no cache, which the list test expects to be left out.
		addPackage("com.example.none", "Nothing", 0);
		// 4096-byte blocks: 409.6 MB in all, 204.8 MB free
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
	}

	private void addPackage(String name, String label, long cache) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		PackageStats stats = new PackageStats(name);
		stats.cacheSize = cache;
		// The stats carry the cache size the scan reads for this package.
		shadowOf(app.getPackageManager()).addPackage(info, stats);
	}

	private CleanerActivity start() {
		CleanerActivity activity = Robolectric.buildActivity(CleanerActivity.class).setup().get();
		// Runs the posted scan and delivers its results before the test reads the views.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static List names(ListView list) {
		List names = new ArrayList();
		// Starts after the header views, so only app rows are collected.
		for (int n = list.getHeaderViewsCount(); n < list.getCount(); n++) {
			names.add(((DBAppInfo) list.getItemAtPosition(n)).getAppName());
		}
		return names;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void scanListsAppsWithCacheBySizeThenByName() {
		CleanerActivity activity = start();
		View root = activity.findViewById(android.R.id.content);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Ordered by cache size, largest first; "Nothing", with zero cache, is absent.
		assertEquals(Arrays.asList("Zebra", "Alpha"), names(list));
		// Position 1 of the wrapped adapter is the first app, one past the header.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Zebra", text(row, R.id.cleaner_app_name));
		assertEquals(Formatter.formatShortFileSize(activity, BIG), text(row, R.id.cleaner_app_size));
		// The count comes from the PackageManager, so the expected text includes every installed
		// package, not only the three added.
		int count = app.getPackageManager().getInstalledPackages(0).size();
		assertEquals("正在扫描：100%（" + count + " 个应用）", text(root, R.id.empty_view));
		assertEquals(View.GONE, activity.findViewById(R.id.loading_container).getVisibility());

		// The sort label opens a popup of sort choices; picking "by name" closes it and reorders
		// the list.
		activity.findViewById(R.id.label_main_sort).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.select_popupwindow_sort_by_name).performClick();
		assertFalse(popup.isShowing());
		assertEquals(Arrays.asList("Alpha", "Zebra"), names(list));

		// Position 2 counts the header, so it is the second app in name order, Zebra, whose
		// package is com.example.big.
		list.performItemClick(null, 2, 0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.big", details.getDataString());
	}

	@Test
	public void headerShowsOtherCacheAndFreeShares() {
		CleanerActivity activity = start();
		View root = activity.findViewById(android.R.id.content);
		// total = 100000 × 4096 = 409600000 and free = 50000 × 4096 = 204800000, so other =
		// 409600000 − 100001000 − 204800000 = 104799000.
		long cache = BIG + SMALL, total = 409600000L, free = 204800000L;
		assertEquals(Formatter.formatShortFileSize(activity, cache), text(root, R.id.memory_cache_size));
		assertEquals(Formatter.formatShortFileSize(activity, free), text(root, R.id.memory_avail_size));
		assertEquals(Formatter.formatShortFileSize(activity, total - cache - free),
				text(root, R.id.memory_other_size));

		// other 25.6%, cache 24.4%, free 50%
		View bar = activity.findViewById(R.id.memory_bar);
		// Native graphics mode lets the bar draw into a real bitmap whose pixels can be read.
		Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
		bar.draw(new Canvas(bitmap));
		int y = bar.getHeight() / 2, w = bar.getWidth();
		// Samples at 10%, 40% and 90% of the width fall inside the other, cache and free segments,
		// which run in that order from the left.
		assertEquals(activity.getResources().getColor(R.color.memory_bar_other), bitmap.getPixel(w / 10, y));
		assertEquals(activity.getResources().getColor(R.color.memory_bar_cache), bitmap.getPixel(w * 4 / 10, y));
		assertEquals(activity.getResources().getColor(R.color.memory_bar_avail), bitmap.getPixel(w * 9 / 10, y));
	}

	@Test
	public void cleanEmptiesListAndBackKeyWaitsForIt() {
		ActivityController<CleanerActivity> controller = Robolectric.buildActivity(CleanerActivity.class).setup();
		ShadowLooper.idleMainLooper();
		// Turned first: the retained fragment shows its dialog in the new activity.
		controller.recreate();
		CleanerActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		activity.findViewById(R.id.btn_clear_cache).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's context wraps the recreated activity, not the destroyed one.
		assertEquals(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
		// a full press: the window is not laid out yet, so the release carries its own tracking flag
		dialog.dispatchKeyEvent(KeyEvent.changeFlags(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK),
				KeyEvent.FLAG_TRACKING));
		// Back does not close the dialog while the clean is still pending.
		assertTrue(dialog.isShowing());

		// Lets the clean finish, after which the dialog closes by itself.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals(0, names(list).size());
		// The toast reports the freed cache, BIG + SMALL bytes.
		assertEquals("已清理 " + Formatter.formatShortFileSize(activity, BIG + SMALL) + " 缓存",
				ShadowToast.getTextOfLatestToast());
		assertEquals(Formatter.formatShortFileSize(activity, 0),
				text(activity.findViewById(android.R.id.content), R.id.memory_cache_size));
		// Without the exit preference, a clean leaves the activity open.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void autoCleanRunsOnceAndOnlyManualCleanExits() {
		// Auto scan and exit-on-done are both switched on before the activity starts.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.settings_auto_scan_key), true)
				.putBoolean(app.getString(R.string.settings_exit_on_done_key), true).commit();
		CleanerActivity activity = start();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Starting alone has already scanned and cleaned, so the list is empty and the toast shows
		// the freed size.
		assertEquals(0, names(list).size());
		assertEquals("已清理 " + Formatter.formatShortFileSize(activity, BIG + SMALL) + " 缓存",
				ShadowToast.getTextOfLatestToast());
		// The automatic clean does not finish the activity, even with exit-on-done set.
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.btn_scan_cache).performClick();
		ShadowLooper.idleMainLooper();
		// A manual rescan lists both apps again and is not followed by another automatic clean.
		assertEquals(Arrays.asList("Zebra", "Alpha"), names(list));
		activity.findViewById(R.id.btn_clear_cache).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, names(list).size());
		// A clean started from the button does finish the activity when exit-on-done is set.
		assertTrue(activity.isFinishing());
	}
}
