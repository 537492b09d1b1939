/*
 * Drives the toolbox tab of MainActivity under Robolectric shadows. Each toggle is clicked and
 * checked against both the system state it changes and the top compound drawable it shows. Outside
 * changes arrive by broadcast or by a settings URI notification. The memory gauge kills background
 * processes on a separate thread and animates its new reading. The home tile and the tool strip
 * are also tapped. Icons are compared by the drawable resource id the shadow records. Setup runs
 * before the tab opens, so the toggles and the gauge start from a known state.
 */
package com.dravaza.phonehelper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.dravaza.phonehelper.MainActivity;
import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.util.MemoryUtil;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The toolbox tab of the main screen, opened by its tab: toggles, state broadcasts, the memory gauge,
 * the home tile and the tool strip.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolboxFragmentTest {
	/**
	 * Built fresh for every test in openToolbox.
	 */
	private MainActivity activity;

	@Before
	public void openToolbox() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The phone's SIM: the default data subscription answers through the activity's TelephonyManager.
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Mobile data goes through the manager for the default data subscription; mapping that id
		// to the activity's own manager lets the toggle and the test see one state.
		shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
		// 400L << 20 is 400 MB in bytes (419430400), the gauge's first reading.
		setAvailableMemory((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE), 400L << 20);
		activity.findViewById(R.id.toolbox_tab).performClick();
		// Lets the tab switch complete so the fragment's toggles exist before any test reads them.
		ShadowLooper.idleMainLooper();
	}

	private TextView view(int id) {
		return (TextView) activity.findViewById(id);
	}

	private int icon(int id) {
		// Index 1 of getCompoundDrawables is the top drawable (left, top, right, bottom).
		return shadowOf(view(id).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	private int click(int id) {
		view(id).performClick();
		// Idles after the click so any posted icon update is applied before the icon is read.
		ShadowLooper.idleMainLooper();
		return icon(id);
	}

	private int setting(String name) {
		// -1 means the setting was never written.
		return Settings.System.getInt(activity.getContentResolver(), name, -1);
	}

	@Test
	public void radioTogglesFlipTheSystemAndTheirIcons() {
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		// The starting icons show Wi-Fi on and Bluetooth and mobile data off; each click must flip
		// both the icon and the system state.
		assertEquals(R.drawable.gn_widget_icon_wifi_on, icon(R.id.toggle_wifi));
		assertEquals(R.drawable.gn_widget_icon_wifi_off, click(R.id.toggle_wifi));
		assertFalse(wifi.isWifiEnabled());

		assertEquals(R.drawable.gn_widget_icon_bluetooth_off, icon(R.id.toggle_bluetooth));
		assertEquals(R.drawable.gn_widget_icon_bluetooth_on, click(R.id.toggle_bluetooth));
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		assertEquals(R.drawable.gn_widget_icon_mobiledata_off, icon(R.id.toggle_mobiledata));
		assertEquals(R.drawable.gn_widget_icon_mobiledata_on, click(R.id.toggle_mobiledata));
		assertTrue(telephony.isDataEnabled());
		assertEquals(R.drawable.gn_widget_icon_mobiledata_off, click(R.id.toggle_mobiledata));
		assertFalse(telephony.isDataEnabled());

		// Airplane mode is checked only through its setting, which goes 0 to 1 and back.
		assertEquals(R.drawable.gn_widget_icon_airplane_on, click(R.id.toggle_airplane));
		assertEquals(1, setting(Settings.System.AIRPLANE_MODE_ON));
		assertEquals(R.drawable.gn_widget_icon_airplane_off, click(R.id.toggle_airplane));
		assertEquals(0, setting(Settings.System.AIRPLANE_MODE_ON));
		// Android refuses that broadcast from an app: the tile sends none.
		for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
			assertFalse(Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(sent.getAction()));
		}
	}

	@Test
	public void ringerRotationAndTorchToggles() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Each click moves the ringer one step, vibrate then silent then normal, with icon and
		// label following. So three clicks from normal end back at normal.
		int[] modes = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL};
		int[] icons = {R.drawable.gn_widget_icon_vibration_on, R.drawable.gn_widget_icon_sliencer, R.drawable.gn_widget_icon_loundspeaker};
		String[] labels = {"振动", "静音", "声音"};
		for (int i = 0; i < 3; i++) {
			assertEquals(icons[i], click(R.id.toggle_ringersilent));
			assertEquals(modes[i], audio.getRingerMode());
			assertEquals(labels[i], view(R.id.toggle_ringersilent).getText().toString());
		}

		assertEquals(R.drawable.gn_widget_icon_rotation_on, click(R.id.toggle_rotation));
		assertEquals(1, setting(Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(R.drawable.gn_widget_icon_rotation_off, click(R.id.toggle_rotation));
		assertEquals(0, setting(Settings.System.ACCELEROMETER_ROTATION));

		assertEquals(R.drawable.gn_widget_icon_flashlight_on, click(R.id.toggle_flashlight));
		// The torch's Camera is reached through the activity's toolboxFragment field and then the
		// fragment's private camera field.
		Object fragment = ReflectionHelpers.getField(activity, "toolboxFragment");
		Camera camera = ReflectionHelpers.getField(fragment, "camera");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		// Torch on means flash mode TORCH with the preview running; off means the camera is
		// released and the static torchOn flag is cleared.
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(R.drawable.gn_widget_icon_flashlight_off, click(R.id.toggle_flashlight));
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(ToolboxFragment.torchOn);
	}

	@Test
	public void stateChangesElsewhereUpdateTheIcons() {
		// WIFI_STATE_ENABLING is a switching state with its own icon.
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiState(WifiManager.WIFI_STATE_ENABLING);
		activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		activity.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		// Rotation has no broadcast here; the change is announced by notifying the setting's URI.
		activity.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), null);
		// Broadcasts and URI notifications are delivered only when the main looper runs.
		ShadowLooper.idleMainLooper();

		assertEquals(R.drawable.gn_widget_icon_wifi_switching, icon(R.id.toggle_wifi));
		assertEquals(R.drawable.gn_widget_icon_bluetooth_on, icon(R.id.toggle_bluetooth));
		assertEquals(R.drawable.gn_widget_icon_sliencer, icon(R.id.toggle_ringersilent));
		assertEquals(R.drawable.gn_widget_icon_rotation_on, icon(R.id.toggle_rotation));
	}

	@Test
	public void gaugeTapKillsBackgroundProcessesRedrawsAndToasts() throws Exception {
		// The start reading has been animated (400 MB free); from here frames come only as the clock moves.
		ShadowChoreographer.setPaused(true);
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo mail = new ActivityManager.RunningAppProcessInfo("com.example.mail", 101, null);
		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game", 102, null);
		// Two background processes; a clean kills each, and the shadow keeps only the last package
		// killed, here the game.
		shadowOf(am).setProcesses(Arrays.asList(mail, game));
		// 500 MB free after cleaning against 400 MB before means 100 MB freed, as the later toast
		// says.
		setAvailableMemory(am, 500L << 20);
		cleanMemory(500);
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
		// While the gauge animates, a tap does not clean.
		shadowOf(am).setProcesses(Arrays.asList(mail));
		// Only 500 ms of the first clean's animation have passed, so this tap does not clean and
		// the game stays the last package killed.
		cleanMemory(1500);
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
		assertEquals("已释放 100 MB 内存", ShadowToast.getTextOfLatestToast());
		long total = MemoryUtil.getTotalMemory() * 1024;
		// MemoryUtil's total times 1024 is compared with bytes. The gauge angle is the used share
		// times 360 and the percent is degrees * 100 / 360, both truncated: 75% used gives 270
		// degrees and 75%.
		int degrees = (int) ((total - (500L << 20)) * 360 / total);
		assertEquals(degrees * 100 / 360 + "%", view(R.id.percent_num).getText().toString());

		// Free memory stays at 500 MB, so nothing is freed and the "already best" toast shows,
		// though the one process left is still killed.
		cleanMemory(1500);
		assertEquals("com.example.mail", shadowOf(am).getBackgroundPackage());
		assertEquals("内存已是最佳状态，无需清理", ShadowToast.getTextOfLatestToast());

		// Freeing 2 GB or more does not overflow.
		setAvailableMemory(am, 3060L << 20);
		cleanMemory(1500);
		assertEquals("已释放 2560 MB 内存", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the gauge, waits for the cleaning thread, then lets the main looper run for the given time. */
	private void cleanMemory(long millis) throws InterruptedException {
		activity.findViewById(R.id.right_top).performClick();
		// MemoryCleanThread does the gauge's work; joining every live one waits for the kills and
		// the memory reading before the looper runs.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof MemoryCleanThread) thread.join();
		}
		// With the choreographer paused, this idle time decides how far the gauge animation gets.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	private static void setAvailableMemory(ActivityManager am, long bytes) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = bytes;
		shadowOf(am).setMemoryInfo(info);
	}

	@Test
	public void homeReservedAndToolStripTiles() {
		view(R.id.toggle_reserved).performClick();
		// The reserved tile starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		view(R.id.left_bottom).performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		// The home tile sends the launcher intent, MAIN with category HOME.
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

		View strip = activity.findViewById(R.id.tools_scroll);
		assertEquals(View.GONE, strip.getVisibility());
		view(R.id.expand_collapse).performClick();
		assertEquals(View.VISIBLE, strip.getVisibility());
		// Opening the strip runs an animation; closing it hides the strip at once.
		assertTrue(strip.getAnimation() != null);
		view(R.id.expand_collapse).performClick();
		assertEquals(View.GONE, strip.getVisibility());
	}
}
