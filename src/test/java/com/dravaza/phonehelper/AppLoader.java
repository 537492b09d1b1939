/*
 * awaitEnd polls PhoneHelper's flag, then joins every thread whose stack mentions
 * PhoneHelperInitTask.
 */
package com.dravaza.phonehelper;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

/** The loader thread that PhoneHelper starts on create: tests wait for its end, so none runs beside it. */
final class AppLoader {

	static void awaitEnd() throws InterruptedException {
		PhoneHelper app = PhoneHelper.getInstance();
		// desktopAppsLoaded is its last flag; only the save of the system apps comes after it.
		for (int i = 0; !app.desktopAppsLoaded && i < 6000; i++) {
			Thread.sleep(10);
		}
		assertTrue(app.desktopAppsLoaded);
		// Joins it, and any loader an earlier test left running.
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			// A thread is recognized only by PhoneHelperInitTask appearing in its current stack.
			if (Arrays.toString(e.getValue()).contains(PhoneHelperInitTask.class.getName())) {
				e.getKey().join();
			}
		}
	}
}
