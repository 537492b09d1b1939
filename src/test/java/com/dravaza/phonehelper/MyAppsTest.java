/*
 * Exercises MainActivity's first tab against a fake phone of four packages and three saved
 * categories. setUp waits for the start's loader, makes AsyncTasks run inline, resets
 * ChannelManager, installs the packages, saves the categories and reruns the init task, so every
 * activity a test starts sees that state. Tests then turn the category pager to a page and read
 * that page's grid cells and the DBManager tables behind them. Changes are made the way the app
 * makes them: through DBManager or ChannelManager writes, the category broadcast, or one activity
 * handing its intent to the next.
 */
package com.dravaza.phonehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravaza.phonehelper.adapter.AppFragmentPagerAdapter;
import com.dravaza.phonehelper.db.DBAppInfo;
import com.dravaza.phonehelper.db.DBManager;
import com.dravaza.phonehelper.model.ChannelItem;
import com.dravaza.phonehelper.model.ChannelManager;
import com.dravaza.phonehelper.ui.PreinstalledFragment;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The first tab: category tabs and pages, the preinstalled grid, the category grids, adding apps through
 * UserInstallActivity and removing them by long press.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAppsTest {

	/**
	 * The application singleton; tests read its db helper and system app list and set appList and
	 * systemAppsLoaded on it.
	 */
	private PhoneHelper app;

	@Before
	public void setUp() throws Exception {
		app = PhoneHelper.getInstance();
		// Let the loader thread that onCreate started finish before the phone gets its packages.
		AppLoader.awaitEnd();
		// AsyncTasks run at once; their results are posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Each test has a new app and database; the singleton would still hold the last test's.
		ChannelManager.instance = null;
		// The clock is a system app with a launcher entry, the service a system app without one,
		// map and chat user apps; only the clock fits the preinstalled page.
		install("com.sys.clock", "时钟", true, true);
		install("com.sys.service", "服务", true, false);
		install("com.user.map", "地图", false, true);
		install("com.user.chat", "聊天", false, true);
		// deleteAll comes first so the saved categories are exactly these three, in this order:
		// yuzhuang first, then media and video.
		ChannelManager manager = ChannelManager.getInstance(app.getDbHelper());
		manager.deleteAll();
		manager.saveSelected(channels(new ChannelItem(1, "预装", 0, 1, "yuzhuang"),
				new ChannelItem(4, "媒体", 0, 1, "media"), new ChannelItem(3, "视频", 0, 1, "video")));
		// The app starts again with these packages and categories.
		new PhoneHelperInitTask(app).run();
	}

	/**
	 * Registers a package with the given label, marked system or not by FLAG_SYSTEM, and a Main
	 * activity that answers the launcher intent only when launcher is true.
	 */
	private static void install(String pkg, String label, boolean system, boolean launcher) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		info.applicationInfo.publicSourceDir = "/data/app/" + pkg + "/base.apk";
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		if (launcher) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, filter);
		}
	}

	private static ArrayList channels(ChannelItem... items) {
		// A resizable copy, since Arrays.asList alone returns a fixed-size list.
		return new ArrayList(Arrays.asList(items));
	}

	private static MainActivity startMain() {
		// Same lifecycle and looper drain as everywhere else, so the pager and its first page are
		// built before the test reads them.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return main;
	}

	private static ViewPager pager(MainActivity main) {
		return (ViewPager) main.findViewById(R.id.app_viewpager);
	}

	/** Shows page i and returns its grid once the page has loaded. */
	private static GridView page(MainActivity main, int i, int gridId) {
		// No smooth scroll, so the page change is immediate and the looper drain loads the page.
		pager(main).setCurrentItem(i, false);
		ShadowLooper.idleMainLooper();
		// The grid is read from the adapter's fragment for i, which must be the one the pager
		// attached, or getView is null.
		Fragment page = ((AppFragmentPagerAdapter) pager(main).getAdapter()).getItem(i);
		return (GridView) page.getView().findViewById(gridId);
	}

	/** Taps cell i and returns the intent it started. */
	private static Intent tap(MainActivity main, GridView grid, int i) {
		// Position and id are both i; the next started activity is returned, null if the tap
		// started none.
		grid.performItemClick(grid.getChildAt(i), i, i);
		return shadowOf(main).getNextStartedActivity();
	}

	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		// Reads the laid-out cells, not the adapter, so a name appears only once the grid has made
		// a view for it.
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.app_grid_name)).getText().toString());
		}
		return names;
	}

	private static List<String> tabs(MainActivity main) {
		LinearLayout strip = (LinearLayout) main.findViewById(R.id.category_container);
		List<String> tabs = new ArrayList<String>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			// Each tab in the strip is a TextView whose text is the category name.
			tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
		}
		return tabs;
	}

	private static List<String> saved(String type) {
		List<String> names = new ArrayList<String>();
		// Package names DBManager has saved under a category type, in query order.
		for (Object o : DBManager.getInstance().queryAppInfos(type)) {
			names.add(((DBAppInfo) o).getPackageName());
		}
		return names;
	}

	@Test
	public void tabsAndPagesFollowTheSelectedCategoriesAndTheirReload() {
		// Android 14 refuses the category receiver without an export flag; Robolectric checks that only
		// with this property, set while the fragment is built (the activity's own receivers are system ones).
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
		try {
			controller.start();
		} finally {
			System.clearProperty("robolectric.validateReceiverExportFlags");
		}
		MainActivity main = controller.postCreate(null).resume().visible().get();
		ShadowLooper.idleMainLooper();
		// Tabs and pages follow the saved order; page 0 is the preinstalled fragment and the
		// others get the category code as their type argument.
		assertEquals(Arrays.asList("预装", "媒体", "视频"), tabs(main));
		AppFragmentPagerAdapter pages = (AppFragmentPagerAdapter) pager(main).getAdapter();
		assertEquals(3, pages.getCount());
		assertTrue(pages.getItem(0) instanceof PreinstalledFragment);
		assertEquals("media", pages.getItem(1).getArguments().getString("type"));
		assertEquals("video", pages.getItem(2).getArguments().getString("type"));
		View tab = ((LinearLayout) main.findViewById(R.id.category_container)).getChildAt(2);
		// Tapping the third tab turns the pager to page 2 and marks that tab selected.
		tab.performClick();
		assertEquals(2, pager(main).getCurrentItem());
		assertTrue(tab.isSelected());

		// What the category editor does on leaving: save, hand the list over, broadcast.
		ArrayList edited = channels(new ChannelItem(3, "视频", 0, 1, "video"), new ChannelItem(1, "预装", 0, 1, "yuzhuang"));
		ChannelManager.getInstance(app.getDbHelper()).deleteAll();
		ChannelManager.getInstance(app.getDbHelper()).saveSelected(edited);
		app.appList = edited;
		main.sendBroadcast(new Intent("update_app_category_action"));
		ShadowLooper.idleMainLooper();
		// After the reload video comes first, so page 0 is its grid with only the add cell and the
		// preinstalled grid moves to index 1.
		assertEquals(Arrays.asList("视频", "预装"), tabs(main));
		assertEquals(Arrays.asList("添加应用"), names(page(main, 0, R.id.grid_selected_user)));
		assertEquals(Arrays.asList("时钟"), names(page(main, 1, R.id.app_list)));

		// Five tabs fit within the screen's width: swiped to the strip's end and back, no arrow shows.
		app.appList = new ArrayList(ChannelManager.defaultChannels.subList(0, 5));
		main.sendBroadcast(new Intent("update_app_category_action"));
		ShadowLooper.idleMainLooper();
		View strip = main.findViewById(R.id.category_scroller);
		strip.scrollTo(1000, 0);
		assertTrue(strip.getScrollX() > 0);
		strip.scrollTo(0, 0);
		// After the strip has been scrolled right and back to its start, the right arrow is
		// hidden.
		assertEquals(View.GONE, main.findViewById(R.id.category_right_arrow).getVisibility());
	}

	@Test
	public void preinstalledPageListsSystemLauncherAppsAndLaunchesOne() {
		MainActivity main = startMain();
		GridView grid = page(main, 0, R.id.app_list);
		// Only the clock is both a system app and a launcher app, so it is the page's one cell,
		// with an icon; tapping it starts its Main activity.
		assertEquals(Arrays.asList("时钟"), names(grid));
		assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.app_grid_icon)).getDrawable());
		assertEquals(new ComponentName("com.sys.clock", "com.sys.clock.Main"), tap(main, grid, 0).getComponent());
	}

	@Test
	public void preinstalledPageTakesTheLoadedListElseTheSavedOneElseAsksThePhone() throws Exception {
		// The camera is installed after the init task, so the phone knows it but the list loaded
		// at start does not.
		install("com.sys.camera", "相机", true, true);
		DBManager.getInstance().clearPreAppInfos();
		// pre_app_info is emptied, yet the page still shows the loaded list of one app while
		// systemAppsLoaded is true.
		assertEquals(Arrays.asList("时钟"), names(page(startMain(), 0, R.id.app_list)));
		// The loader has not got that far: pre_app_info is empty, so the phone is asked.
		app.systemAppsLoaded = false;
		assertEquals(Arrays.asList("时钟", "相机"), names(page(startMain(), 0, R.id.app_list)));
		// Saving the loaded list, which lacks the camera, makes the page show the saved rows again
		// instead of asking the phone, although systemAppsLoaded is still false.
		DBManager.getInstance().saveAppInfos(app.getSystemApps());
		assertEquals(Arrays.asList("时钟"), names(page(startMain(), 0, R.id.app_list)));
	}

	@Test
	public void addingTwoAppsShowsThemOnTheCategoryPage() {
		MainActivity main = startMain();
		// Page 1 is the media category here, since the categories are saved as yuzhuang, media,
		// video.
		GridView grid = page(main, 1, R.id.grid_selected_user);
		// A category with no saved apps shows only the add cell.
		assertEquals(Arrays.asList("添加应用"), names(grid));
		Intent add = tap(main, grid, 0);
		assertEquals(UserInstallActivity.class.getName(), add.getComponent().getClassName());

		// The intent from the add cell starts UserInstallActivity, so the activity knows which
		// category it adds to.
		UserInstallActivity install = Robolectric.buildActivity(UserInstallActivity.class, add).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) install.findViewById(R.id.packages);
		assertEquals(3, list.getChildCount());
		((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox)).performClick();
		((CheckBox) list.getChildAt(2).findViewById(R.id.checkBox)).performClick();
		// Save stores the checked apps under media, in list order, and finishes the activity.
		install.findViewById(R.id.save).performClick();
		assertTrue(install.isFinishing());
		assertEquals(Arrays.asList(((DBAppInfo) list.getItemAtPosition(0)).getPackageName(),
				((DBAppInfo) list.getItemAtPosition(2)).getPackageName()), saved("media"));

		Intent back = shadowOf(install).getNextStartedActivity();
		// Opened with the intent Save started, MainActivity's media page lists both apps by name
		// before the add cell.
		MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(((DBAppInfo) list.getItemAtPosition(0)).getAppName(),
				((DBAppInfo) list.getItemAtPosition(2)).getAppName(), "添加应用"),
				names(page(again, 1, R.id.grid_selected_user)));
	}

	@Test
	public void categoryPageLaunchesAnAppAndLongPressRemovesOne() {
		// Two apps are saved straight into the video category; their app names are their package
		// names, so the grid shows the packages.
		for (String pkg : new String[] { "com.user.map", "com.user.chat" }) {
			DBAppInfo info = new DBAppInfo();
			info.setPackageName(pkg);
			info.setAppName(pkg);
			info.setType("video");
			DBManager.getInstance().insertAppInfo(info);
		}
		MainActivity main = startMain();
		GridView grid = page(main, 2, R.id.grid_selected_user);
		assertEquals(Arrays.asList("com.user.map", "com.user.chat", "添加应用"), names(grid));
		// The second cell launches chat's Main activity.
		assertEquals(new ComponentName("com.user.chat", "com.user.chat.Main"), tap(main, grid, 1).getComponent());
		// A long press asks for confirmation; the positive button removes the app from both the
		// grid and the video table.
		grid.getChildAt(0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("com.user.chat", "添加应用"), names(grid));
		assertEquals(Arrays.asList("com.user.chat"), saved("video"));
	}
}
