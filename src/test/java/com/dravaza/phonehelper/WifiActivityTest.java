/*
 * Robolectric tests of WifiActivity that work through its views. setUp gives the shadow
 * WifiManager four fake scan results, starts the activity and drains the main looper, so the first
 * scan has filled the two-group expandable list. Helpers find on-screen rows by packed position
 * and tap them with real touch events, so clicks go through the list's own handling. The tests
 * check grouping, connecting to open and password networks, the radio switch, pull-to-refresh and
 * the once-a-second connection panel. Results are read back from the shadow's saved configurations
 * and its last enabled network.
 */
package com.dravaza.phonehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class WifiActivityTest {

	/**
	 * Shadow of the application's WifiManager: tests set scan results and connection info on it,
	 * and read back saved configurations and the last enabled network.
	 */
	private ShadowWifiManager wifi;
	/**
	 * Kept so a test can drive later lifecycle steps, as the connection panel test does with
	 * pause, stop and destroy.
	 */
	private ActivityController<WifiActivity> controller;
	private WifiActivity activity;

	@Before
	public void setUp() {
		// Scan tasks run at once on the calling thread; their results are posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		wifi = shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE));
		// Four networks: open, WPA2, WEP, and one with no capability flags, which the list test
		// shows in neither group.
		wifi.setScanResults(Arrays.asList(result("Cafe", "[ESS]", -55), result("Home", "[WPA2-PSK-CCMP][ESS]", -75),
				result("Old", "[WEP][ESS]", -35), result("Odd", "", -50)));
		// setup() runs create, start and resume and makes the window visible, so views are laid
		// out and rows exist.
		controller = Robolectric.buildActivity(WifiActivity.class).setup();
		activity = controller.get();
		// Delivers the posted scan results, so the list is filled before any test looks at it.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Builds a bare ScanResult with only the SSID, capabilities and level these tests vary.
	 */
	private static ScanResult result(String ssid, String capabilities, int level) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.capabilities = capabilities;
		result.level = level;
		return result;
	}

	private ExpandableListView list() {
		// The pull-to-refresh wrapper holds the real ExpandableListView, and rows and adapter come
		// from that inner list.
		return ((PullToRefreshExpandableListView) activity.findViewById(R.id.wifi_list)).getRefreshableView();
	}

	/** The row on screen at that packed position. */
	private View row(long packed) {
		ExpandableListView list = list();
		// getFlatListPosition counts group headers and children in display order, and subtracting
		// the first visible position turns that into a child index of the list view, so only rows
		// currently on screen can be found.
		return list.getChildAt(list.getFlatListPosition(packed) - list.getFirstVisiblePosition());
	}

	private static long child(int group, int child) {
		return ExpandableListView.getPackedPositionForChild(group, child);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the row on screen, as a finger does. */
	private void clickChild(int group, int child) {
		View row = row(child(group, child));
		// Vertical centre of the row; x is fixed at 50 px inside the list.
		float y = (row.getTop() + row.getBottom()) / 2f;
		long t = SystemClock.uptimeMillis();
		list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		list().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y, 0));
		// The list performs a tap through delayed callbacks, so the clock is advanced one second
		// for the click to run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void scanListsOpenThenProtectedNetworks() {
		ExpandableListAdapter adapter = list().getExpandableListAdapter();
		// Group 0 holds open networks and group 1 protected ones; "Odd", with empty capabilities,
		// is in neither, so the counts are 1 and 2.
		assertEquals(2, adapter.getGroupCount());
		assertEquals("免费上网", text(row(ExpandableListView.getPackedPositionForGroup(0)), R.id.txtName));
		assertEquals("需要密码", text(row(ExpandableListView.getPackedPositionForGroup(1)), R.id.txtName));
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals(2, adapter.getChildrenCount(1));
		// Both groups start expanded, which is why row() can find their children.
		assertTrue(list().isGroupExpanded(0) && list().isGroupExpanded(1));
		View cafe = row(child(0, 0));
		assertEquals("Cafe", text(cafe, R.id.txtAppNameWifi));
		// -55 dBm is a strong signal, -75 dBm a weak one.
		assertEquals("90%", text(cafe, R.id.txtAppVersion));
		// The expected percentages fit 2 × (level + 100): -55 gives 90 and -75 gives 50.
		assertEquals(R.drawable.img_signal_5, shadowOf(((ImageView) cafe.findViewById(R.id.imgArrow)).getDrawable()).getCreatedFromResId());
		View home = row(child(1, 0));
		assertEquals("Home", text(home, R.id.txtAppNameWifi));
		assertEquals("50%", text(home, R.id.txtAppVersion));
		assertEquals(R.drawable.img_signal_1, shadowOf(((ImageView) home.findViewById(R.id.imgArrow)).getDrawable()).getCreatedFromResId());
		// Home is listed before Old even though Old's -35 dBm is stronger, so this group is not
		// ordered by signal.
		assertEquals("Old", text(row(child(1, 1)), R.id.txtAppNameWifi));
	}

	@Test
	public void emptyGroupShowsPlaceholderRow() {
		// Only a protected network remains, leaving the open group empty.
		wifi.setScanResults(Arrays.asList(result("Home", "[WPA2-PSK-CCMP][ESS]", -75)));
		// The refresh icon starts a new scan, and the idle after it delivers the results.
		activity.findViewById(R.id.refresh_wifi_icon).performClick();
		ShadowLooper.idleMainLooper();
		ExpandableListAdapter adapter = list().getExpandableListAdapter();
		// An empty group still reports one child: a placeholder row.
		assertEquals(1, adapter.getChildrenCount(0));
		View placeholder = row(child(0, 0));
		// The placeholder shows its top layout and hides the layout of a normal network row.
		assertEquals(View.VISIBLE, placeholder.findViewById(R.id.topLayout).getVisibility());
		assertEquals(View.GONE, placeholder.findViewById(R.id.rootLayout).getVisibility());
		clickChild(0, 0);
		// Tapping the placeholder must not enable any network.
		assertNull(wifi.getLastEnabledNetwork());
	}

	@Test
	public void openNetworkConnectsAtOnce() {
		clickChild(0, 0);
		// The pair's first value is the id of the configuration the activity added.
		int id = wifi.getLastEnabledNetwork().first;
		WifiConfiguration config = wifi.getWifiConfiguration(id);
		// WifiConfiguration takes the SSID wrapped in double quotes.
		assertEquals("\"Cafe\"", config.SSID);
		assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertTrue(wifi.isNetworkEnabled(id));
		// An open network connects without a password dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private WifiConfiguration connectWithPassword(int child, String password) {
		clickChild(1, child);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets any work the positive button posts finish before the enabled network is read.
		ShadowLooper.idleMainLooper();
		int id = wifi.getLastEnabledNetwork().first;
		assertTrue(wifi.isNetworkEnabled(id));
		return wifi.getWifiConfiguration(id);
	}

	@Test
	public void protectedNetworkAsksPasswordAndUsesItsCipher() {
		WifiConfiguration config = connectWithPassword(0, "secret12");
		assertEquals("\"Home\"", config.SSID);
		assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
		assertEquals("\"secret12\"", config.preSharedKey);
		// a second connect updates the saved configuration of that SSID
		WifiConfiguration again = connectWithPassword(0, "other123");
		// The same networkId and a single configured network show that the stored configuration
		// was updated and no second one was added.
		assertEquals(config.networkId, again.networkId);
		assertEquals("\"other123\"", again.preSharedKey);
		assertEquals(1, ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks().size());

		// Child 1 of the protected group is the WEP network "Old".
		WifiConfiguration wep = connectWithPassword(1, "abcde");
		// WEP uses key management NONE, with the key in slot 0 quoted like a passphrase.
		assertTrue(wep.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertEquals("\"abcde\"", wep.wepKeys[0]);
	}

	@Test
	public void switchTurnsRadioOffAndOn() {
		WifiManager manager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		ImageView icon = (ImageView) activity.findViewById(R.id.wifi_switch_icon);
		TextView status = (TextView) activity.findViewById(R.id.wifi_status);
		assertTrue(manager.isWifiEnabled());
		assertEquals(R.drawable.wifi_switch_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
		icon.performClick();
		// Advancing one second lets the switch's posted updates and the status refresh run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(manager.isWifiEnabled());
		assertEquals(R.drawable.wifi_switch_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals("已关闭", status.getText().toString());
		// With the radio off the list holds no groups.
		assertEquals(0, list().getExpandableListAdapter().getGroupCount());
		icon.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(manager.isWifiEnabled());
		assertEquals(R.drawable.wifi_switch_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals("已开启", status.getText().toString());
	}

	@Test
	public void pullScansAgain() {
		wifi.setScanResults(Arrays.asList(result("Park", "[ESS]", -45)));
		View pull = activity.findViewById(R.id.wifi_list);
		long t = SystemClock.uptimeMillis();
		// Press near the top of the pull view, drag 390 px down and release: a pull long enough to
		// trigger a refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 400, 0));
		ShadowLooper.idleMainLooper();
		assertEquals("Park", text(row(child(0, 0)), R.id.txtAppNameWifi));
		// The protected group now has no networks, so its one child is the placeholder.
		assertEquals(1, list().getExpandableListAdapter().getChildrenCount(1));
	}

	@Test
	public void connectionPanelFollowsCurrentNetworkEverySecond() {
		// A fresh WifiInfo on which the test sets only the SSID, link speed and RSSI that the
		// panel shows; -60 dBm is expected as 80%.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Cafe");
		shadowOf(info).setLinkSpeed(54);
		shadowOf(info).setRssi(-60);
		wifi.setConnectionInfo(info);
		// The panel refreshes once a second, so each step advances the clock one second before
		// reading it.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.connect_info_layout).getVisibility());
		assertEquals("54Mbps", ((TextView) activity.findViewById(R.id.speed_text)).getText().toString());
		assertEquals("80%", ((TextView) activity.findViewById(R.id.signal_strength)).getText().toString());
		// The same WifiInfo object is changed, and the next tick shows the new speed, so each
		// refresh reads current values.
		shadowOf(info).setLinkSpeed(72);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("72Mbps", ((TextView) activity.findViewById(R.id.speed_text)).getText().toString());
		// Joined to no network: from Android 4.2 the SSID is "<unknown ssid>".
		wifi.setConnectionInfo(ShadowWifiInfo.newInstance());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// With no joined network the panel is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.connect_info_layout).getVisibility());
		// Leaving the screen ends the updates.
		controller.pause().stop().destroy();
		// handler and refreshRunnable are fields the test can reach; after destroy nothing may
		// remain queued on that handler.
		assertFalse(activity.handler.hasCallbacks(activity.refreshRunnable));
	}
}
