/*
 * Checks the floating bubble service and FloatWindowManager under Robolectric. It covers the
 * service's foreground notification and type, and a timer that shows the bubble while another
 * app's task is on top and hides it while this app's is. It also covers dragging and tapping the
 * bubble, and the boot broadcast that brings it back. FloatWindowManager holds its view and window
 * manager in static fields, so each test clears them first and reads the bubble back through
 * reflection. The timer works on its own thread, so state checks poll with real sleeps while
 * draining the main looper.
 */
package com.dravaza.phonehelper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dravaza.phonehelper.MainActivity;
import com.dravaza.phonehelper.custom.FloatWindowManager;
import com.dravaza.phonehelper.util.PreferenceStore;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the application's ActivityManager; the tests set its task and running-service
	 * lists to steer the service and the boot receiver.
	 */
	private final ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));

	/** FloatWindowManager keeps the first WindowManager it gets, which a past test's may be. */
	@Before
	public void forgetOldWindows() {
		ReflectionHelpers.setStaticField(FloatWindowManager.class, "floatView", null);
		ReflectionHelpers.setStaticField(FloatWindowManager.class, "windowManager", null);
	}

	private void topTask(String pkg) {
		ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
		// Only topActivity is filled in; its class name is built from the package and no assertion
		// looks at it.
		info.topActivity = new ComponentName(pkg, pkg + ".Main");
		am.setTasks(Collections.singletonList(info));
	}

	/** Lets the service's timer thread run until the bubble is in the wanted state. */
	private static void awaitShowing(boolean showing) throws InterruptedException {
		// Polls every 20 ms for at most ten seconds (10^10 ns); a timeout shows up as a plain
		// mismatch in the assertion after the loop.
		for (long end = System.nanoTime() + 10000000000L; FloatWindowManager.isShowing() != showing && System.nanoTime() < end; ) {
			Thread.sleep(20);
			// Drains whatever was posted to the main looper between polls, so work handed over
			// from the timer thread gets run.
			ShadowLooper.idleMainLooper();
		}
		assertEquals(showing, FloatWindowManager.isShowing());
	}

	private static View bubble() {
		return ReflectionHelpers.getStaticField(FloatWindowManager.class, "floatView");
	}

	@Test
	public void timerShowsBubbleOverOtherAppsAndHidesItOverThisApp() throws Exception {
		topTask("com.example.other");
		ServiceController<FloatWindowService> controller = Robolectric.buildService(FloatWindowService.class).create();
		Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
		// The foreground notification's channel must already exist in the NotificationManager, and
		// its content intent must be immutable.
		assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(notification.getChannelId()));
		assertTrue(shadowOf(notification.contentIntent).isImmutable());
		// The service must be declared with the special-use foreground service type.
		assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE,
				app.getPackageManager().getServiceInfo(new ComponentName(app, FloatWindowService.class), 0).getForegroundServiceType());
		// The test waits for the bubble only after the start command, with com.example.other on
		// top.
		controller.startCommand(0, 1);
		awaitShowing(true);
		// A window over other apps has to use TYPE_APPLICATION_OVERLAY.
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) bubble().getLayoutParams()).type);

		topTask(app.getPackageName());
		awaitShowing(false);
		controller.destroy();
		// Destroying the service must also take it out of the foreground.
		assertTrue(shadowOf(controller.get()).isForegroundStopped());
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Events go straight to the bubble's dispatchTouchEvent, so its touch handling runs
		// without a real window; down time and event time are equal.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void dragMovesTheBubbleAndATapOpensMain() {
		FloatWindowManager.show(app);
		View bubble = bubble();
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) bubble.getLayoutParams();
		touch(bubble, MotionEvent.ACTION_DOWN, 20, 30);
		touch(bubble, MotionEvent.ACTION_MOVE, 200, 330);
		touch(bubble, MotionEvent.ACTION_UP, 200, 330);
		// The finger moved 180 px on x (200 - 20), and the window's x ends at 180.
		assertEquals(180, params.x);
		// A drag must not count as a tap, so nothing is started.
		assertNull(shadowOf(app).getNextStartedActivity());

		touch(bubble, MotionEvent.ACTION_DOWN, 20, 30);
		touch(bubble, MotionEvent.ACTION_UP, 25, 35);
		// A 5 px move between down and up still counts as a tap: it opens MainActivity and hides
		// the bubble.
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertFalse(FloatWindowManager.isShowing());
	}

	private boolean bootShowsBubble(boolean switchOn) {
		PreferenceStore.getInstance(app).putBoolean("isFloatViewOpen", switchOn);
		// The broadcast is limited to this package, so only the app's own receiver gets it.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		ShadowLooper.idleMainLooper();
		// The state is read right after idling, with no wait on the timer thread.
		return FloatWindowManager.isShowing();
	}

	@Test
	public void bootBringsTheBubbleBackWhenTheSwitchIsOnAndTheServiceIsNotRunning() {
		assertFalse(bootShowsBubble(false));
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, FloatWindowService.class);
		am.setServices(Collections.singletonList(running));
		// With the service listed as running, boot leaves the bubble hidden even though the switch
		// is on.
		assertFalse(bootShowsBubble(true));
		am.setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
		// Only switch on and no running service together bring the bubble back.
		assertTrue(bootShowsBubble(true));
	}
}
