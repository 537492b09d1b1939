/*
 * Checks SoftwareMngActivity's three pages and RunningPreInstallActivity against packages and APK
 * files made in setUp. Each installed package's APK holds its own name's bytes, so an app's size
 * is its name's length, and the package manager shadow maps each Download APK to an archive info
 * labelled with its file name. setUp then runs PhoneHelper's list, installed-app, other-app and
 * file loaders directly, so both activities read lists already built for this phone. Pages are
 * found by their pager tag and rows by package name, and every launch is checked as the next
 * started activity's action and package URI.
 */
package com.dravaza.phonehelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravaza.phonehelper.db.DBAppInfo;
import com.dravaza.phonehelper.model.CacheGroup;
import com.dravaza.phonehelper.util.SizeFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The software manager (uninstall, APK and move pages) and the preinstalled apps screen, over a phone with
 * two user apps, a system app with a launcher entry, one without, and APK files in the Download folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SoftwareMngActivityTest {

	/**
	 * The application singleton whose loaders setUp runs.
	 */
	private PhoneHelper app;
	/**
	 * Shadow of the application's package manager; install and apk register packages and archive
	 * infos through it.
	 */
	private ShadowPackageManager pm;
	/**
	 * The folder PhoneHelper scans for APK files; apk writes its files under it.
	 */
	private File download;

	@Before
	public void setUp() throws Exception {
		app = PhoneHelper.getInstance();
		// The start's loader thread runs before the packages exist.
		AppLoader.awaitEnd();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		pm = shadowOf(app.getPackageManager());
		download = new File(PhoneHelper.downloadPath);
		// Two user apps and a system app get launcher entries; the second system app has none.
		install("com.example.notes", 0, true);
		install("com.example.chat", 0, true);
		install("com.android.camera", ApplicationInfo.FLAG_SYSTEM, true);
		install("com.android.providers", ApplicationInfo.FLAG_SYSTEM, false);
		// chat.apk matches an installed package, the other three do not, and video.apk sits in a
		// subfolder.
		apk("chat.apk", "com.example.chat");
		apk("game.apk", "com.example.game");
		apk("maps.apk", "com.example.maps");
		apk("sub/video.apk", "com.example.video");
		// PhoneHelper's own loaders, as at the start, now that the phone has these packages.
		new PhoneHelperListInitRunnable(app).run();
		new InstalledAppsLoader(app).run();
		new OtherAppsLoader(app).run();
		new PhoneHelperFileInitRunnable(app).run();
	}

	@Test
	public void uninstallPageListsUserAppsAndActsOnThem() throws Exception {
		SoftwareMngActivity activity = start(SoftwareMngActivity.class);
		View page = page(activity, 0);
		ListView list = (ListView) page.findViewById(R.id.list_root);
		// Three rows for two apps: position 0 is not an app row, and clicking its view opens the
		// preinstalled screen.
		assertEquals(3, list.getCount());
		assertEquals("软件数量：2", text(page, R.id.text_app_count));
		// The size is the sum of the two APK lengths, 17 + 16 = 33 bytes, formatted.
		assertEquals("占用：" + SizeFormatter.formatSize(("com.example.notes".length() + "com.example.chat".length())),
				text(page, R.id.text_app_size));

		// Clicking the notes row opens a dialog whose uninstall button starts ACTION_DELETE for
		// that package.
		list.performItemClick(null, row(list, "com.example.notes"), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.appinfo_uninstall).performClick();
		assertStarted(activity, Intent.ACTION_DELETE, "com.example.notes");

		list.getChildAt(0).performClick();
		assertEquals(RunningPreInstallActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backupAndUninstallActOnTheCheckedApps() throws Exception {
		SoftwareMngActivity activity = start(SoftwareMngActivity.class);
		View page = page(activity, 0);
		ListView list = (ListView) page.findViewById(R.id.list_root);
		// Only the notes row is checked.
		list.getChildAt(row(list, "com.example.notes")).findViewById(R.id.checkBox).performClick();

		// Backup copies each checked APK under external storage to phonehelper/backup as
		// <package>.apk, so the copy holds the package name's bytes, chat's APK is not copied, and
		// the toast names the file.
		page.findViewById(R.id.btn_backup_all).performClick();
		ShadowLooper.idleMainLooper();
		File copy = new File(Environment.getExternalStorageDirectory(), "phonehelper/backup/com.example.notes.apk");
		assertArrayEquals("com.example.notes".getBytes(), Files.readAllBytes(copy.toPath()));
		assertFalse(new File(copy.getParent(), "com.example.chat.apk").exists());
		assertEquals("亲，您的应用备份成功啦！\n应用名 : com.example.notes.apk", ShadowToast.getTextOfLatestToast());

		// Uninstall-all starts one delete per checked app, so no activity follows the delete for
		// notes.
		page.findViewById(R.id.btn_uninstall_all).performClick();
		assertStarted(activity, Intent.ACTION_DELETE, "com.example.notes");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void packageRemovedDropsTheApp() throws Exception {
		SoftwareMngActivity activity = start(SoftwareMngActivity.class);
		View page = page(activity, 0);
		// The removal broadcast drops chat: the list keeps its leading row plus notes, and the
		// count reads 1.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chat")));
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) page.findViewById(R.id.list_root);
		assertEquals(2, list.getCount());
		assertEquals("com.example.notes", pkg(list, 1));
		assertEquals("软件数量：1", text(page, R.id.text_app_count));
	}

	@Test
	public void apkPageGroupsDeletesAndRescans() throws Exception {
		SoftwareMngActivity activity = start(SoftwareMngActivity.class);
		View page = page(activity, 1);
		ExpandableListView list = (ExpandableListView) page.findViewById(R.id.cache_list);
		// Group 0 holds the three APKs not installed, the subfolder's included; group 1 holds
		// chat.apk, named by its file name.
		assertEquals("未安装软件 3 已安装软件 1 chat.apk", groups(list) + " " + name(list, 1, 0));

		// The first two of the three not installed APKs are checked and deleted.
		String first = path(list, 0, 0), second = path(list, 0, 1), third = path(list, 0, 2);
		// View child 0 is group 0's header, so children 1 and 2 are that group's first two APKs.
		list.getChildAt(1).findViewById(R.id.checkBox).performClick();
		list.getChildAt(2).findViewById(R.id.checkBox).performClick();
		page.findViewById(R.id.delete_cache).performClick();
		// Deleting removes only the checked files and rebuilds the groups, leaving the third as
		// group 0's only child.
		ShadowLooper.idleMainLooper();
		assertFalse(new File(first).exists());
		assertFalse(new File(second).exists());
		assertTrue(new File(third).exists());
		assertEquals("未安装软件 1 已安装软件 1", groups(list));
		assertEquals(third, path(list, 0, 0));

		// A new APK shows only after a rescan, which lists it beside the remaining one.
		apk("news.apk", "com.example.news");
		page.findViewById(R.id.scan_cache).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("未安装软件 2 已安装软件 1 chat.apk", groups(list) + " " + name(list, 1, 0));
	}

	@Test
	public void tabsAndPagerStayInStepAndMovePageOpensAppDetails() throws Exception {
		SoftwareMngActivity activity = start(SoftwareMngActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Clicking the third tab turns the pager to page 2, colours that tab active and the others
		// inactive.
		activity.findViewById(R.id.t3).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(activity.activeColor, ((TextView) activity.findViewById(R.id.t3)).getCurrentTextColor());
		assertEquals(activity.inactiveColor, ((TextView) activity.findViewById(R.id.t1)).getCurrentTextColor());

		ListView list = (ListView) page(activity, 2).findViewById(R.id.list_root);
		// The move page has two rows; clicking chat's opens its application details settings.
		assertEquals(2, list.getCount());
		list.getChildAt(row(list, "com.example.chat")).performClick();
		assertStarted(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "com.example.chat");

		// Turning the pager recolours the tabs as well, so tabs and pager follow each other both
		// ways.
		pager.setCurrentItem(1);
		assertEquals(activity.activeColor, ((TextView) activity.findViewById(R.id.t2)).getCurrentTextColor());
		assertEquals(activity.inactiveColor, ((TextView) activity.findViewById(R.id.t3)).getCurrentTextColor());
	}

	@Test
	public void preinstalledPagesListSystemAppsByLauncherEntry() throws Exception {
		RunningPreInstallActivity activity = start(RunningPreInstallActivity.class);
		// Page 0 lists system apps with a launcher entry, page 1 those without; on each page
		// position 1 holds the one app and the count text reads 1.
		View canStop = page(activity, 0);
		ListView list = (ListView) canStop.findViewById(R.id.list_root);
		assertEquals("1 com.android.camera", text(canStop, R.id.text_cantstop_count) + " " + pkg(list, 1));
		// The camera row shows its APK size, 18 bytes, the length of its package name.
		assertEquals("大小：" + SizeFormatter.formatSize("com.android.camera".length()),
				text(list.getChildAt(1), R.id.app_detail_size));
		list.getChildAt(1).performClick();
		assertStarted(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "com.android.camera");

		View cantStop = page(activity, 1);
		list = (ListView) cantStop.findViewById(R.id.list_root);
		assertEquals("1 com.android.providers", text(cantStop, R.id.text_cantstop_count) + " " + pkg(list, 1));
		// The providers row hides its size view.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.app_detail_size).getVisibility());
	}

	/** Installs a package whose APK file holds its name's bytes; with a launcher activity if asked. */
	private void install(String name, int flags, boolean launcher) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.flags = flags;
		// The file is named after the package, so its contents and length come from the package
		// name.
		File file = write(new File(app.getCacheDir(), name + ".apk"));
		info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = file.getPath();
		pm.installPackage(info);
		if (launcher) {
			ComponentName main = new ComponentName(name, name + ".Main");
			pm.addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, filter);
		}
	}

	/** An APK file in the Download folder that Android reads as the given package. */
	private void apk(String path, String name) throws Exception {
		File file = write(new File(download, path));
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.nonLocalizedLabel = file.getName();
		// The shadow answers archive lookups for that path with this info, so the file reads as
		// the package without real APK contents.
		pm.setPackageArchiveInfo(file.getPath(), info);
	}

	private static File write(File file) throws Exception {
		// Creates missing folders, then writes the file's name without .apk as its contents; e.g.
		// chat.apk holds the 4 bytes of chat.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(file.getName().replace(".apk", "").getBytes());
		out.close();
		return file;
	}

	private static <T extends Activity> T start(Class<T> type) {
		// Same lifecycle and looper drain as in the other tests, so the pager and its pages exist
		// before lookups.
		T activity = Robolectric.buildActivity(type).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static View page(FragmentActivity activity, int index) {
		// FragmentPagerAdapter tags each page it attaches with the pager id and index; a page not
		// yet attached has no fragment and this throws.
		Fragment fragment = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
		return fragment.getView();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String pkg(ListView list, int position) {
		// Assumes that position holds a DBAppInfo, so it is never called for the leading row.
		return ((DBAppInfo) list.getItemAtPosition(position)).getPackageName();
	}

	/** The list position (and, as all rows show, the child index) of the app with that package. */
	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof DBAppInfo && name.equals(((DBAppInfo) item).getPackageName())) {
				return i;
			}
		}
		// Failing with the package name shows which app was missing.
		throw new AssertionError(name);
	}

	/** Each group's title and child count. */
	private static String groups(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		String text = "";
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			// Each group adds its title, its count and a space; trim drops the last space, e.g.
			// two groups give title 3 title 1.
			text += ((CacheGroup) adapter.getGroup(i)).getTitle() + " " + adapter.getChildrenCount(i) + " ";
		}
		return text.trim();
	}

	private static String path(ExpandableListView list, int group, int child) {
		// getPkgDir holds the APK's path, which the delete checks look up on disk.
		return ((DBAppInfo) list.getExpandableListAdapter().getChild(group, child)).getPkgDir();
	}

	private static String name(ExpandableListView list, int group, int child) {
		return ((DBAppInfo) list.getExpandableListAdapter().getChild(group, child)).getAppName();
	}

	private static void assertStarted(Activity activity, String action, String pkg) {
		// Consumes the next started activity, so consecutive calls check launches in order; the
		// data must be the package: URI of pkg.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		assertEquals("package:" + pkg, intent.getDataString());
	}
}
