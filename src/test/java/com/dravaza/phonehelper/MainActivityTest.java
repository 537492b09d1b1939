/*
 * Drives the app's activities under Robolectric on the paused main looper: the splash and intro,
 * MainActivity's tabs, back key and sliding menu, the settings screen and the feedback
 * conversation. Each test starts real activities through start, which runs the whole lifecycle and
 * then drains the looper, so work posted during startup has run before anything is asserted. Time
 * passes only when the looper's clock is advanced, so the splash delay and the back-press window
 * are counted in looper milliseconds. Preferences saved through PreferenceStore stay for the rest
 * of a test, which is how a second start of an activity sees what the first one stored.
 */
package com.dravaza.phonehelper;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravaza.phonehelper.util.PreferenceStore;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The Robolectric application shared by every activity in a test; preferences, broadcasts and
	 * the started and stopped service queues are all read through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds the activity through create, start, resume and visible, then runs every task already
	 * due on the main looper, so undelayed posts from startup have taken effect.
	 */
	private static <T extends Activity> T start(Class<T> type) {
		T activity = Robolectric.buildActivity(type).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/**
	 * Class name of the activity or service an intent targets; it only works for explicit intents,
	 * since getComponent is null otherwise and this throws.
	 */
	private static String name(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/**
	 * Resource id the ImageView's drawable was loaded from, which tells which of two images a dot
	 * or switch currently shows.
	 */
	private static int icon(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the splash screen and returns the class it hands off to. Nothing may start before 4900
	 * ms have passed, the hand-off must have happened by 5000 ms, and the splash must finish
	 * itself.
	 */
	private static String afterSplash() {
		SplashActivity splash = start(SplashActivity.class);
		ShadowLooper.idleMainLooper(4900, MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, MILLISECONDS);
		assertTrue(splash.isFinishing());
		return name(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void introOnFirstStartOnlyAndItsDotsFollowThePage() {
		// With first_use set, the first splash leads to WhatsNew and the second to MainActivity,
		// so the intro appears only once.
		PreferenceStore.getInstance(app).putBoolean("first_use", true);
		assertEquals(WhatsNew.class.getName(), afterSplash());
		assertEquals(MainActivity.class.getName(), afterSplash());

		WhatsNew intro = start(WhatsNew.class);
		((ViewPager) intro.findViewById(R.id.whats_new_pager)).setCurrentItem(1);
		// Turning the intro pager to its second page selects the second dot and resets the first
		// one.
		assertEquals(R.drawable.intro_dot_normal, icon(intro, R.id.whats_new_dot1));
		assertEquals(R.drawable.intro_dot_selected, icon(intro, R.id.whats_new_dot2));
	}

	/** Clicks a tab; returns the title and which of the fragment views made so far is shown. */
	private static String tab(MainActivity main, int id, int made) {
		// The click's fragment switch is posted, so the looper is drained before the container is
		// read.
		main.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		ViewGroup container = (ViewGroup) main.findViewById(R.id.container);
		// made is the number of fragment views the container should hold so far; a revisited tab
		// must reuse its view rather than add another.
		assertEquals(made, container.getChildCount());
		String shown = "";
		// Appends the index of each visible child; with one visible child the result is the title
		// plus one digit, e.g. the toolbox title followed by 1 when only the second view shows.
		for (int i = 0; i < made; i++) {
			shown += container.getChildAt(i).getVisibility() == View.VISIBLE ? i : "";
		}
		return text(main, R.id.titleText) + shown;
	}

	@Test
	public void tabsShowFragmentsMadeOnceAndTheLastTabComesBack() {
		MainActivity main = start(MainActivity.class);
		// The first view exists from the start at index 0, so the first tab clicked adds a view at
		// index 1 and the next new tab one at index 2; returning to a tab only changes which of
		// the three is visible.
		assertEquals("工具箱1", tab(main, R.id.toolbox_tab, 2));
		assertEquals("精品推荐2", tab(main, R.id.featured_tab, 3));
		assertEquals("我的应用0", tab(main, R.id.apps_tab, 3));
		assertEquals("工具箱1", tab(main, R.id.toolbox_tab, 3));
		// A fresh MainActivity opens on the tab chosen last, here the toolbox, so that choice is
		// kept between starts.
		assertEquals("工具箱", text(start(MainActivity.class), R.id.titleText));
	}

	private static boolean key(Activity activity, int code) {
		// Sends only the key-down event and returns whether the activity consumed it.
		return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	/**
	 * MainActivity times the presses with System.currentTimeMillis(); once Robolectric instruments the
	 * class, that call reads the looper's clock (SystemClock.uptimeMillis), which starts near 0.
	 */
	@Test
	@Config(instrumentedPackages = "com.dravaza.phonehelper.MainActivity")
	public void backTwiceWithinTwoSecondsClosesAndTheMenuKeyDoesNothing() {
		MainActivity main = start(MainActivity.class);
		// The menu key is consumed but shows no toast.
		assertTrue(key(main, KeyEvent.KEYCODE_MENU));
		assertEquals(0, ShadowToast.shownToastCount());
		// A phone's clock is long past 2 s.
		ShadowLooper.idleMainLooper(2001, MILLISECONDS);
		// At about 2001 ms the first back press shows the toast instead of closing.
		assertTrue(key(main, KeyEvent.KEYCODE_BACK));
		assertEquals("在按一次退出", ShadowToast.getTextOfLatestToast());
		// A second press 2001 ms later falls outside the window, so it counts as a new first press
		// and shows a second toast.
		ShadowLooper.idleMainLooper(2001, MILLISECONDS);
		key(main, KeyEvent.KEYCODE_BACK);
		assertEquals(2, ShadowToast.shownToastCount());
		// After exactly 2000 ms the next press still counts as within the window, so this third
		// press finishes the activity.
		ShadowLooper.idleMainLooper(2000, MILLISECONDS);
		assertFalse(main.isFinishing());
		key(main, KeyEvent.KEYCODE_BACK);
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuOpensItsSwitchStopsAndStartsTheServiceAndItShowsUsbAndNetwork() {
		PreferenceStore store = PreferenceStore.getInstance(app);
		store.putBoolean("isFloatViewOpen", true);
		// With isFloatViewOpen already true, starting MainActivity starts the floating-window
		// service.
		MainActivity main = start(MainActivity.class);
		String service = "com.dravaza.phonehelper.service.FloatWindowService";
		assertEquals(service, name(shadowOf(app).getNextStartedService()));
		// The SlidingMenu wraps the layout and is the content frame's first child; the menu button
		// is the title text's first sibling.
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		View menuButton = ((ViewGroup) main.findViewById(R.id.titleText).getParent()).getChildAt(0);
		menuButton.performClick();
		assertTrue(menu.isMenuShowing());
		main.findViewById(R.id.title_bar_return).performClick();
		assertFalse(menu.isMenuShowing());

		// Tapping the switch stores false, changes its image and stops the service.
		main.findViewById(R.id.float_switch).performClick();
		assertFalse(store.getBoolean("isFloatViewOpen", true));
		assertEquals(0x7f020138, icon(main, R.id.float_switch));
		assertEquals(service, name(shadowOf(app).getNextStoppedService()));
		// A new MainActivity now starts no service because the stored value is false; tapping its
		// switch stores true and starts the service again.
		MainActivity again = start(MainActivity.class);
		assertNull(shadowOf(app).getNextStartedService());
		again.findViewById(R.id.float_switch).performClick();
		assertTrue(store.getBoolean("isFloatViewOpen", false));
		assertEquals(0x7f020139, icon(again, R.id.float_switch));
		assertEquals(service, name(shadowOf(app).getNextStartedService()));

		// The menu is reopened through the first activity's button; opening settings from it also
		// closes it.
		menuButton.performClick();
		main.findViewById(R.id.settings_button).performClick();
		assertEquals(SettingsActivity.class.getName(), name(shadowOf(main).getNextStartedActivity()));
		assertFalse(menu.isMenuShowing());

		// The receivers show the power source and the network in the menu.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
		// The connectivity broadcast carries no network, so the shadow's active network is set to
		// connected Wi-Fi before it is sent.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals("已连接USB", text(main, R.id.usb_status));
		assertEquals("WiFi", text(main, R.id.network_status));
	}

	@Test
	public void settingsUpdateMessagesFeedbackAndAbout() {
		SettingsActivity settings = start(SettingsActivity.class);
		settings.findViewById(R.id.setting_tools_item).performClick();
		// The update item only answers with a toast.
		assertEquals("没有可用的更新服务", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.setting_message_toggle).performClick();
		// The message toggle stores false under isShowMsg and shows the off image.
		assertFalse(PreferenceStore.getInstance(app).getBoolean("isShowMsg", true));
		assertEquals(R.drawable.switch_off, icon(settings, R.id.setting_message_toggle));
		// Reopened, the switch shows the saved setting and one tap turns messages back on.
		SettingsActivity again = start(SettingsActivity.class);
		assertEquals(R.drawable.switch_off, icon(again, R.id.setting_message_toggle));
		again.findViewById(R.id.setting_message_toggle).performClick();
		assertTrue(PreferenceStore.getInstance(app).getBoolean("isShowMsg", false));
		// The first settings activity still handles clicks, opening feedback and then about in
		// that order.
		settings.findViewById(R.id.setting_feedback_item).performClick();
		assertEquals(FeedBackActivity.class.getName(), name(shadowOf(settings).getNextStartedActivity()));
		settings.findViewById(R.id.setting_about_item).performClick();
		assertEquals(AboutActivity.class.getName(), name(shadowOf(settings).getNextStartedActivity()));
		assertEquals("版本：1.0", text(start(AboutActivity.class), R.id.about_version));
	}

	private static void touch(View view, int action, float y) {
		// Both the down time and the event time are the looper's current uptime, and x is fixed at
		// 50.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
	}

	private static ListView replies(Activity feedback) {
		// The ListView inside the pull-to-refresh wrapper, which holds the conversation rows.
		return ((PullToRefreshListView) feedback.findViewById(R.id.feedback_list)).getRefreshableView();
	}

	@Test
	public void feedbackSendAndPullSyncKeepTheReply() {
		FeedBackActivity feedback = start(FeedBackActivity.class);
		EditText input = (EditText) feedback.findViewById(R.id.feedback_input);
		input.setText("很好用");
		((ViewGroup) input.getParent()).getChildAt(1).performClick();
		assertEquals("", input.getText().toString());
		assertEquals(1, replies(feedback).getCount());

		// Only the pull's sync can store the reply again; its end hides the indicator above the list.
		app.getSharedPreferences("feedback_conversation", Context.MODE_PRIVATE).edit().clear().commit();
		ViewGroup pull = (ViewGroup) feedback.findViewById(R.id.feedback_list);
		// Pressing at y 10 and dragging to y 600 pulls the list down to start the sync.
		touch(pull, MotionEvent.ACTION_DOWN, 10);
		touch(pull, MotionEvent.ACTION_MOVE, 600);
		assertEquals(View.GONE, pull.getChildAt(0).getVisibility());

		// A new activity reads the stored conversation, so its first row shows the sent text only
		// if the sync stored it again.
		ListView list = replies(start(FeedBackActivity.class));
		assertEquals("很好用", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
	}
}
