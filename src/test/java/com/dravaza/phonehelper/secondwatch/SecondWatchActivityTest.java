/*
 * Drives the stopwatch screen through its start, lap, stop and reset buttons under Robolectric's
 * paused clock. It checks the shown time and the lap list at fixed offsets after the start. at()
 * moves the main looper to an absolute offset from startedAt, so clock drift from list updates
 * does not pile up across steps.
 */
package com.dravaza.phonehelper.secondwatch;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import com.dravaza.phonehelper.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The stopwatch through its four buttons. A lap's list update moves Robolectric's clock a few
 * milliseconds, so each step idles the looper up to a fixed time after the start.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondWatchActivityTest {
	private SecondWatchActivity activity;
	/**
	 * Clock reading taken just before Start; at() measures every target offset from it.
	 */
	private long startedAt;

	@Test
	public void startLapStopResetGiveTheLapsAndTimes() {
		activity = Robolectric.buildActivity(SecondWatchActivity.class).setup().get();
		TextView time = (TextView) activity.findViewById(R.id.watch_time);
		ListView laps = (ListView) activity.findViewById(R.id.watch_laps);
		startedAt = SystemClock.elapsedRealtime();
		click(R.id.watch_start);
		at(1230);
		assertEquals("00:01.23", time.getText().toString());
		click(R.id.watch_lap);
		at(63450);
		click(R.id.watch_lap);
		// Newest first: the lap's own time, then the total.
		assertEquals(2, laps.getCount());
		// Lap 2 closes at 63450 ms: 63450 - 1230 = 62220 ms, shown as 01:02.22, with the running
		// total 01:03.45.
		assertEquals("第2圈    01:02.22    01:03.45", laps.getItemAtPosition(0));
		assertEquals("第1圈    00:01.23    00:01.23", laps.getItemAtPosition(1));

		at(64000);
		click(R.id.watch_stop);
		at(70000);
		// The watch stopped at 64000 ms, so six more seconds of idling leave the display at
		// 01:04.00.
		assertEquals("01:04.00", time.getText().toString());
		click(R.id.watch_lap);
		assertEquals(2, laps.getCount());
		// A second run adds to the first.
		click(R.id.watch_start);
		at(70760);
		click(R.id.watch_stop);
		// Running again from 70000 to 70760 ms adds 760 ms to the 64000 already counted.
		assertEquals("01:04.76", time.getText().toString());

		click(R.id.watch_reset);
		assertEquals("00:00.00", time.getText().toString());
		assertEquals(0, laps.getCount());
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private void at(long ms) {
		// Idles only the gap still left to the target, so time the clock already moved during
		// clicks is not counted twice.
		ShadowLooper.idleMainLooper(startedAt + ms - SystemClock.elapsedRealtime(), TimeUnit.MILLISECONDS);
	}
}
